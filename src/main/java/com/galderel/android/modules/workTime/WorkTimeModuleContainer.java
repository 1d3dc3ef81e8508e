/*
 * Opens the work-time module, naming DTOWorkTime as its record type and WorkTimeDetailContainer as
 * its detail screen, and always allows creation. When the first tab is the current one, creation
 * carries the date selected there combined with the current hour and minute, which the detail
 * container applies to the new record.
 */
package com.galderel.android.modules.workTime;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.modules.calendar.BaseModuleCalendarFragment;
import com.sap.fsm.R;

import java.util.Calendar;
import java.util.Date;

public class WorkTimeModuleContainer extends BaseModuleContainer {

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOWorkTime.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return WorkTimeDetailContainer.class;
    }

    @Override
    protected boolean hasCreatePermission() {
        return true;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.General_CreateWorktime_L);
    }

    @Override
    protected void onExtendCreationUserInfo(UserInfo userInfo) {
        // Position 0 is treated as the calendar fragment; the cast fails if another fragment sits
        // there.
        if (currentFragmentPosition == 0 && fragments.containsKey(currentFragmentPosition)) {
            BaseModuleCalendarFragment calendarFragment = (BaseModuleCalendarFragment) fragments.get(currentFragmentPosition);
            Date startDateValue = calendarFragment.getCurrentSelectDate();
            final Calendar chosenDate = Calendar.getInstance();
            chosenDate.setTime(startDateValue);

            Calendar startTime = Calendar.getInstance();
            // Only hour and minute are replaced: a selected day viewed at 14:37 yields that day at
            // 14:37, keeping the selected date's seconds and milliseconds.
            chosenDate.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
            chosenDate.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
            userInfo.putInfo("calendar_go_creation_date", chosenDate.getTime().getTime());
        }
    }
}

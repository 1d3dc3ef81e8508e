/*
 * Module screen for efforts. It supplies the title, the default filter entity, the detail
 * container and the check that creating efforts needs OWN or ALL create permission on time
 * efforts. When a new effort is created while the calendar page is showing, the selected day plus
 * the current hour and minute become the creation date. Related-object info from this screen is
 * always passed on. The filter menu opens EffortFilterContainer with the current filter entity and
 * waits for its result under the filter request code.
 */
package com.galderel.android.modules.effort;

import android.content.Intent;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.util.DTOEmmeInstanceUtils;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.calendar.BaseModuleCalendarFragment;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.BaseFilterModuleContainer;
import com.galderel.android.modules.filter.entity.EffortFilterEntity;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

import java.util.Calendar;
import java.util.Date;

public class EffortModuleContainer extends BaseFilterModuleContainer {

    @Override
    public String getModuleTitle() {
        return Language.trans(R.string.UsedInReport_ServiceCallReport_AllEfforts);
    }

    @Override
    protected BaseFilterEntity getDefaultFilterEntity() {
        return new EffortFilterEntity();
    }

    @Override
    protected boolean hasCreatePermission() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.TIMEEFFORT);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOTimeEffort.class;
    }

    @Override
    public Class<? extends BaseDetailContainer<DTOTimeEffort>> getDetailContainer() {
        return EffortDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.HomeScreen_NewEffort_B);
    }

    @Override
    protected void onExtendCreationUserInfo(UserInfo userInfo) {
        // Applies only when page 0 is current and its fragment has been created; any other page
        // leaves the creation date unset here.
        if (currentFragmentPosition == 0 &&
                fragments.containsKey(currentFragmentPosition)) {
            //If the calendar is shown, its selected date becomes the creation date of the new Effort
            Fragment fragment = fragments.get(currentFragmentPosition);
            if (fragment instanceof BaseModuleCalendarFragment) {
                Date date = ((BaseModuleCalendarFragment) fragment).getCurrentSelectDate();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                //current time-of-day should be assigned
                Calendar currentTime = Calendar.getInstance();
                // Only hour and minute are replaced, so seconds and milliseconds come from the
                // selected date. For example, the selected day at 14:35 now gives that day at
                // 14:35.
                calendar.set(Calendar.HOUR_OF_DAY, currentTime.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, currentTime.get(Calendar.MINUTE));
                // Stored as epoch milliseconds.
                userInfo.putInfo("calendar_go_creation_date", calendar.getTime().getTime());
            }
        }
        // Runs whether or not a calendar date was added, copying related-object info from this
        // screen's user info into the creation info.
        DTOEmmeInstanceUtils.appendRelatedObjectUserInfo(getUserInfo(), userInfo);
    }

    @Override
    protected void onFilterMenuClicked(MenuItem item) {
        super.onFilterMenuClicked(item);
        // The base handling runs first, then the effort filter screen is opened.
        startFilterSort();
    }

    private void startFilterSort() {
        final Intent intent = new Intent(this, EffortFilterContainer.class);
        // The filter entity is bound with a null argument name and passed as the current filter.
        ReflectArgs[] args = {new ReflectArgs(null, EffortFilterEntity.class, getFilterEntity())};
        final UserInfo targetInfo = new UserInfo();
        targetInfo.putInfo("general_target_activity_titile", Language.trans(R.string.UsedInReport_ServiceCallReport_AllEfforts));
        targetInfo.putInfo("general_dto_bind_args", args);
        intent.putExtra("general_user_info_key", (Parcelable) targetInfo);
        // The filter request code identifies the filter screen's result.
        startActivityForResult(intent, REQUEST_ACTION_CHOOSE_FILTER);
    }

    @Override
    protected DTOSyncObject getSingleDTOFromGuid(String detailValue) {
        // The detail value is used directly as the effort's guid.
        return new DTOTimeEffort(detailValue);
    }
}

/*
 * Lists the user's person reservations and opens TimeRecordingFilterContainer when the filter icon
 * is tapped. The current filter entity travels to that screen inside a UserInfo as its bind
 * argument, together with a translated title. The result comes back under the inherited
 * REQUEST_ACTION_CHOOSE_FILTER code.
 */
package com.galderel.android.modules.timeRecording;

import android.content.Intent;
import android.os.Parcelable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOPersonReservation;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.BaseFilterModuleContainer;
import com.galderel.android.modules.filter.entity.TimeRecordingFilterEntity;
import com.sap.fsm.R;

/**
 * The TIME_RECORDING module: the user's time recordings (person reservations) as calendar and
 * list, with a filter screen behind the filter icon.
 */
public class TimeRecordingModuleContainer extends BaseFilterModuleContainer {

    @Override
    protected void onFilterIconClicked() {
        // The base class handles the click first, and the filter screen opens afterwards.
        super.onFilterIconClicked();
        showFilterScreen();
    }

    private void showFilterScreen() {
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.time_recordings_title));
        // Wraps the current filter entity, typed as TimeRecordingFilterEntity, as the single bind
        // argument, so the filter screen receives that entity.
        ReflectArgs[] filterInfo = new ReflectArgs[]{
                new ReflectArgs(null, TimeRecordingFilterEntity.class, getFilterEntity())
        };
        userInfo.putInfo("general_dto_bind_args", filterInfo);
        Intent containerIntent = new Intent(this, TimeRecordingFilterContainer.class);
        // The cast selects the Parcelable overload of putExtra for the UserInfo.
        containerIntent.putExtra("general_user_info_key", (Parcelable) userInfo);
        // The filter screen's result comes back under the container's filter request code.
        startActivityForResult(containerIntent, REQUEST_ACTION_CHOOSE_FILTER);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOPersonReservation.class;
    }

    @Override
    protected BaseFilterEntity getDefaultFilterEntity() {
        // Returns a fresh entity every time a default is asked for.
        return new TimeRecordingFilterEntity();
    }
}

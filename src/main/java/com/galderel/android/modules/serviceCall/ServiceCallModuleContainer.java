/*
 * Hosts the service call module: it supplies the default filter entity, the DTO class, the detail
 * screen, the create title and the create permission check to the filter-aware base container.
 * Choosing the filter menu opens ServiceCallFilterContainer with the current filter entity packed
 * into a UserInfo extra and waits for a result. When a call is created from the calendar tab, the
 * chosen day with the current time is added to the creation info.
 */
package com.galderel.android.modules.serviceCall;

import android.content.Intent;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.calendar.BaseModuleCalendarFragment;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.BaseFilterModuleContainer;
import com.galderel.android.modules.filter.entity.ServiceCallFilterEntity;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

import java.util.Calendar;
import java.util.Date;

public class ServiceCallModuleContainer extends BaseFilterModuleContainer {

    @Override
    protected BaseFilterEntity getDefaultFilterEntity() {
        return new ServiceCallFilterEntity();
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOServiceCall.class;
    }

    @Override
    protected boolean hasCreatePermission() {
        // Create is allowed when the permission set grants create on the SERVICECALL target with
        // an OWN or ALL value.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.SERVICECALL);
    }

    @Override
    protected void onFilterMenuClicked(MenuItem item) {
        // The base handling runs first, then the filter screen opens.
        super.onFilterMenuClicked(item);
        startFilterSort();
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return ServiceCallDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.General_CreateServiceCall_L);
    }

	@Override
	protected void onExtendCreationUserInfo(UserInfo userInfo) {
		// Only when tab position 0 is current and its fragment exists; that fragment is cast to
		// the calendar fragment, so position 0 must hold one.
		if (currentFragmentPosition == 0 && fragments.containsKey(currentFragmentPosition)) {
			BaseModuleCalendarFragment baseModuleFragmentHelper = (BaseModuleCalendarFragment) fragments.get(currentFragmentPosition);
			Date currentSelectDate = baseModuleFragmentHelper.getCurrentSelectDate();
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(currentSelectDate);
			Calendar calendar = Calendar.getInstance();
			// Keeps the selected day but takes hour and minute from now: selected day plus a
			// current time of 14:35 gives that day at 14:35, while seconds and milliseconds stay
			// as in the selected date.
			cal1.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			cal1.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
			// Stored as epoch milliseconds under the creation date key.
			userInfo.putInfo("calendar_go_creation_date", cal1.getTime().getTime());
		}
	}

	private void startFilterSort() {
        Intent intent = new Intent(ServiceCallModuleContainer.this,
                ServiceCallFilterContainer.class);
        // Wraps the current filter entity with its class so the filter screen can bind it.
        ReflectArgs[] dtoBindArgs = new ReflectArgs[]{new ReflectArgs(null, ServiceCallFilterEntity.class, getFilterEntity())};
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.EntityPluralName_ServiceCall));
        userInfo.putInfo("general_dto_bind_args", dtoBindArgs);
        // The cast picks the Parcelable overload of putExtra for the UserInfo.
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        // REQUEST_ACTION_CHOOSE_FILTER is the request code this screen uses for the filter result.
        startActivityForResult(intent, REQUEST_ACTION_CHOOSE_FILTER);
    }

	@NonNull
	@Override
	protected DTOSyncObject getSingleDTOFromGuid(String guid) {
		// Builds the service call from the guid alone; no repository lookup happens here.
		return new DTOServiceCall(guid);
	}
}

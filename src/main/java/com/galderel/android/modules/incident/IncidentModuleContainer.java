/*
 * Incident module screen with filtering. It names DTOIncident as its data class and
 * IncidentDetailContainer as its detail screen. When the filter menu is chosen, it starts
 * IncidentFilterContainer for a result, sending the current filter entity, a plural title and an
 * equipment flag inside a single UserInfo extra.
 */
package com.galderel.android.modules.incident;

import android.content.Intent;
import android.os.Parcelable;
import android.view.MenuItem;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOIncident;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.BaseFilterModuleContainer;
import com.galderel.android.modules.filter.entity.IncidentFilterEntity;
import com.sap.fsm.R;

public class IncidentModuleContainer extends BaseFilterModuleContainer {

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOIncident.class;
    }

    @Override
    protected void onFilterMenuClicked(MenuItem item) {
        // The base handling runs first, and the filter screen is launched after it.
        super.onFilterMenuClicked(item);
        startFilterSort();
    }

    @Override
    public Class <? extends BaseDetailContainer> getDetailContainer() {
        return IncidentDetailContainer.class;
    }

    @Override
    protected String getCreateTitle() {
        return Language.trans(R.string.incident_details_title);
    }

    private void startFilterSort() {
        Intent intent = new Intent(this, IncidentFilterContainer.class);
        // Wraps the current filter entity together with its class, with null as the first
        // argument, and stores it under the bind-args key.
        ReflectArgs[] args = new ReflectArgs[]{
                new ReflectArgs(null, IncidentFilterEntity.class, getFilterEntity())
        };
        UserInfo info = new UserInfo();
        info.putInfo("general_target_activity_titile", Language.trans(R.string.incident_details_plural_title));
        info.putInfo("general_dto_bind_args", args);
        // IncidentFilterContainer reads a key with this same name to decide whether to show
        // equipment.
        info.putInfo("should_show_equipment", shouldShowEquipmentOnFilters());
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("general_user_info_key", (Parcelable) info);
        // The filter request code identifies this filter result when it comes back to this activity.
        startActivityForResult(intent, REQUEST_ACTION_CHOOSE_FILTER);
    }

    private boolean shouldShowEquipmentOnFilters() {
        // Returns true when there is no user info, or when incidents_from_equipment is absent or
        // false. Only an explicit true hides equipment on the filter screen.
        return mUserInfo == null || !mUserInfo.getBoolean("incidents_from_equipment", false);
    }

    @Override
    protected BaseFilterEntity getDefaultFilterEntity() {
        // The default filter is a newly constructed IncidentFilterEntity.
        return new IncidentFilterEntity();
    }
}

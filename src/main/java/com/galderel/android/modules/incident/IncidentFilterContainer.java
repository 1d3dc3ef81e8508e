/*
 * Builds the incident filter screen. Each descriptor handed to the base filter container gets an
 * equipment-visibility flag read from this screen's user info. The action handler points the
 * sort-by row at the incident layout's view id.
 */
package com.galderel.android.modules.incident;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.incident.IncidentFilterDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.modules.filter.BaseFilterContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler;
import com.galderel.android.modules.filter.entity.IncidentFilterEntity;
import com.sap.fsm.R;

public class IncidentFilterContainer extends BaseFilterContainer <IncidentFilterEntity> {

    @Override
    protected BaseFilterDescriptor <IncidentFilterEntity> getDescriptor(@NonNull IncidentFilterEntity filterEntity) {
        IncidentFilterDescriptor descriptor = new IncidentFilterDescriptor(filterEntity);
        // The flag is set on the descriptor before it is handed back to the base container.
        descriptor.setShouldShowEquipment(shouldShowEquipment());
        return descriptor;
    }

    private boolean shouldShowEquipment() {
        UserInfo userInfo = this.userInfo;
        // Equipment is shown when there is no user info and when the key is absent.
        // IncidentModuleContainer writes a key with this same name into the UserInfo it sends when
        // starting this screen.
        return userInfo == null || userInfo.getBoolean("should_show_equipment", true);
    }

    @Override
    protected BaseFilterDescriptorHandler <IncidentFilterEntity> createFilterDescriptorActionHandler(@NonNull IncidentFilterEntity filterEntity) {
        // This container is passed as both of the first two handler arguments. The only override
        // supplies the sort-by row's view id.
        return new BaseFilterDescriptorHandler<IncidentFilterEntity>(this, this, filterEntity) {
            @Override
            protected Integer getSortByTypeViewId() {
                return R.id.mIncidentFilterSortByRow;
            }
        };
    }
}

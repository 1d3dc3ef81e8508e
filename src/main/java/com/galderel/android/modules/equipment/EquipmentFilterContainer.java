/*
 * Supplies the equipment-specific pieces of the shared filter screen: a descriptor built from the
 * current filter entity, and an action handler whose sort-by row is the equipment sort row view.
 * The base filter container creates and drives both, once per filter entity.
 */
package com.galderel.android.modules.equipment;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.equipment.EquipmentFilterDescriptor;
import com.galderel.android.modules.filter.BaseFilterContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler;
import com.galderel.android.modules.filter.entity.EquipmentFilterEntity;
import com.sap.fsm.R;

public class EquipmentFilterContainer extends BaseFilterContainer<EquipmentFilterEntity> {

    @Override
    protected BaseFilterDescriptor<EquipmentFilterEntity> getDescriptor(@NonNull EquipmentFilterEntity filterData) {
        return new EquipmentFilterDescriptor(filterData);
    }

    @Override
    protected BaseFilterDescriptorHandler<EquipmentFilterEntity> createFilterDescriptorActionHandler(@NonNull EquipmentFilterEntity filter) {
        return new BaseFilterDescriptorHandler<EquipmentFilterEntity>(this, this, filter) {
            @Override
            protected Integer getSortByTypeViewId() {
                return R.id.mEquipmentSortByRow;
            }
        };
    }
}

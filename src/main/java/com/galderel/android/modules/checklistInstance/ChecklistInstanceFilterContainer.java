/*
 * Filter screen for checklist instances: the base filter container gets from it a descriptor built
 * from the filter entity and a handler for the same entity. The container passes itself twice to
 * the handler, filling two of its constructor roles, together with the entity.
 */
package com.galderel.android.modules.checklistInstance;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.checklist.ChecklistFilterDescriptor;
import com.galderel.android.modules.filter.BaseFilterContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler;
import com.galderel.android.modules.filter.ChecklistInstanceFilterDescriptorHandler;
import com.galderel.android.modules.filter.entity.CheckListFilterEntity;

public class ChecklistInstanceFilterContainer extends BaseFilterContainer<CheckListFilterEntity> {

    @Override
    protected BaseFilterDescriptor<CheckListFilterEntity> getDescriptor(@NonNull CheckListFilterEntity metaEntity) {
        return new ChecklistFilterDescriptor(metaEntity);
    }

    @Override
    protected BaseFilterDescriptorHandler<CheckListFilterEntity> createFilterDescriptorActionHandler(@NonNull CheckListFilterEntity metaEntity) {
        return new ChecklistInstanceFilterDescriptorHandler(this, this, metaEntity);
    }
}

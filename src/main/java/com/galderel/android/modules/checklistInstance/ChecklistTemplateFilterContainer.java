/*
 * Filter screen for checklist templates, built like the instance filter screen. It gives the base
 * filter container a template descriptor built from the filter entity and a template descriptor
 * handler, which receives this container twice plus the same entity.
 */
package com.galderel.android.modules.checklistInstance;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.checklist.ChecklistTemplateFilterDescriptor;
import com.galderel.android.descriptor.checklist.ChecklistTemplateFilterDescriptorHandler;
import com.galderel.android.modules.filter.BaseFilterContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler;
import com.galderel.android.modules.filter.entity.CheckListTemplateFilterEntity;

public class ChecklistTemplateFilterContainer extends BaseFilterContainer<CheckListTemplateFilterEntity> {


    @Override
    protected BaseFilterDescriptor<CheckListTemplateFilterEntity> getDescriptor(@NonNull CheckListTemplateFilterEntity metaEntity) {
        return new ChecklistTemplateFilterDescriptor(metaEntity);
    }

    @Override
    protected BaseFilterDescriptorHandler<CheckListTemplateFilterEntity> createFilterDescriptorActionHandler(@NonNull CheckListTemplateFilterEntity metaEntity) {
        return new ChecklistTemplateFilterDescriptorHandler(this, this, metaEntity);
    }
}

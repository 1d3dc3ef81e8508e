/*
 * Filter screen for ToolsFilterEntity, built on the generic filter container. It supplies a
 * ToolsFilterDescriptor for the given filter data and a ToolsFilterDescriptorHandler for the
 * actions on it; both are created anew from the entity passed in.
 */
package com.galderel.android.modules.tools;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.tools.filter.ToolsFilterDescriptor;
import com.galderel.android.descriptor.tools.filter.ToolsFilterDescriptorHandler;
import com.galderel.android.modules.filter.BaseFilterContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler;
import com.galderel.android.modules.filter.entity.ToolsFilterEntity;

/**
 * Filter screen of the tools list: sorting and the "mine" toggle of a ToolsFilterEntity.
 */
public class ToolsFilterContainer extends BaseFilterContainer<ToolsFilterEntity> {

    @Override
    protected BaseFilterDescriptor<ToolsFilterEntity> getDescriptor(@NonNull ToolsFilterEntity filterData) {
        return new ToolsFilterDescriptor(filterData);
    }

    @Override
    protected BaseFilterDescriptorHandler<ToolsFilterEntity> createFilterDescriptorActionHandler(@NonNull ToolsFilterEntity filter) {
        // The activity itself is passed in the handler's first two parameters, together with the
        // filter the handler acts on.
        return new ToolsFilterDescriptorHandler(this, this, filter);
    }
}

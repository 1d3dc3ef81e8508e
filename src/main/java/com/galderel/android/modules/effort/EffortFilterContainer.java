/*
 * Filter screen for the effort list. The base filter container runs the flow, and this class
 * supplies an effort filter descriptor and its action handler, both built around the same
 * EffortFilterEntity passed in by the base.
 */
package com.galderel.android.modules.effort;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.effort.EffortFilterDescriptor;
import com.galderel.android.descriptor.effort.EffortFilterDescriptorHandler;
import com.galderel.android.modules.filter.BaseFilterContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler;
import com.galderel.android.modules.filter.entity.EffortFilterEntity;

public class EffortFilterContainer extends BaseFilterContainer<EffortFilterEntity> {

    @Override
    protected BaseFilterDescriptor<EffortFilterEntity> getDescriptor(@NonNull EffortFilterEntity filterDTO) {
        return new EffortFilterDescriptor(filterDTO);
    }

    @Override
    protected BaseFilterDescriptorHandler<EffortFilterEntity> createFilterDescriptorActionHandler(@NonNull EffortFilterEntity filterDTO) {
        // The handler gets this container twice (presumably in two roles) along with the same
        // filter entity the descriptor wraps.
        return new EffortFilterDescriptorHandler(this, this, filterDTO);
    }

}

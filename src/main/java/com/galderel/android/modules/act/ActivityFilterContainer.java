/*
 * Filter screen for activities: it tells the shared filter container how to describe an activity
 * filter entity and which handler reacts to filter actions. The container itself is passed twice
 * to the handler, filling two of its roles.
 */
package com.galderel.android.modules.act;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.activity.ActivityFilterDescriptor;
import com.galderel.android.descriptor.activity.ActivityFilterDescriptorHandler;
import com.galderel.android.modules.filter.BaseFilterContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler;
import com.galderel.android.modules.filter.entity.ActivityFilterEntity;

public class ActivityFilterContainer extends BaseFilterContainer<ActivityFilterEntity> {

    @Override
    protected BaseFilterDescriptor<ActivityFilterEntity> getDescriptor(@NonNull ActivityFilterEntity filterEntity) {
        return new ActivityFilterDescriptor(filterEntity);
    }

    @Override
    protected BaseFilterDescriptorHandler<ActivityFilterEntity> createFilterDescriptorActionHandler(@NonNull ActivityFilterEntity filterEntity) {
        return new ActivityFilterDescriptorHandler(this, this, filterEntity);
    }
}

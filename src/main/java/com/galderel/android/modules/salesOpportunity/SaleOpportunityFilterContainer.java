/*
 * Sets up the sales opportunity filter for a given filter entity. It builds a
 * SalesOpportunityFilterDescriptor and a new anonymous descriptor handler on each call. The
 * handler is bound to this container, passed as both of its first two arguments.
 */
package com.galderel.android.modules.salesOpportunity;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.opportunity.SalesOpportunityFilterDescriptor;
import com.galderel.android.modules.filter.BaseFilterContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler;
import com.galderel.android.modules.filter.entity.SalesOpportunityFilterEntity;
import com.sap.fsm.R;

public class SaleOpportunityFilterContainer extends BaseFilterContainer<SalesOpportunityFilterEntity> {
    @Override
    protected BaseFilterDescriptor<SalesOpportunityFilterEntity> getDescriptor(@NonNull SalesOpportunityFilterEntity filterEntity) {
        return new SalesOpportunityFilterDescriptor(filterEntity);
    }

    @Override
    protected BaseFilterDescriptorHandler<SalesOpportunityFilterEntity> createFilterDescriptorActionHandler(@NonNull SalesOpportunityFilterEntity filterEntity) {
        return new BaseFilterDescriptorHandler<SalesOpportunityFilterEntity>(this, this, filterEntity) {
            @Override
            protected Integer getSortByTypeViewId() {
                return R.id.mOpportunityFilterSortByRow;
            }
        };
    }
}

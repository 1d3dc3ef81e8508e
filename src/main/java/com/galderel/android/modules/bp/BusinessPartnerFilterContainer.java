/*
 * A filter screen for business partners. It builds the filter descriptor from the filter entity
 * and an action handler whose sort-by row is the business partner filter's sort row view.
 */
package com.galderel.android.modules.bp;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.businessPartner.BusinessPartnerFilterDescriptor;
import com.galderel.android.modules.filter.BaseFilterContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler;
import com.galderel.android.modules.filter.entity.BusinessPartnerFilterEntity;
import com.sap.fsm.R;

public class BusinessPartnerFilterContainer extends BaseFilterContainer<BusinessPartnerFilterEntity> {

    @Override
    protected BaseFilterDescriptor<BusinessPartnerFilterEntity> getDescriptor(@NonNull BusinessPartnerFilterEntity filterEntity) {
        return new BusinessPartnerFilterDescriptor(filterEntity);
    }

    @Override
    protected BaseFilterDescriptorHandler<BusinessPartnerFilterEntity> createFilterDescriptorActionHandler(@NonNull BusinessPartnerFilterEntity filterEntity) {
        // The anonymous handler changes only the view id that holds the sort-by choice; everything
        // else comes from the base handler.
        return new BaseFilterDescriptorHandler<BusinessPartnerFilterEntity>(this, this, filterEntity) {
            @Override
            protected Integer getSortByTypeViewId() {
                return R.id.mBPFilterSortByRow;
            }
        };
    }
}

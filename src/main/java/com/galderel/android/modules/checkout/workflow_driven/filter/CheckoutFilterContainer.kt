/*
 * Supplies the checkout filter screen with its row descriptor and its handler, both built around
 * the same CheckoutFilterEntity, so rows read from and picks write to one object.
 */
package com.galderel.android.modules.checkout.workflow_driven.filter

import com.galderel.android.modules.filter.BaseFilterContainer
import com.galderel.android.modules.filter.BaseFilterDescriptor
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler

class CheckoutFilterContainer: BaseFilterContainer<CheckoutFilterEntity>() {

    override fun getDescriptor(filterEntity: CheckoutFilterEntity): BaseFilterDescriptor<CheckoutFilterEntity> = CheckoutFilterDescriptor(filterEntity)

    override fun createFilterDescriptorActionHandler(filterEntity: CheckoutFilterEntity): BaseFilterDescriptorHandler<CheckoutFilterEntity> {
        // The container is passed as both the Context and the row action listener, so it must be
        // both for this call to compile.
        return CheckoutFilterDescriptorHandler(this, this, filterEntity)
    }
}

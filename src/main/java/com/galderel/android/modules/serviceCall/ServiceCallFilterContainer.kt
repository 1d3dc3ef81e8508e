/*
 * Wires the service call filter screen. BaseFilterContainer passes in one ServiceCallFilterEntity,
 * and both the descriptor and the action handler are built around that same entity.
 */
package com.galderel.android.modules.serviceCall

import com.galderel.android.descriptor.serviceCall.ServiceCallFilterDescriptor
import com.galderel.android.modules.filter.BaseFilterContainer
import com.galderel.android.modules.filter.entity.ServiceCallFilterEntity

class ServiceCallFilterContainer : BaseFilterContainer<ServiceCallFilterEntity>() {
    override fun getDescriptor(filterEntity: ServiceCallFilterEntity): ServiceCallFilterDescriptor {
        return ServiceCallFilterDescriptor(filterEntity)
    }

    override fun createFilterDescriptorActionHandler(filterEntity: ServiceCallFilterEntity): ServiceCallFilterEntityDescriptorHandler {
        // The container serves as both the context and the row action listener.
        return ServiceCallFilterEntityDescriptorHandler(this, this, filterEntity)
    }
}

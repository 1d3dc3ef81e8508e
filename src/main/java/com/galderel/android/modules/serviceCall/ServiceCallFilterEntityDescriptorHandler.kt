/*
 * Handles field changes on the service call filter form. A status multi-select result is turned
 * into DTOServiceCallStatus objects through their String constructor and stored on the reflected
 * filter entity. Every other field goes to BaseFilterDescriptorHandler. So does a status change
 * when no reflected entity is present.
 */
package com.galderel.android.modules.serviceCall

import android.content.Context
import android.content.Intent

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.entities.dto.DTOServiceCallStatus
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler
import com.galderel.android.modules.filter.entity.ServiceCallFilterEntity
import com.galderel.extensions.TAG
import com.sap.fsm.R

import utilities.Trace

open class ServiceCallFilterEntityDescriptorHandler(context: Context, listener: DescriptorDefaultHandler.OnRowActionHandlerListener, filterEntity: ServiceCallFilterEntity) :
    BaseFilterDescriptorHandler<ServiceCallFilterEntity>(context, listener, filterEntity) {
    /**
     * Tells the base handler which row holds the sort-by choice.
     */
    override fun getSortByTypeViewId(): Int {
        return R.id.mServiceCallFilterSortByRow
    }

    override fun onFieldValueChanged(targetViewId: Int, data: Intent, shouldReload: Boolean): Boolean {
        val serviceCallFilterDescriptor = reflectObject
        if (serviceCallFilterDescriptor != null) {
            when (targetViewId) {
                R.id.mServiceCallFilterStatus -> {
                    // The String constructor is looked up by reflection. If it is missing,
                    // statuses is set to null rather than left unchanged, and the method still
                    // returns true.
                    serviceCallFilterDescriptor.statuses = try {
                        DescriptorHandlerUtils.getItemsFromMultiSelectResult(data, DTOServiceCallStatus::class.java.getConstructor(String::class.java))
                    } catch (e: NoSuchMethodException) {
                        Trace.w(TAG, "Error instantiating class DTOServiceCallStatus")
                        null
                    }
                    // Returning true here means the base handler never sees status changes.
                    return true
                }
            }
        }
        return super.onFieldValueChanged(targetViewId, data, shouldReload)
    }
}

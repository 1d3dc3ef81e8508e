/*
 * Applies inline edits from a service-call detail screen to the DTOServiceCall held as the
 * handler's reflect object, dispatching each event on the row or view id. Date picks, inline value
 * changes, clears and picker results each have an override that writes the matching field, often
 * through the DTO's bind helpers. Ids not handled here, or a missing reflect object, fall through
 * to the ViewDescriptorHandler implementation, with one exception in onPickDateAction. The owner
 * must assign switchToEditModeListener before onSwitchToEdit has any effect.
 */
package com.galderel.android.descriptor.serviceCall

import android.content.Context
import android.content.Intent

import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.database.impl.toDtoDelayLoadList
import com.galderel.android.descriptor.SwitchToEditModeListener
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.descriptor.handler.ViewDescriptorHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEnumeration
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOServiceCallOrigin
import com.galderel.android.entities.dto.DTOServiceCallProblemType
import com.galderel.android.entities.dto.DTOServiceCallStatus
import com.galderel.android.entities.dto.DTOServiceCallType
import com.galderel.android.entities.util.setBusinessPartnerFromUI
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.sap.fsm.R

class ServiceCallInlineDescriptorHandler(
    context: Context,
    listener: DescriptorDefaultHandler.OnRowActionHandlerListener,
    reflectObject: DTOServiceCall?,
) : ViewDescriptorHandler<DTOServiceCall>(context, listener, reflectObject) {

    /**
     * Assigned from outside; while it is null, onSwitchToEdit does nothing.
     */
    var switchToEditModeListener: SwitchToEditModeListener? = null

    /**
     * Stores the picked value on one of the three date fields and returns true; other rows go to
     * the base handler, but with no reflect object the call returns false without asking the base.
     */
    override fun onPickDateAction(rowId: Int, date: Long): Boolean {
        return getReflectObject()?.let { serviceCall ->
            when (rowId) {
                R.id.mServiceCallResolutionDate -> serviceCall.dueDateTime = date
                R.id.mServiceCallEndDate -> serviceCall.endDateTime = date
                R.id.mServiceCallStartDate -> serviceCall.startDateTime = date
                else -> return super.onPickDateAction(rowId, date)
            }
            // Reached only for the three date rows, because the else branch returns from the whole
            // function.
            true
        } ?: false
    }

    /**
     * Picker-style fields (status, problem type, origin, type, priority) are bound here and return
     * true without reaching the base. Text fields store the string and then also run the base
     * handler, whose result is returned; for example, a subject edit sets subject and returns
     * super.onInlineValueChanged.
     */
    override fun onInlineValueChanged(actionViewID: Int, userInfo: UserInfo): Boolean {
        // plain text fields leave hasFieldChanged false so the base handler processes them as well
        var hasFieldChanged = true
        getReflectObject()?.let { serviceCall ->
            when (actionViewID) {
                R.id.mServiceCallCode -> {
                    serviceCall.code = userInfo.getString("responseObject")
                    hasFieldChanged = false
                }
                R.id.mServiceCallStatus -> {
                    // The nullable cast accepts a missing value but throws ClassCastException if
                    // the response object is of another type; the same holds for problem type,
                    // origin and type.
                    serviceCall.bindDTOStatus(userInfo.getValue("responseObject") as DTOServiceCallStatus?)
                }
                R.id.mServiceCallNotes -> {
                    serviceCall.remarks = userInfo.getString("responseObject")
                    hasFieldChanged = false
                }
                R.id.mServiceCallSubject -> {
                    serviceCall.subject = userInfo.getString("responseObject")
                    hasFieldChanged = false
                }
                R.id.mServiceCallOrderReference -> {
                    serviceCall.orderReference = userInfo.getString("responseObject")
                    hasFieldChanged = false
                }
                R.id.mServiceCallProblemType -> {
                    serviceCall.bindDTOProblemType(userInfo.getValue("responseObject") as DTOServiceCallProblemType?)
                }
                R.id.mServiceCallOrigin -> {
                    serviceCall.bindDTOOrigin(userInfo.getValue("responseObject") as DTOServiceCallOrigin?)
                }
                R.id.mServiceCallType -> {
                    serviceCall.bindDTOType(userInfo.getValue("responseObject") as DTOServiceCallType?)
                }
                R.id.mServiceCallResolution -> {
                    serviceCall.resolution = userInfo.getString("responseObject")
                    hasFieldChanged = false
                }
                R.id.mServiceCallPriority -> {
                    // The safe cast sets priority to null when the value is not a DTOEnumeration,
                    // instead of throwing.
                    serviceCall.priority = (userInfo.getValue("responseObject") as? DTOEnumeration)?.code
                }
                R.id.scDescExternalId -> {
                    serviceCall.externalId = userInfo.getString("responseObject")
                    hasFieldChanged = false
                }
                else -> {
                    hasFieldChanged = false
                }
            }
        } ?: run {
            // With no reflect object, nothing is written and the event is left to the base
            // handler.
            hasFieldChanged = false
        }
        return if (!hasFieldChanged) super.onInlineValueChanged(actionViewID, userInfo) else hasFieldChanged
    }

    /**
     * Resets the cleared row's field and returns true; unknown ids, or a missing reflect object,
     * defer to the base handler and return its result.
     */
    override fun onClearAction(actionViewID: Int, userInfo: UserInfo?): Boolean {
        var hasFieldChanged = true
        getReflectObject()?.let { serviceCall ->
            when (actionViewID) {
                R.id.mServiceCallResponsible -> {
                    serviceCall.responsibles = null
                }
                R.id.mServiceCallBusinessPartner -> {
                    serviceCall.setBusinessPartnerFromUI(null)
                }
                R.id.mServiceCallContact -> {
                    serviceCall.contact = null
                    // Runs after the contact is cleared, so it works on the new null contact.
                    serviceCall.bindBPByContact()
                }
                R.id.mServiceCallType -> {
                    serviceCall.bindDTOType(null)
                }
                R.id.mServiceCallStatus -> {
                    serviceCall.bindDTOStatus(null)
                }
                R.id.mServiceCallPriority -> {
                    serviceCall.priority = null
                }
                R.id.mServiceCallProblemType -> {
                    serviceCall.bindDTOProblemType(null)
                }
                R.id.mServiceCallOrigin -> {
                    serviceCall.bindDTOOrigin(null)
                }
                R.id.mServiceCallEquipment -> {
                    // Equipment is a list, so only the entry whose guid arrives as
                    // "dto_related_guid" is removed, and the list from the callback is wrapped
                    // with toDtoDelayLoadList and assigned back. Without that guid nothing
                    // changes, yet true is still returned.
                    userInfo?.getString("dto_related_guid")?.also { dtoGuid ->
                        InlineDescriptorUtils.deleteDtoFromList(dtoGuid, serviceCall.equipments?.list) {
                            serviceCall.equipments = it.toDtoDelayLoadList()
                        }
                    }
                }
                else -> {
                    hasFieldChanged = super.onClearAction(actionViewID, userInfo)
                }
            }
        } ?: run {
            hasFieldChanged = super.onClearAction(actionViewID, userInfo)
        }
        return hasFieldChanged
    }

    /**
     * Handles results returned from picker screens in an Intent, reading the picked object under
     * "responseObject". The person, business partner and contact casts are non-null, so a missing
     * or differently typed object throws.
     */
    override fun onFieldValueChanged(targetViewId: Int, data: Intent?, shouldReload: Boolean): Boolean {
        var hasFieldChanged = false
        getReflectObject()?.let { serviceCall ->
            when (targetViewId) {
                R.id.mServiceCallResponsible -> {
                    val persons: DTOPerson = DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject") as DTOPerson
                    // Replaces any existing responsibles with a one-element list rather than
                    // appending.
                    serviceCall.responsibles = LazyLoadingDtoListImpl(*arrayOf(persons))
                    hasFieldChanged = true

                }
                R.id.mServiceCallBusinessPartner -> {
                    val businessPartnerDto: DTOBusinessPartner = DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject") as DTOBusinessPartner
                    serviceCall.setBusinessPartnerFromUI(businessPartnerDto)
                    hasFieldChanged = true
                }
                R.id.mServiceCallContact -> {
                    val contact: DTOContact = DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject") as DTOContact
                    serviceCall.contact = contact
                    serviceCall.bindBPByContact()
                    hasFieldChanged = true
                }
                R.id.mServiceCallEquipment -> {
                    // The safe cast yields null for a missing or wrong-typed object; then no
                    // equipment is added, but true is still returned.
                    val equipment: DTOEquipment? = DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject") as? DTOEquipment
                    equipment?.let {
                        serviceCall.equipments?.apply {
                            // An existing list gains the equipment only if it is not already
                            // present, so picking the same item twice adds it once.
                            addIfNotExists(it)
                        } ?: apply {
                            serviceCall.equipments = LazyLoadingDtoListImpl(*arrayOf(it))
                        }
                    }
                    hasFieldChanged = true
                }
                else -> {
                    hasFieldChanged = super.onFieldValueChanged(targetViewId, data, shouldReload)
                }
            }
        } ?: run {
            hasFieldChanged = super.onFieldValueChanged(targetViewId, data, shouldReload)
        }
        return hasFieldChanged
    }

    /**
     * Forwards the row id so the owner can enter edit mode for that row.
     */
    override fun onSwitchToEdit(rowId: Int) {
        switchToEditModeListener?.switchToEditMode(rowId)
    }
}

/*
 * Writes values coming back from the equipment rows into the bound DTOEquipment, using the row ids
 * from EquipmentInlineDescriptor. onFieldValueChanged takes objects returned by picker screens
 * through an Intent "responseObject". onInlineValueChanged takes typed or selected strings from a
 * UserInfo. onClearAction sets a linked value to null. Each method returns true when it handled
 * the row and otherwise leaves the decision to the ViewDescriptorHandler superclass, which also
 * covers the case where no DTO is bound.
 */
package com.galderel.android.descriptor.equipment

import android.content.Context
import android.content.Intent
import com.galderel.android.descriptor.SwitchToEditModeListener
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.descriptor.handler.ViewDescriptorHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dtoData.DTOEquipmentData
import com.galderel.android.entities.util.bindAddress
import com.galderel.android.entities.util.bindBusinessPartner
import com.galderel.android.entities.util.bindParentEquipment
import com.galderel.android.entities.util.setDtoValues
import com.sap.fsm.R

class EquipmentInlineDescriptorHandler(context: Context, listener: DescriptorDefaultHandler.OnRowActionHandlerListener, reflectObject: DTOEquipment?) :
    ViewDescriptorHandler<DTOEquipment>(context, listener, reflectObject) {

    var switchToEditModeListener: SwitchToEditModeListener? = null

    override fun onFieldValueChanged(targetViewId: Int, data: Intent?, shouldReload: Boolean): Boolean {
        val reflectObject: DTOEquipment? = reflectObject
        // With no bound DTO, end stays false and the superclass decides. With a DTO, the when
        // below replaces this value.
        var end = reflectObject != null
        if(reflectObject != null) {
            end = when (targetViewId) {
                R.id.mEquipmentDefaultAddress -> {
                    // The cast is unchecked, so a differently typed "responseObject" throws here;
                    // a missing one binds no address.
                    reflectObject.bindAddress(DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject") as DTOAddress?
                    )
                    true
                }

                R.id.mEquipmentBusinessPartner -> {
                    // This cast, like the contact, item and parent casts, is non-null. A missing
                    // responseObject throws here, unlike the address branch.
                    reflectObject.bindBusinessPartner(DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject") as DTOBusinessPartner
                    )
                    true
                }

                R.id.mEquipmentContact -> {
                    reflectObject.contact = DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject") as DTOContact
                    true
                }

                R.id.mEquipmentItemName -> {
                    reflectObject.item = DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject") as DTOItem
                    true
                }

                R.id.mEquipmentParentEquipment -> {
                    // The picked parent goes through setDtoValues for DTOEquipment before
                    // bindParentEquipment links it.
                    reflectObject.bindParentEquipment(setDtoValues(DescriptorHandlerUtils.getSyncObjectFromIntent(
                            data,
                            "responseObject"
                        ) as DTOEquipment, DTOEquipment::class.java)
                    )
                    true
                }

                // unknown row id: treated as handled
                -1 -> true
                else -> false
            }
        }

        // The superclass runs only when no branch above handled the row id.
        return end || super.onFieldValueChanged(targetViewId, data, shouldReload)
    }

    override fun onInlineValueChanged(rowId: Int, userInfo: UserInfo): Boolean {
        // The DTOEquipment is read through its DTOEquipmentData type to set the plain fields.
        val reflectObject: DTOEquipmentData? = reflectObject
        var end = false

        if(reflectObject != null) {
            when (rowId) {
                // Code, name, serial numbers and remarks update the DTO but leave end false, so
                // the superclass also processes those rows. Status and type set end to true and
                // stop there.
                R.id.mEquipmentCode -> {
                    reflectObject.code = userInfo.getString("responseObject")
                }

                R.id.mEquipmentName -> {
                    reflectObject.name = userInfo.getString("responseObject")
                }

                R.id.equipmentStatus -> {
                    reflectObject.status = userInfo.getString("responseObject")
                    end = true
                }

                R.id.equipmentType -> {
                    reflectObject.type = userInfo.getString("responseObject")
                    end = true
                }

                R.id.mEquipmentManufaturerSerialNumber -> {
                    reflectObject.manufacturerSerialNumber = userInfo.getString("responseObject")
                }

                R.id.mEquipmentSerialNumber -> {
                    reflectObject.serialNumber = userInfo.getString("responseObject")
                }

                R.id.mEquipmentNotes -> {
                    reflectObject.remarks = userInfo.getString("responseObject")
                }
            }
        }

        return end || super.onInlineValueChanged(rowId, userInfo)
    }

    /**
     * Clearing a row sets the matching DTO value to null. Address, partner and parent go through
     * their bind helpers with null. Only the seven row ids listed here are handled locally.
     */
    override fun onClearAction(actionViewID: Int, userInfo: UserInfo?): Boolean {
        val reflectObject: DTOEquipment? = reflectObject
        var end = false

        if (reflectObject != null) {
            when (actionViewID) {
                R.id.mEquipmentDefaultAddress -> {
                    reflectObject.bindAddress(null)
                    end = true
                }
                R.id.mEquipmentBusinessPartner -> {
                    reflectObject.bindBusinessPartner(null)
                    end = true
                }
                R.id.mEquipmentContact -> {
                    reflectObject.contact = null
                    end = true
                }
                R.id.mEquipmentItemName -> {
                    reflectObject.item = null
                    end = true
                }
                R.id.mEquipmentParentEquipment -> {
                    reflectObject.bindParentEquipment(null)
                    end = true
                }
                R.id.equipmentStatus -> {
                    reflectObject.status = null
                    end = true
                }
                R.id.equipmentType -> {
                    reflectObject.type = null
                    end = true
                }
            }
        }

        return end || super.onClearAction(actionViewID, userInfo)
    }

    override fun onSwitchToEdit(rowId: Int) {
        // Does nothing when no listener has been set.
        switchToEditModeListener?.switchToEditMode(rowId)
    }
}

/*
 * Writes edits from the business partner screen back to the handler's DTOBusinessPartner, keyed by
 * the row ids that BusinessPartnerInlineDescriptor assigns. Inline edits arrive as UserInfo,
 * picker results arrive as Intents, and clear actions remove a value or a generated list row.
 * Changing a field that others depend on resets them too: type and group clear the group code and
 * name, and the price list clears the payment term. Cases not handled here, and all calls when
 * reflectObject is null, go to ViewDescriptorHandler.
 */
package com.galderel.android.descriptor.businessPartner

import android.content.Context
import android.content.Intent

import com.galderel.android.descriptor.SwitchToEditModeListener
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.descriptor.handler.ViewDescriptorHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBranch
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOGroup
import com.galderel.android.entities.dto.DTOPaymentTerm
import com.galderel.android.entities.dto.DTOPaymentType
import com.galderel.android.entities.dto.DTOPriceList
import com.galderel.android.entities.dto.DTOShippingType
import com.galderel.android.entities.dto.DTOBusinessPartnerGroup
import com.galderel.android.entities.util.updateTerritory
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.galderel.android.utilities.AndroidUtils
import com.sap.fsm.R

/**
 * Handler for the descriptor's rows, bound to an optional DTOBusinessPartner.
 */
class BusinessPartnerInlineDescriptorHandler(
    context: Context,
    listener: DescriptorDefaultHandler.OnRowActionHandlerListener,
    reflectObject: DTOBusinessPartner?
) : ViewDescriptorHandler<DTOBusinessPartner>(context, listener, reflectObject) {

    /**
     * Set from outside. While it is null, onSwitchToEdit does nothing.
     */
    var switchToEditModeListener: SwitchToEditModeListener? = null

    override fun onSwitchToEdit(rowId: Int) {
        switchToEditModeListener?.switchToEditMode(rowId)
    }

    /**
     * Applies an inline-edited row value to the business partner.
     */
    override fun onInlineValueChanged(rowId: Int, userInfo: UserInfo): Boolean {
        // Captured in a local so that the null check allows smart casts in the when branches.
        val fragmentReflectObject = reflectObject

        if (fragmentReflectObject != null) {
            when (rowId) {
                // Text rows assign the string but do not return, so control falls out of the when
                // and the result comes from super.onInlineValueChanged.
                R.id.mBPName -> fragmentReflectObject.name = userInfo.getString("responseObject")
                R.id.mBPCode -> fragmentReflectObject.code = userInfo.getString("responseObject")
                R.id.mBPAdditionalName -> fragmentReflectObject.additionalName = userInfo.getString("responseObject")
                R.id.mBPEmail -> fragmentReflectObject.emailAddress = userInfo.getString("responseObject")
                R.id.mBPFax -> fragmentReflectObject.fax = userInfo.getString("responseObject")
                R.id.mBPOfficePhone -> fragmentReflectObject.officePhone = userInfo.getString("responseObject")
                R.id.mBPMobilePhone -> fragmentReflectObject.mobilePhone = userInfo.getString("responseObject")
                R.id.mBPOtherPhone -> fragmentReflectObject.otherPhone = userInfo.getString("responseObject")
                R.id.mBPNotes -> fragmentReflectObject.remarks = userInfo.getString("responseObject")
                R.id.mBPWebsite -> fragmentReflectObject.website = userInfo.getString("responseObject")

                // Besides the type, this clears the business partner group, group code and group
                // name. It returns true without calling super.
                R.id.mBPType -> {
                    fragmentReflectObject.type = userInfo.getValue("responseObject") as String?
                    fragmentReflectObject.businessPartnerGroup = null
                    fragmentReflectObject.groupCode = null
                    fragmentReflectObject.groupName = null
                    return true
                }

                R.id.mBPShippingType -> {
                    fragmentReflectObject.shippingType = userInfo.getValue("responseObject") as DTOShippingType?
                    return true
                }

                R.id.mBPGroupName -> {
                    fragmentReflectObject.businessPartnerGroup = userInfo.getValue("responseObject") as DTOBusinessPartnerGroup?
                    fragmentReflectObject.groupCode = null
                    fragmentReflectObject.groupName = null
                    return true
                }

                R.id.mBPPaymentType -> {
                    fragmentReflectObject.paymentType = userInfo.getValue("responseObject") as DTOPaymentType?
                    return true
                }

                R.id.mBPPaymentTerm -> {
                    fragmentReflectObject.paymentTerm = userInfo.getValue("responseObject") as DTOPaymentTerm?
                    return true
                }

                // Clearing the payment term here matches the descriptor, which filters payment
                // terms by the selected price list.
                R.id.mBPPriceList -> {
                    fragmentReflectObject.priceList = userInfo.getValue("responseObject") as DTOPriceList?
                    fragmentReflectObject.paymentTerm = null
                    return true
                }

                // Returns true only when a branch came back. A null value falls through to super.
                R.id.mBPAddNewBranch -> {
                    val dtoBranch = userInfo.getValue("responseObject") as DTOBranch?
                    dtoBranch?.let {
                        fragmentReflectObject.pickBranch(it)
                        return true
                    }
                }
            }
        }
        return super.onInlineValueChanged(rowId, userInfo)
    }

    /**
     * Tests whether viewId is the runtime-resolved id of prefix plus 0 through 20, looking up to
     * 21 names per call. For example, the id of "generalContact3" matches at i = 3, and an index
     * above 20 never matches.
     */
    private fun isCreateViewID(viewId: Int, translationId: String) : Boolean{
        for (i in 0..20){
            if (viewId == AndroidUtils.getResourceId((translationId + i))){
                return true
            }
        }
        return false
    }

    /**
     * Applies a value picked for a row to the business partner.
     */
    override fun onFieldValueChanged(targetViewId: Int, data: Intent?, shouldReload: Boolean): Boolean {
        var effected = false
        val fragmentReflectObject = reflectObject

        if (fragmentReflectObject != null) {
            when (targetViewId) {
                // no specific target row, counts as handled
                -1 -> effected = true

                R.id.mBPAddNewBranch -> {
                    // The as? cast gives null for a missing or different object. This case still
                    // counts as handled even when no branch arrived.
                    val selectedBranch = DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject") as? DTOBranch
                    selectedBranch?.let { fragmentReflectObject.pickBranch(it) }
                    effected = true
                }

                R.id.mBPTerritory -> {
                    // Territory counts as handled only when a DTOGroup was returned. Otherwise
                    // super gets the call.
                    val selectedTerritory = DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject") as? DTOGroup
                    selectedTerritory?.let {
                        updateTerritory(it, fragmentReflectObject)
                        effected = true
                    }
                }
            }
        }
        // Thanks to the short-circuit, super runs only when this handler did not act.
        return effected || super.onFieldValueChanged(targetViewId, data, shouldReload)
    }

    override fun onClearAction(actionViewID: Int, userInfo: UserInfo?): Boolean {
        val fragmentReflectObject = reflectObject

        if (fragmentReflectObject != null) {
            // Starts as true, so every named case below returns true without calling super.
            var effected = true

            when (actionViewID) {
                R.id.mBPTerritory -> updateTerritory(null, fragmentReflectObject)
                R.id.mBPShippingType -> fragmentReflectObject.shippingType = null
                R.id.mBPPaymentType -> fragmentReflectObject.paymentType = null

                R.id.mBPPaymentTerm -> fragmentReflectObject.paymentTerm = null

                R.id.mBPPriceList -> {
                    fragmentReflectObject.priceList = null
                    fragmentReflectObject.paymentTerm = null
                }

                R.id.mBPGroupName -> {
                    fragmentReflectObject.businessPartnerGroup = null
                    fragmentReflectObject.groupCode = null
                    fragmentReflectObject.groupName = null
                }

                else -> {
                    // Generated row ids. Address and contact rows delete or mark as deleted the
                    // eraseObject stored by the descriptor. A branch row returns true as soon as
                    // its branch is removed from the list. Otherwise checking continues to the
                    // contact case.
                    effected = false

                    val isAddress = isCreateViewID(actionViewID, TRANSLATION_ID_GENERAL_ADDRESS)
                    if (isAddress) {
                        val targetAddress = userInfo?.getInfoValue("eraseObject") as? DTOAddress
                        targetAddress?.let {
                            DTOSyncObjectUtils.deleteOrMarkAsDeleted(it)
                            effected = true
                        }
                    }

                    val isBranch = isCreateViewID(actionViewID, TRANSLATION_ID_GENERAL_BRANCHES)
                    if (isBranch) {
                        val targetBranch = userInfo?.getInfoValue("eraseObject") as? DTOBranch
                        targetBranch?.let {
                            // The result is false when branches is null or the branch is not in
                            // the list.
                            val removal = fragmentReflectObject.branches?.remove(it) ?: false
                            if (removal) {
                                return true
                            }
                        }
                    }

                    val isContact = isCreateViewID(actionViewID, TRANSLATION_ID_GENERAL_CONTACT)
                    if (isContact) {
                        val targetContact = userInfo?.getInfoValue("eraseObject") as? DTOContact
                        targetContact?.let {
                            DTOSyncObjectUtils.deleteOrMarkAsDeleted(it)
                            effected = true
                        }
                    }
                }
            }
            // Falls back to super only for ids not handled above.
            return effected || super.onClearAction(actionViewID, userInfo)
        }
        // Without a bound partner, every clear action goes to super.
        return super.onClearAction(actionViewID, userInfo)
    }
}

/*
 * The checkout detail screen for assignments outside the workflow. The descriptor builds the
 * screen and the handler acts on targetObject. A new checkout is created by
 * DTOServiceCheckoutUtils for the related class and guid, while an existing one is wrapped by guid
 * and linked to the activity from the user info. Saving needs both the checkout and its activity
 * and then hands over to checkoutAndCloseIfPossible.
 */
package com.galderel.android.modules.checkout

import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.checkout.ServiceCheckoutDescriptor
import com.galderel.android.descriptor.checkout.ServiceCheckoutDescriptorHandler
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.util.DTOServiceCheckoutUtils
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.ui.CreatableObjectPresetValues
import com.sap.fsm.R

/**
 * Checkout of an assignment outside the workflow: created for the activity it is opened from (or
 * shown for an existing checkout), with the checkout type, e-mail, report preview and closing of
 * the assignment chosen on the screen. Saving checks the assignment(s) out and closes them where
 * possible.
 */
class ServiceCheckoutDetailContainer : BaseDetailContainer<DTOServiceCheckout>() {

    /**
     * A missing translation gives an empty title instead of null.
     */
    override fun getDefaultModuleTitle(): String = Language.trans(R.string.ActivityDetails_CheckoutExternal_L).orEmpty()

    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues): IDescriptor =
        ServiceCheckoutDescriptor(creationPresetValues)

    override fun createDescriptorActionHandler(): DescriptorDefaultHandler<DTOServiceCheckout> =
        ServiceCheckoutDescriptorHandler(this, this, targetObject)

    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOServiceCheckout>): DTOServiceCheckout =
        DTOServiceCheckoutUtils.getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid)

    override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<DTOServiceCheckout>): DTOServiceCheckout =
        DTOServiceCheckout(loadingData.guid).apply {
            // an existing checkout is shown for the activity it is opened from
            loadingData.userInfo?.getString("dto_related_guid")?.let { updateCheckoutActivity(DTOActivity(it)) }
        }

    override fun saveDTOObject(dtoObject: DTOServiceCheckout?): Boolean {
        // With no checkout, or a checkout that has no activity, false is returned and nothing is
        // written.
        val checkout = dtoObject ?: return false
        val activity = checkout.checkoutActivity() ?: return false
        DTOServiceCheckoutUtils.checkoutAndCloseIfPossible(checkout, activity, null)
        // True whenever the checkout call returns; its result is not read here.
        return true
    }
}

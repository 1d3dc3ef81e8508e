/*
 * Holds a checkout condition whose configuration could not be used. Its error message passes the
 * raw JSON to the translated invalid-configuration text.
 */
package com.galderel.android.entities

import com.galderel.android.components.translation.Language
import com.galderel.extensions.empty
import com.sap.fsm.R

data class InvalidServiceAssignmentCheckoutCondition(
    override val serviceCallTypeCode: String = String.empty(),
    override val checkoutCondition: String = String.empty(),
    private val checkoutConditionJson: String = String.empty()
): IServiceAssignmentCheckoutCondition {

    /**
     * Leaves both interface fields empty and keeps only the raw JSON for the message.
     */
    constructor(checkoutConditionJson: String) : this(String.empty(), String.empty(), checkoutConditionJson)

    val checkoutConditionErrorMessage: String?
        get() = Language.trans(R.string.invalid_checkout_condition_configuration, checkoutConditionJson)

    /**
     * Overrides the interface default of true, so callers can tell this case apart.
     */
    override fun isValid(): Boolean {
        return false
    }
}

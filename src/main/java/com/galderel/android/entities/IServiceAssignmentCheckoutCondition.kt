package com.galderel.android.entities

interface IServiceAssignmentCheckoutCondition {

    /**
     * [DTOServiceCallType] external code for which the checkout condition is set.
     */
    val serviceCallTypeCode: String

    /**
     * Value of the checkout condition.
     */
    val checkoutCondition: String

    /**
     * Validate the checkout condition
     */
    fun isValid(): Boolean {
        // Conditions are valid by default; only an implementation that overrides this reports a
        // failure.
        return true
    }
}

/*
 * Holds a checkout condition that Gson maps from the "ServiceCallTypeCode" and "CheckoutCondition"
 * keys, and it keeps isValid true.
 */
package com.galderel.android.entities

import com.google.gson.annotations.SerializedName

data class ServiceAssignmentCheckoutCondition(
    @SerializedName("ServiceCallTypeCode") override val serviceCallTypeCode: String,
    @SerializedName("CheckoutCondition") override val checkoutCondition: String
) : IServiceAssignmentCheckoutCondition

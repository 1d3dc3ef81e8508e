/*
 * Holds the inputs for building a purchase-order descriptor: one or more related object ids, the
 * view id, flags for inline display, long-tap editing, the create button and empty orders, and an
 * optional related class.
 */
package com.galderel.android.descriptor.utils

data class PurchaseOrderDescriptorInput(

    val relatedObjectIds: List<String>,
    val viewId: Int,
    val isInline: Boolean,
    val isLongTapForEditEnabled: Boolean,
    val isCreateButtonEnabled: Boolean,
    val isDisplayEmptyPurchaseOrders: Boolean,

    val relatedObjectClass: Class<*>? = null

) {

    /**
     * Single-object form that wraps the id in a one-element list and passes the other arguments
     * through unchanged.
     */
    constructor(

        relatedObjectId: String,
        viewId: Int,
        isInline: Boolean,
        isLongTapForEditEnabled: Boolean,
        isCreateButtonEnabled: Boolean,
        isDisplayEmptyPurchaseOrders: Boolean,

        relatedObjectClass: Class<*>? = null

    ) : this(

        listOf(relatedObjectId),
        viewId,
        isInline,
        isLongTapForEditEnabled,
        isCreateButtonEnabled,
        isDisplayEmptyPurchaseOrders,
        relatedObjectClass

    )

}

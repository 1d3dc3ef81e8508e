/*
 * Describes how a mileages view is set up: which related object ids it covers, its view id,
 * whether it is inline, and flags for long-tap editing, the create button and showing empty
 * mileages.
 */
package com.galderel.android.descriptor.utils

data class MileagesDescriptorInput(
    val relatedObjectIds: List<String>,
    val viewId: Int,
    val isInline: Boolean,
    val isLongTapForEditEnabled: Boolean,
    val isCreateButtonEnabled: Boolean,
    val isDisplayEmptyMileages: Boolean,
    val relatedObjectClass: Class<*>? = null
){
    /**
     * Single-object form: wraps the one id in a one-element list, so relatedObjectIds holds
     * exactly one entry; relatedObjectClass still defaults to null.
     */
    constructor(
        relatedObjectId: String,
        viewId: Int,
        isInline: Boolean,
        isLongTapForEditEnabled: Boolean,
        isCreateButtonEnabled: Boolean,
        isDisplayEmptyMileages: Boolean,
        relatedObjectClass: Class<*>? = null
    ) : this(
        listOf(relatedObjectId),
        viewId,
        isInline,
        isLongTapForEditEnabled,
        isCreateButtonEnabled,
        isDisplayEmptyMileages,
        relatedObjectClass
    )
}

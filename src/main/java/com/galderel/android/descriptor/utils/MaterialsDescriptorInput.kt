/*
 * Describes how a materials view is set up: which related object ids it covers, its view id,
 * whether it is inline, and flags for long-tap editing, the create button and showing empty
 * materials.
 */
package com.galderel.android.descriptor.utils

data class MaterialsDescriptorInput(
    val relatedObjectIds: List<String>,
    val viewId: Int,
    val isInline: Boolean,
    val isLongTapForEditEnabled: Boolean,
    val isCreateButtonEnabled: Boolean,
    val isDisplayEmptyMaterials: Boolean,
    val relatedObjectClass: Class<*>? = null
) {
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
        isDisplayEmptyMaterials: Boolean,
        relatedObjectClass: Class<*>? = null
    ) : this(
        listOf(relatedObjectId),
        viewId,
        isInline,
        isLongTapForEditEnabled,
        isCreateButtonEnabled,
        isDisplayEmptyMaterials,
        relatedObjectClass
    )
}

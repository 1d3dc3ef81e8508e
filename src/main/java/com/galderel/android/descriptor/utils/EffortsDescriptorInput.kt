/*
 * Carries the inputs for building an efforts descriptor: related object ids, a view id, display
 * and edit flags, and an optional related class. As a data class it gives equality and copy. The
 * secondary constructor wraps a single id in a one-element list.
 */
package com.galderel.android.descriptor.utils

data class EffortsDescriptorInput(
    val relatedObjectIds: List<String>,
    val viewId: Int,
    val isInline: Boolean,
    val isDisplayEmptyEfforts: Boolean,
    val isLongTapForEditEnabled: Boolean,
    val isCreateButtonEnabled: Boolean,
    val relatedObjectClass: Class<*>? = null,
) {
    constructor(
        relatedObjectId: String,
        viewId: Int,
        isInline: Boolean,
        isDisplayEmptyEfforts: Boolean,
        isLongTapForEditEnabled: Boolean,
        isCreateButtonEnabled: Boolean,
        relatedObjectClass: Class<*>? = null,
    ) : this(
        listOf(relatedObjectId),
        viewId,
        isInline,
        isDisplayEmptyEfforts,
        isLongTapForEditEnabled,
        isCreateButtonEnabled,
        relatedObjectClass,
    )
}

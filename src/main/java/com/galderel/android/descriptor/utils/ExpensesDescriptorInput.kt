/*
 * Carries the inputs for building an expenses descriptor, with a secondary constructor that wraps
 * a single id in a one-element list. It is a plain class, so it has no data-class equality or
 * copy. The display-empty flag comes after the edit and create flags, unlike in
 * EffortsDescriptorInput.
 */
package com.galderel.android.descriptor.utils

class ExpensesDescriptorInput(
    val relatedObjectIds: List<String>,
    val viewId: Int,
    val isInline: Boolean,
    val isLongTapForEditEnabled: Boolean,
    val isCreateButtonEnabled: Boolean,
    val isDisplayEmptyExpenses: Boolean,
    val relatedObjectClass: Class<*>? = null
) {
    constructor(
        relatedObjectId: String,
        viewId: Int,
        isInline: Boolean,
        isLongTapForEditEnabled: Boolean,
        isCreateButtonEnabled: Boolean,
        isDisplayEmptyExpenses: Boolean,
        relatedObjectClass: Class<*>? = null
    ) : this(
        listOf(relatedObjectId),
        viewId,
        isInline,
        isLongTapForEditEnabled,
        isCreateButtonEnabled,
        isDisplayEmptyExpenses,
        relatedObjectClass
    )
}

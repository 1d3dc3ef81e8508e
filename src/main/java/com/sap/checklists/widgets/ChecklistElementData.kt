/*
 * Holds one checklist element's value and state flags as an immutable data class. It gets equals,
 * copy and toString from Kotlin, and isReadOnlyOrChecklistClosed from the interface's default
 * getter.
 */
package com.sap.checklists.widgets

data class ChecklistElementData(override val instanceValue: String?,
                           override val isFilled: Boolean,
                           override val isInternal: Boolean,
                           override val isReadOnly: Boolean,
                           override val isRequired: Boolean,
                           override val isError: Boolean,
                           override val isShowAttachmentPicker: Boolean,
                           override val isChecklistClosed: Boolean,
                           override val isValidationError: Boolean) : IChecklistElementData

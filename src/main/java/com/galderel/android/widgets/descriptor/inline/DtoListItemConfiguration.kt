/*
 * Holds three lambdas, evaluated on each call, for the editable, erasable and edit-permission
 * checks.
 */
package com.galderel.android.widgets.descriptor.inline

data class DtoListItemConfiguration(
    val isEditable: () -> Boolean,
    val isErasable: () -> Boolean,
    val isAllowedToEdit: () -> Boolean
)

/*
 * Holds the filter value that selects the user's own warehouses and the relation name for
 * warehouses.
 */
package com.galderel.android.entities.checklist.element.objectpicker

const val FILTER_VALUE_OWN = "own"
private const val LINKED_PICKER_RELATION_WAREHOUSES = "warehouses"

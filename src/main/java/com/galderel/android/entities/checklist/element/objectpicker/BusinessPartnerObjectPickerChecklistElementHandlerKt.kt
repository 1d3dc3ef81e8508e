/*
 * Holds the relation name that the business partner handler's getFilter compares
 * case-insensitively.
 */
@file:JvmName("BusinessPartnerObjectPickerChecklistElementHandlerKt")

package com.galderel.android.entities.checklist.element.objectpicker

internal const val LINKED_PICKER_RELATION_VENDORS = "vendors"

/*
 * Names the object types, filter settings and default filter that the picker handlers compare
 * element settings against, ignoring case.
 */
@file:JvmName("BaseObjectPickerChecklistElementHandlerKt")

package com.galderel.android.entities.checklist.element.objectpicker

const val OBJECT_TYPE_ADDRESS = "Address"
const val OBJECT_TYPE_BUSINESS_PARTNER = "BusinessPartner"
const val OBJECT_TYPE_CONTACT = "Contact"
const val OBJECT_TYPE_EQUIPMENT = "Equipment"
const val OBJECT_TYPE_PERSON = "Person"
const val OBJECT_TYPE_ITEM = "Item"
const val OBJECT_TYPE_UDO_VALUE = "UdoValue"
const val OBJECT_TYPE_WAREHOUSE = "Warehouse"

const val FILTER_CURRENT_USER = "currentUser"
const val FILTER_PARENT_OBJECT = "parentObject"
const val FILTER_VALUE_BUSINESS_PARTNER = "businessPartner"

/**
 * getReverseFilter returns this value, and the subclasses' getFilter returns the same literal "1"
 * when their filter is blank.
 */
const val DEFAULT_FILTER_EXPRESSION = "1"

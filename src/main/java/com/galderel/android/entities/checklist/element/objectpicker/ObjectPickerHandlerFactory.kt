/*
 * Chooses the checklist object-picker handler for an object type name, and gives each new handler
 * the same element and values accessor that the factory was built with.
 */
package com.galderel.android.entities.checklist.element.objectpicker

import com.galderel.android.entities.checklist.ChecklistValuesAccessor
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement

class ObjectPickerHandlerFactory(
    private val element: ObjectPickerChecklistElement,
    private val valuesAccessor: ChecklistValuesAccessor?
) : IObjectPickerHandlerFactory {

    /**
     * Matching is exact and case-sensitive: "Person" gets the person handler, while "person", an
     * empty string or any type not listed falls through to the not-supported handler. A new
     * handler is built on every call, so no handler is cached or shared between calls.
     */
    override fun createHandler(objectType: String): IObjectPickerChecklistElementHandler =
        when (objectType) {
            "BusinessPartner" -> {
                BusinessPartnerObjectPickerChecklistElementHandler(element, valuesAccessor)
            }

            "Person" -> {
                PersonObjectPickerChecklistElementHandler(element, valuesAccessor)
            }

            "Contact" -> {
                ContactObjectPickerChecklistElementHandler(element, valuesAccessor)
            }

            "Equipment" -> {
                EquipmentObjectPickerChecklistElementHandler(element, valuesAccessor)
            }

            "UdoValue" -> {
                UdoValueObjectPickerChecklistElementHandler(element, valuesAccessor)
            }

            "Item" -> {
                ItemObjectPickerChecklistElementHandler(element, valuesAccessor)
            }

            "Warehouse" -> {
                WarehouseObjectPickerChecklistElementHandler(element, valuesAccessor)
            }

            "Address" -> {
                AddressObjectPickerChecklistElementHandler(element, valuesAccessor)
            }

            else -> {
                NotSupportedObjectPickerHandler(element, valuesAccessor)
            }
        }
}

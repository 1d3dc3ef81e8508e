/*
 * Holds the names by which checklist elements are identified. The first group is the set that
 * ChecklistElementFactoryUtils maps to element classes and back, where the names are matched
 * ignoring case.
 */
package com.galderel.android.entities.checklist

@Suppress("SpellCheckingInspection")
object ChecklistElementFactory {
    const val ATTACHMENT_ELEMENT_NAME: String = "attachment"
    const val BOOLINPUT_ELEMENT_NAME: String = "boolinput"
    const val CALCULATION_ELEMENT_NAME: String = "calculation"
    const val DATEINPUT_ELEMENT_NAME: String = "dateinput"
    /**
     * Differs from DATEINPUT_ELEMENT_NAME. createChecklistElementForName checks only "dateinput",
     * so passing this name there returns null.
     */
    const val DATEINPUT_ELEMENT_SERIALIZED_NAME: String = "datetime"
    const val DROPDOWN_ELEMENT_NAME: String = "dropdown"
    const val LABEL_ELEMENT_NAME: String = "label"
    const val NUMBERINPUT_ELEMENT_NAME: String = "numberinput"
    const val OBJECT_PICKER_ELEMENT_NAME: String = "objectPicker"
    const val SERIES_ELEMENT_NAME: String = "series"
    const val SIGNATURE_ELEMENT_NAME: String = "signature"
    const val STATE_ELEMENT_ELEMENT_NAME: String = "stateElement"
    const val TEXTINPUT_ELEMENT_NAME: String = "textinput"
    const val IMAGE_ELEMENT_NAME: String = "image"
    const val ATTACHMENT_PICKER_ELEMENT_NAME: String = "attachmentPicker"
    const val ROWDESCRIPTIONS_ELEMENT_NAME: String = "rowDescriptions"
    const val EHS_ELEMENT_NAME: String = "safetyLabel"
    const val LOCATION_PICKER_ELEMENT_NAME: String = "locationPicker"

    /**
     * None of these six names appears in the type map or in createChecklistElementForName, so
     * neither of them produces or returns these names.
     */
    const val LOCATION_ELEMENT_NAME = "location"
    const val NUMBER_ELEMENT_NAME = "number"
    const val STRING_ELEMENT_NAME = "string"
    const val BOOL_ELEMENT_NAME = "bool"
    const val ITEM_ELEMENT_NAME = "item"
    const val OBJECTTYPE_ELEMENT_NAME = "object-"
}

/*
 * Translates between checklist element classes and their element names in both directions.
 * getChecklistElementNameForType looks a class up in the fixed typeToName table.
 * createChecklistElementForName compares a name, ignoring case, against the same names in a when
 * chain and builds a fresh, empty element of the matching class. The two must stay aligned: every
 * class in the table has a branch, so the name of an element's class feeds back into a new
 * instance of that class. Adding an element kind means adding it in both places and, for most
 * kinds, adding a constant in ChecklistElementFactory.
 */
@file:JvmName("ChecklistElementFactoryUtils")

package com.galderel.android.entities.checklist

import com.galderel.android.entities.checklist.element.AttachmentChecklistElement
import com.galderel.android.entities.checklist.element.AttachmentPickerChecklistElement
import com.galderel.android.entities.checklist.element.BoolInputChecklistElement
import com.galderel.android.entities.checklist.element.CalculationChecklistElement
import com.galderel.android.entities.checklist.element.DateInputChecklistElement
import com.galderel.android.entities.checklist.element.DropDownChecklistElement
import com.galderel.android.entities.checklist.element.EhsSafetyLabelChecklistElement
import com.galderel.android.entities.checklist.element.ImageChecklistElement
import com.galderel.android.entities.checklist.element.LabelChecklistElement
import com.galderel.android.entities.checklist.element.LocationPickerChecklistElement
import com.galderel.android.entities.checklist.element.NumberInputChecklistElement
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.checklist.element.RowDescriptionsChecklistElement
import com.galderel.android.entities.checklist.element.SeriesChecklistElement
import com.galderel.android.entities.checklist.element.SignatureChecklistElement
import com.galderel.android.entities.checklist.element.StateChecklistElement
import com.galderel.android.entities.checklist.element.TextInputChecklistElement
import com.galderel.android.entities.checklist.table.TableChecklistElement

/**
 * Keys are exact Class objects, so the lookup does not follow inheritance: a subclass of a listed
 * element gets no name. Table elements use the literal "table" rather than a constant. The same
 * literal appears in createChecklistElementForName, so the two must change together.
 */
private val typeToName = mapOf(
    AttachmentChecklistElement::class.java to ChecklistElementFactory.ATTACHMENT_ELEMENT_NAME,
    BoolInputChecklistElement::class.java to ChecklistElementFactory.BOOLINPUT_ELEMENT_NAME,
    CalculationChecklistElement::class.java to ChecklistElementFactory.CALCULATION_ELEMENT_NAME,
    DateInputChecklistElement::class.java to ChecklistElementFactory.DATEINPUT_ELEMENT_NAME,
    DropDownChecklistElement::class.java to ChecklistElementFactory.DROPDOWN_ELEMENT_NAME,
    LabelChecklistElement::class.java to ChecklistElementFactory.LABEL_ELEMENT_NAME,
    NumberInputChecklistElement::class.java to ChecklistElementFactory.NUMBERINPUT_ELEMENT_NAME,
    ObjectPickerChecklistElement::class.java to ChecklistElementFactory.OBJECT_PICKER_ELEMENT_NAME,
    SeriesChecklistElement::class.java to ChecklistElementFactory.SERIES_ELEMENT_NAME,
    SignatureChecklistElement::class.java to ChecklistElementFactory.SIGNATURE_ELEMENT_NAME,
    StateChecklistElement::class.java to ChecklistElementFactory.STATE_ELEMENT_ELEMENT_NAME,
    TextInputChecklistElement::class.java to ChecklistElementFactory.TEXTINPUT_ELEMENT_NAME,
    ImageChecklistElement::class.java to ChecklistElementFactory.IMAGE_ELEMENT_NAME,
    AttachmentPickerChecklistElement::class.java to ChecklistElementFactory.ATTACHMENT_PICKER_ELEMENT_NAME,
    AttachmentPickerChecklistElement::class.java to ChecklistElementFactory.ATTACHMENT_PICKER_ELEMENT_NAME,
    TableChecklistElement::class.java to "table",
    RowDescriptionsChecklistElement::class.java to ChecklistElementFactory.ROWDESCRIPTIONS_ELEMENT_NAME,
    EhsSafetyLabelChecklistElement::class.java to ChecklistElementFactory.EHS_ELEMENT_NAME,
    LocationPickerChecklistElement::class.java to ChecklistElementFactory.LOCATION_PICKER_ELEMENT_NAME,
)

fun getChecklistElementNameForType(type: Class<*>): String {
    // An unmapped class yields the empty string rather than null, so the return type stays
    // non-null.
    return typeToName[type] ?: ""
}

/**
 * Each call returns a new element, and nothing is cached. The comparison ignores case, so
 * "TextInput" and "TEXTINPUT" both give a TextInputChecklistElement. A null name matches no
 * branch, because the nullable equals is true only when both sides are null, so it falls to the
 * null result. Any unknown name, such as "datetime", also gives null.
 */
fun createChecklistElementForName(elementName: String?): AbstractChecklistElement? =
    when {
        elementName.equals(ChecklistElementFactory.ATTACHMENT_ELEMENT_NAME, true) -> AttachmentChecklistElement()
        elementName.equals(ChecklistElementFactory.BOOLINPUT_ELEMENT_NAME, true) -> BoolInputChecklistElement()
        elementName.equals(ChecklistElementFactory.CALCULATION_ELEMENT_NAME, true) -> CalculationChecklistElement()
        elementName.equals(ChecklistElementFactory.DATEINPUT_ELEMENT_NAME, true) -> DateInputChecklistElement()
        elementName.equals(ChecklistElementFactory.DROPDOWN_ELEMENT_NAME, true) -> DropDownChecklistElement()
        elementName.equals(ChecklistElementFactory.LABEL_ELEMENT_NAME, true) -> LabelChecklistElement()
        elementName.equals(ChecklistElementFactory.NUMBERINPUT_ELEMENT_NAME, true) -> NumberInputChecklistElement()
        elementName.equals(ChecklistElementFactory.OBJECT_PICKER_ELEMENT_NAME, true) -> ObjectPickerChecklistElement()
        elementName.equals(ChecklistElementFactory.SERIES_ELEMENT_NAME, true) -> SeriesChecklistElement()
        elementName.equals(ChecklistElementFactory.SIGNATURE_ELEMENT_NAME, true) -> SignatureChecklistElement()
        elementName.equals(ChecklistElementFactory.STATE_ELEMENT_ELEMENT_NAME, true) -> StateChecklistElement()
        elementName.equals(ChecklistElementFactory.TEXTINPUT_ELEMENT_NAME, true) -> TextInputChecklistElement()
        elementName.equals(ChecklistElementFactory.IMAGE_ELEMENT_NAME, true) -> ImageChecklistElement()
        elementName.equals(ChecklistElementFactory.ATTACHMENT_PICKER_ELEMENT_NAME, true) -> AttachmentPickerChecklistElement()
        elementName.equals("table", true) -> TableChecklistElement()
        elementName.equals(ChecklistElementFactory.ROWDESCRIPTIONS_ELEMENT_NAME, true) -> RowDescriptionsChecklistElement()
        elementName.equals(ChecklistElementFactory.EHS_ELEMENT_NAME, true) -> EhsSafetyLabelChecklistElement()
        elementName.equals(ChecklistElementFactory.LOCATION_PICKER_ELEMENT_NAME, true) -> LocationPickerChecklistElement()
        else -> null
    }

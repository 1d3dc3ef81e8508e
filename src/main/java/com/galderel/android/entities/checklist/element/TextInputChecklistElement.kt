/*
 * Models a free-text checklist element: description attributes for multiline, barcode scanning, a
 * linked picker id and a relation are read from XML, the value lives in the checklist instance,
 * and it is written back to XML and to the HTML report. When a matching object picker reports a
 * change, the text is filled from the named reference of the picked object and the bound callback
 * is notified. In setOnTranslationListener the element registers a relation between its own id and
 * the linked picker id with the listener.
 */
package com.galderel.android.entities.checklist.element

import android.content.Context
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.ChecklistValuesAccessor
import com.galderel.android.entities.checklist.element.utils.writeBaseToHtmlReportData
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.widgets.checklist.TextInputChecklistElementView
import com.galderel.extensions.TAG
import com.galderel.extensions.isNotNullNorBlank
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlSerializer
import utilities.Trace
import com.galderel.android.modules.checklistInstance.getJsValidStringChecklistElementValue

private const val DESCRIPTION_KEY_MULTILINE = "multiline"
private const val SERIALIZE_ERROR_TEXT = "Error serializing element's values"
private const val PARSE_ERROR_TEXT = "Error parsing element's description"
private const val DESCRIPTION_KEY_BARCODE_SCANNING_ENABLED = "allowBarcode"
private const val DESCRIPTION_KEY_LINKED_PICKER = "linkedPicker"
private const val DESCRIPTION_KEY_LINKED_PICKER_RELATION = "linkedPickerRelation"

open class TextInputChecklistElement : AbstractChecklistElement() {

    /**
     * Only one callback is held, and bindCallback replaces any earlier one; it fires after a
     * linked-picker update and after clearValues.
     */
    private var valueChangeCallback: TextInputChecklistElementValueChangeCallback? = null

    var isMultiline = false

    var isBarcodeScanningEnabled = false

    var linkedPicker: String? = null
    var linkedPickerRelation: String? = null

    /**
     * Serializer exceptions are logged and not rethrown, so callers never see a serialization
     * failure.
     */
    override fun serializeElementValues(serializer: XmlSerializer) {
        try {
            serializer.startTag(null, "string")
            addValuesToSerializer(serializer)
            serializer.endTag(null, "string")
        } catch (e: IllegalArgumentException) {
            Trace.e(TAG, SERIALIZE_ERROR_TEXT, e)
        } catch (e: IllegalStateException) {
            Trace.e(TAG, SERIALIZE_ERROR_TEXT, e)
        } catch (e: IOException) {
            Trace.e(TAG, SERIALIZE_ERROR_TEXT, e)
        }
    }

    override fun parseElementDescription(parser: XmlPullParser, absoluteParentId: String) {
        super.parseElementDescription(parser, absoluteParentId)
        try {
            // Attributes are read with an empty namespace; a missing attribute gives null and so
            // false, and any text other than "true" in any letter case also gives false.
            val multiline = parser.getAttributeValue("", DESCRIPTION_KEY_MULTILINE)
            isMultiline = multiline?.toBoolean() ?: false

            val barcodeScanningEnabled =
                parser.getAttributeValue("", DESCRIPTION_KEY_BARCODE_SCANNING_ENABLED)
            isBarcodeScanningEnabled = barcodeScanningEnabled?.toBoolean() ?: false

            linkedPicker = parser.getAttributeValue("", DESCRIPTION_KEY_LINKED_PICKER)
            linkedPickerRelation =
                parser.getAttributeValue("", DESCRIPTION_KEY_LINKED_PICKER_RELATION)

            // Has to follow the attribute reads, because nextText moves the parser past the start
            // tag; the text becomes the default value.
            value = parser.nextText()
        } catch (e: XmlPullParserException) {
            Trace.e(TAG, PARSE_ERROR_TEXT, e)
        } catch (e: IOException) {
            Trace.e(TAG, PARSE_ERROR_TEXT, e)
        }
    }

    override fun getJavaScriptValidValue(isJsSyntax: Boolean): String? {
        return getJsValidStringChecklistElementValue(detailLabel, isJsSyntax)
    }

    override fun setOnTranslationListener(onTranslationListener: ChecklistValuesAccessor?) {
        super.setOnTranslationListener(onTranslationListener)
        if (linkedPicker.isNotNullNorBlank() && onTranslationListener != null) {
            // Called only after the superclass has stored the listener; relativeElementId is
            // asserted non-null here.
            onTranslationListener.addElementsRelation(relativeElementId!!, linkedPicker!!)
        }
    }

    override fun notifyElementChanged(element: AbstractChecklistElement?) {
        super.notifyElementChanged(element)
        if (isLinkedPicker(element)) {
            setupValueFromLinkedPicker(
                element as ObjectPickerChecklistElement,
                linkedPickerRelation!!
            )
        }
    }

    /**
     * A picker qualifies only if its relative id equals linkedPicker and a relation is set; a
     * picker that is neither in a series nor in a table matches regardless of position, while a
     * table picker in row 2 does not update a text input in row 3.
     */
    private fun isLinkedPicker(element: AbstractChecklistElement?): Boolean {
        if (element !is ObjectPickerChecklistElement ||
            !linkedPicker.isNotNullNorBlank() ||
            !linkedPicker.equals(element.relativeElementId) ||
            !linkedPickerRelation.isNotNullNorBlank()
        ) return false

        // series elements must share parent and series index, table elements parent and row index
        return if (element.isSeriesElement) {
            absoluteParentId == element.absoluteParentId && seriesIndex == element.seriesIndex
        } else {
            !element.isTableElement ||
                (absoluteParentId == element.absoluteParentId && rowIndex == element.rowIndex)
        }
    }

    private fun setupValueFromLinkedPicker(
        linkedPicker: ObjectPickerChecklistElement,
        relation: String
    ) {
        val linkedRef = linkedPicker.fetchObject()
        val linkedObject = linkedRef?.relatedObject
        linkedObject?.getDTOAvailable()

        // A null picked object or a missing reference yields null, and that null is still passed
        // to setValueToInstance.
        val reference = linkedObject?.fetchReference(relation)
        setValueToInstance(
            ".value",
            reference
        )
        valueChangeCallback?.onValueChanged()
    }

    override fun clearValues() {
        super.clearValues()
        valueChangeCallback?.onValueChanged()
    }

    override fun getValueFromInstance(): String? {
        // When the instance holds no value, falls back to the template value for this element's
        // absolute and series ids, with the parsed default text as the final argument.
        return super.getValueFromInstance() ?: getValueFromTemplate(
            absoluteId,
            seriesAbsoluteId,
            ".value",
            value
        )
    }

    /**
     * Returns true when the current value is null or blank, which means a required value is
     * missing; isError combines it with the template's required flag.
     */
    override fun isElementRequired(): Boolean {
        val value = valueFromInstance
        return value.isNullOrBlank()
    }

    override fun cloneElement(): TextInputChecklistElement {
        // Copies the four description fields here, and cloneElement(clone) then copies the base
        // state; the callback is not copied, so the clone notifies nobody until bindCallback is
        // called.
        val clone = TextInputChecklistElement().also {
            it.isMultiline = this.isMultiline
            it.isBarcodeScanningEnabled = this.isBarcodeScanningEnabled
            it.linkedPicker = this.linkedPicker
            it.linkedPickerRelation = this.linkedPickerRelation
        }

        cloneElement(clone)
        return clone
    }

    override fun applyRowVariant(variant: AbstractChecklistElement) {
        super.applyRowVariant(variant)
        // Only the multiline flag follows the variant, while the barcode and linked-picker
        // settings stay; a variant of another type throws ClassCastException.
        isMultiline = (variant as TextInputChecklistElement).isMultiline
    }

    override fun isError(): Boolean {
        return isRequiredFromTemplate && isElementRequired()
    }

    override fun isElementFilled(): Boolean {
        return valueFromInstance.isNotNullNorBlank()
    }

    fun bindCallback(valueChangeCallback: TextInputChecklistElementValueChangeCallback) {
        this.valueChangeCallback = valueChangeCallback
    }

    override fun createElementView(context: Context): TextInputChecklistElementView {
        return TextInputChecklistElementView(context)
    }

    @Throws(IOException::class)
    override fun writeToHtmlReportData(writer: IStreamWriter) {
        writer.beginObject()
        run {
            writer.name("id").value(getRelativeElementId())
            writer.name("type").value("textinput")
            writer.name("title").value(getLabel())
            // Uses the instance value or its template fallback, the same source as
            // isElementFilled.
            writer.name("value").value(getValueFromInstance())
            // Visibility is reported as the inverse of the condition flag.
            writer.name("isVisible").value(!isInvisibleByCondition)
            writeBaseToHtmlReportData(writer)
        }
        writer.endObject()
    }
}

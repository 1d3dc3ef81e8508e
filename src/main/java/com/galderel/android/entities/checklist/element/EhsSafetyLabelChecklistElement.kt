/*
 * Models a safety-label checklist element that holds two symbol attributes, a signal word and a
 * text value, all read from the checklist XML description. parseElementDescription fills these
 * once. getValueFromInstance then prefers the instance value and falls back to the template, and
 * the HTML report is built on that lookup. The label always counts as filled and never as
 * required.
 */
package com.galderel.android.entities.checklist.element

import android.content.Context
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.element.utils.writeBaseToHtmlReportData
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.widgets.checklist.EhsSafetyLabelChecklistElementView
import com.galderel.extensions.TAG
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import utilities.Trace
import com.galderel.android.modules.checklistInstance.getJsValidStringChecklistElementValue

/**
 * Attribute names, looked up with an empty namespace on the element's description tag; a missing
 * attribute leaves the matching field null.
 */
const val DESCRIPTION_KEY_SYMBOL_LEFT = "symbolLeft"
const val DESCRIPTION_KEY_SYMBOL_RIGHT = "symbolRight"
const val DESCRIPTION_KEY_SIGNAL_WORD = "signalWord"

open class EhsSafetyLabelChecklistElement : AbstractChecklistElement() {

    var symbolLeft: String? = null
    var symbolRight: String? = null
    var signalWord: String? = null

    override fun parseElementDescription(parser: XmlPullParser, absoluteParentId: String) {
        super.parseElementDescription(parser, absoluteParentId)
        symbolLeft = parser.getAttributeValue("", DESCRIPTION_KEY_SYMBOL_LEFT)
        symbolRight = parser.getAttributeValue("", DESCRIPTION_KEY_SYMBOL_RIGHT)
        signalWord = parser.getAttributeValue("", DESCRIPTION_KEY_SIGNAL_WORD)
        // The attributes are read first because nextText() moves the parser from the start tag to
        // its end tag. If reading the text fails, the error is only logged and value keeps what it
        // held before.
        try {
            value = parser.nextText()
        } catch (e: XmlPullParserException) {
            Trace.e(TAG, "Error parsing element description", e)
        } catch (e: IOException) {
            Trace.e(TAG, "Error parsing element description", e)
        }
    }

    /**
     * The JavaScript value is built from the detail label, not from value.
     */
    override  fun getJavaScriptValidValue(isJsSyntax: Boolean): String? {
        return getJsValidStringChecklistElementValue(getDetailLabel(), isJsSyntax)
    }

    override open fun isElementFilled(): Boolean {
        return true
    }

    override open fun isElementRequired(): Boolean {
        return false
    }

    override open fun getValueFromInstance(): String? {
        // The local value shadows the property, so this.value below is the text parsed from the
        // description and serves as the template default.
        var value = super.getValueFromInstance()
        if (value == null) {
            val elementId = absoluteId
            val seriesId = seriesAbsoluteId
            value = getValueFromTemplate(elementId, seriesId, ".value", this.value)
        }
        return value
    }

    override open fun cloneElement(): AbstractChecklistElement {
        val element = EhsSafetyLabelChecklistElement()
        element.signalWord = signalWord
        element.symbolLeft = symbolLeft
        element.symbolRight = symbolRight
        cloneElement(element)
        return element
    }

    override open fun createElementView(context: Context): EhsSafetyLabelChecklistElementView {
        return EhsSafetyLabelChecklistElementView(context)
    }

    @Throws(IOException::class)
    override open fun writeToHtmlReportData(writer: IStreamWriter) {
        writer.beginObject()
        writer.name("id").value(relativeElementId)
        writer.name("type").value("safetyLabel")
        // valueFromInstance resolves to the override above, so the report gets the template value
        // when the instance holds none.
        writer.name("value").value(valueFromInstance)
        writeBaseToHtmlReportData(writer)
        writer.endObject()
    }
}

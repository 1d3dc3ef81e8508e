/*
 * Stands for a label element that has no value: every value getter returns null, and the element
 * is never filled, required or in error.
 */
package com.galderel.android.widgets.checklist

import com.galderel.android.entities.checklist.element.LabelChecklistElement

open class BlankChecklistElement(columnIndex: Int) : LabelChecklistElement(columnIndex) {
    /**
     * For JavaScript syntax this returns the literal undefined; otherwise it returns null.
     */
    override fun getJavaScriptValidValue(isJsSyntax: Boolean): String? = if (isJsSyntax) "undefined" else null
    override fun getValueFromInstance(): String? = null
    override fun getValueFromInstance(seriesAbsoluteId: String, key: String): String? = null
    override fun getValueFromTemplate(
        absoluteId: String,
        absoluteSeriesId: String,
        suffix: String,
        defaultValue: String
    ): String? = null
    override fun isElementFilled() = false
    override fun isRequired() = false
    override fun isError() = false
}

/*
 * Parses a checklist table description from XML into header elements, footer elements and
 * per-column element types. Each start tag is offered to all three section handlers. The matching
 * handler gives the shared pull parser to a section parser, which reads up to its section's end
 * tag, and the outer loop resumes after that section. Parsing ends at the "table" end tag.
 * Repeated definitions for the same column gather as row variants of the first one.
 */
package com.galderel.android.entities.checklist.table

import androidx.collection.SparseArrayCompat
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.extensions.TAG
import org.xmlpull.v1.XmlPullParser
import utilities.Trace

class FsmTableParser(parser: XmlPullParser, private val absoluteId: String) : XmlTableParser(parser), ITableElementParser {

    override val headerChecklistElements: ArrayList<AbstractChecklistElement> = ArrayList()
    override val footerChecklistElements: ArrayList<AbstractChecklistElement> = ArrayList()
    override val columnTypes: SparseArrayCompat<AbstractChecklistElement> = SparseArrayCompat()

    override fun parseStartTag(currentTag: String): Boolean {
        parseHeaders(parser, currentTag)
        parseColumnAndRows(parser, currentTag)
        parseFooter(parser, currentTag)
        // Start tags never stop parsing; only the "table" end tag does.
        return false
    }

    override fun parseEndTag(currentTag: String): Boolean = "table".equals(currentTag, true)


    private fun parseHeaders(xmlPullParser: XmlPullParser, currentTag: String) {
        if (HEADERS_ELEMENT_NAME.equals(currentTag, true)) {
            val headerParser = HeaderTableParser(xmlPullParser, absoluteId)
            headerParser.parse()

            // Sorting by colIndex puts headers in column order rather than XML order; sortedBy is
            // stable, so equal indexes keep their document order.
            headerChecklistElements.addAll(headerParser.elements.sortedBy {
                it.colIndex
            })
        }
    }

    private fun parseFooter(xmlPullParser: XmlPullParser, currentTag: String) {
        if (FOOTER_ELEMENT_NAME.equals(currentTag, true)) {
            val footerParser = FooterTableParser(xmlPullParser, absoluteId)
            footerParser.parse()

            footerChecklistElements.addAll(footerParser.elements.sortedBy {
                it.colIndex
            })
        }
    }

    private fun parseColumnAndRows(xmlPullParser: XmlPullParser, currentTag: String) {
        if (COLUMN_TYPES_ELEMENT_NAME.equals(currentTag, true)) {
            val columnTypesParser = ColumnTypesTableParser(xmlPullParser, absoluteId)
            columnTypesParser.parse()

            for (ce in columnTypesParser.elements) {
                val existing = columnTypes[ce.colIndex]
                // Column types are keyed by colIndex, so every definition with the same index is
                // checked against the first one stored.
                if (existing == null) {
                    // this is the first occurrence for this column
                    ce.addTableRowVariant(ce)

                    columnTypes.put(ce.colIndex, ce)
                } else if (existing == ce) {
                    // additional occurrence for the same column, same type
                    existing.addTableRowVariant(ce)
                } else {
                    // A definition that does not equal the stored one is logged and dropped; the
                    // first definition stays in place.
                    val errMsg = String.format("Invalid row variant definitions. Previously defined type %1\$s, now %2\$s.", existing::class.java.simpleName, ce::class.java.simpleName)
                    Trace.e(this.TAG, errMsg)
                }
            }
        }
    }
}

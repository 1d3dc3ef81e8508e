/*
 * Parses a table's headers section. Each header tag becomes a label element whose description is
 * read from the same parser. Other tags are ignored, and parsing ends at the headers end tag.
 */
package com.galderel.android.entities.checklist.table

import com.galderel.android.entities.checklist.element.LabelChecklistElement
import org.xmlpull.v1.XmlPullParser

class HeaderTableParser(parser: XmlPullParser,
                        absoluteParentId: String) : TableElementsParser(parser, HEADERS_ELEMENT_NAME, absoluteParentId) {

    override fun parseStartTag(currentTag: String): Boolean {
        // Exact, case-sensitive match, unlike the section names checked in FsmTableParser.
        if (HEADER_ELEMENT_NAME == currentTag) {
            // create a variant from header, cause they are "label"s anyway
            val ce = LabelChecklistElement()
            // The tag name is set to "label" before the description is parsed, so the element is
            // treated as a label, not a header.
            ce.tagName = "label"
            ce.parseElementDescription(parser, absoluteParentId)
            elements.add(ce)
        }
        return false
    }
}

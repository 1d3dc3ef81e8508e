/*
 * Generic parser for one table section. Each start tag whose name the factory turns into a
 * checklist element gets its description parsed and is appended in document order. Unknown tags
 * are skipped. Parsing stops at the end tag named in the constructor, with case ignored.
 */
package com.galderel.android.entities.checklist.table

import com.galderel.android.entities.checklist.AbstractChecklistElement
import org.xmlpull.v1.XmlPullParser
import com.galderel.android.entities.checklist.createChecklistElementForName

open class TableElementsParser(parser: XmlPullParser,
                               private val expectedEndTagName: String,
                               val absoluteParentId: String) : XmlTableParser(parser) {

    val elements: ArrayList<AbstractChecklistElement> = ArrayList()

    override fun parseStartTag(currentTag: String): Boolean {
        // Null for tag names that have no matching element type; those tags are skipped.
        val ce = createChecklistElementForName(currentTag)
        if (ce != null) {
            ce.tagName = currentTag
            ce.parseElementDescription(parser, absoluteParentId)
            elements.add(ce)
        }
        return false
    }

    override fun parseEndTag(currentTag: String): Boolean = expectedEndTagName.equals(currentTag, true)
}

/*
 * Base loop that pulls events from a shared XML pull parser until a subclass signals stop. parse
 * starts from the next event and passes named start and end tags to parseStartTag or parseEndTag.
 * It returns when either returns true or the document ends. Because the parser is shared, nested
 * section parsers consume events and the caller goes on from where they stopped. Parse and I/O
 * errors are logged, not thrown, so whatever was collected before the failure is kept.
 */
package com.galderel.android.entities.checklist.table

import com.galderel.extensions.TAG
import com.galderel.extensions.isNotNullOrEmpty
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import utilities.Trace
import java.io.IOException

abstract class XmlTableParser(val parser: XmlPullParser) {

    fun parse() {
        try {
            // Starting with next() skips the current event, so a section parser created at its
            // section's start tag does not see that tag again.
            var event = parser.next()
            while (event != XmlPullParser.END_DOCUMENT) {
                // Name is null for text and other unnamed events; parseTag ignores them.
                val currentTag = parser.name
                if (parseTag(currentTag, event)) {
                    break
                }
                event = parser.next()
            }
        } catch (e: XmlPullParserException) {
            Trace.e(this.TAG, "Failed to parse element description for table checklist element", e)
        } catch (e: IOException) {
            Trace.e(this.TAG, "Failed to parse element description for table checklist element", e)
        }
    }

    /**
     *
     * @param eventType START_TAG, END_TAG
     * @return true if parsing should stop, otherwise false
     */
    private fun parseTag(tagName: String?, eventType: Int): Boolean {
        if (tagName.isNotNullOrEmpty()) {
            // Event types other than start and end tags fall through and parsing continues.
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    if (parseStartTag(tagName!!)) {
                        // tag parsing asked to stop, just abort
                        return true
                    }
                }
                XmlPullParser.END_TAG -> {
                    if (parseEndTag(tagName!!)) {
                        // reached the end of the element description tag here
                        return true
                    }
                }
            }
        }
        return false
    }

    protected abstract fun parseStartTag(currentTag: String): Boolean

    protected abstract fun parseEndTag(currentTag: String): Boolean


}

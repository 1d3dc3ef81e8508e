/*
 * Writes the chapters as XML to a stream supplied by a subclass. The document has a root values
 * element, each chapter's own serialization in list order, and an optional string entry holding
 * the unfinished explanation. The cancellation flag is checked before writing starts, before each
 * chapter and before closing. On cancel, export returns early and leaves the document unclosed,
 * while use still closes the stream. Argument, state and I/O errors are rethrown as
 * GalderelException with the IOException error kind.
 */
package com.galderel.android.modules.checklistInstance

import android.util.Xml
import com.galderel.android.GalderelException
import com.galderel.android.entities.checklist.ChecklistChapter
import com.galderel.android.utilities.JavaUtils
import org.xmlpull.v1.XmlSerializer
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicBoolean

abstract class ChecklistExporter(chapters: List<ChecklistChapter>) {
    /**
     * Mutable; export iterates whichever list is set when it runs.
     */
    var chapters = chapters

    /**
     * FileNotFoundException is an IOException, so export wraps a failure here too.
     */
    @Throws(FileNotFoundException::class)
    abstract fun getOutputStream(): OutputStream

    @Throws(GalderelException::class)
    fun export(unfilledRequiredComment: String?, cancellationToken: AtomicBoolean) {
        try {
            getOutputStream().use { output ->
                if (cancellationToken.get()) {
                    return
                }

                val serializer = createSerializer().apply {
                    setOutput(output, "UTF-8")
                    startDocument("UTF-8", true)
                    setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true)
                    startTag(null, VALUES_KEY)
                }

                for (chapter in chapters) {
                    if (cancellationToken.get()) {
                        return
                    }
                    chapter.serialize(serializer)
                }

                if (JavaUtils.isNotNullNorEmptyString(unfilledRequiredComment)) {
                    serializer.apply {
                        startTag(null, "string")
                        attribute(null, "key", UNFINISHED_EXPLANATION_KEY)
                        text(unfilledRequiredComment)
                        endTag(null, "string")
                    }
                }

                if (cancellationToken.get()) {
                    return
                }
                serializer.apply {
                    endTag(null, VALUES_KEY)
                    endDocument()
                    flush()
                }
            }
        } catch (e: IllegalArgumentException) {
            throw GalderelException(GalderelException.Error.IOException, "IllegalArgumentException", e.message)
        } catch (e: IllegalStateException) {
            throw GalderelException(GalderelException.Error.IOException, "IllegalStateException", e.message)
        } catch (e: IOException) {
            throw GalderelException(GalderelException.Error.IOException, "IOException", e.message)
        }
    }

    /**
     * Overridable to supply another XmlSerializer.
     */
    open fun createSerializer(): XmlSerializer = Xml.newSerializer()
}

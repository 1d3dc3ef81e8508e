/*
 * JSON writer that emits report data as JavaScript source. beginJsVariable writes "var name = ",
 * then the inherited JSON calls or writeJsonObject write the value, and endJsVariable flushes and
 * appends ";". Dates are written as raw long numbers. Containers and dictionaries emit only
 * elements implementing IHtmlReportDataElement, each of which writes itself back through this
 * writer.
 */
package com.galderel.android.entities.data.htmlreport

import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.dto.inlines.dictionary.InlineDictionary
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.StreamType
import com.galderel.android.sync.SyncStreamWriter
import java.io.OutputStream

class HtmlReportStreamWriter(private val stream: OutputStream) :
    SyncStreamWriter(stream, StreamType.JSON) {

    /**
     * Defines if special data should be serialized as base64 strings or normal strings. e.g. for Images
     */
    private var isWriteDataAsBinaryEnabled = false

    /**
     * This reports false, since nothing in this class changes the flag.
     */
    override fun isWriteDataAsBinaryEnabled(): Boolean = isWriteDataAsBinaryEnabled


    override fun writeDate(value: Long): IStreamWriter {
        return value(value)
    }

    /**
     * removeSeconds is ignored, and the long is written unchanged.
     */
    override fun writeDateTime(value: Long, removeSeconds: Boolean): IStreamWriter {
        return value(value)
    }

    /**
     * A null container yields [], and elements without IHtmlReportDataElement are dropped
     * silently.
     */
    override fun value(value: InlineContainer?): IStreamWriter {
        beginArray()
        value?.inline?.forEach {
            if(it is IHtmlReportDataElement)
                it.writeToHtmlReportData(this)
        }
        endArray()
        return this
    }

    /**
     * A null dictionary yields {}, and non-element entries are skipped.
     */
    override fun value(value: InlineDictionary?): IStreamWriter {
        beginObject()
        value?.inline?.forEach {
            if(it is IHtmlReportDataElement)
                it.writeToHtmlReportData(this)
        }
        endObject()
        return this
    }


    fun beginJsVariable(variableName: String): HtmlReportStreamWriter{
        val varDeclaration = "var $variableName = "
        stream.write(varDeclaration.toByteArray(Charsets.UTF_8))
        return this
    }

    fun endJsVariable(): HtmlReportStreamWriter{
        // The first flush pushes any buffered JSON to the stream, so the semicolon lands after the
        // value instead of before it.
        flush()
        stream.write(";\n".toByteArray(Charsets.UTF_8))
        flush()
        return this
    }

    /**
     * The string goes straight to the stream without escaping or validation, bypassing the JSON
     * writer's buffer.
     */
    fun writeJsonObject(jsonObjectAsString: String): HtmlReportStreamWriter {
        stream.write(jsonObjectAsString.toByteArray(Charsets.UTF_8))
        return this
    }
}

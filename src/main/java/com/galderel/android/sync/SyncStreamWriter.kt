/*
 * Serializes sync data through one chainable writer that emits either JSON (Gson JsonWriter) or
 * CBOR (Jackson CBORGenerator), chosen once by writerType. Each primitive call switches on
 * writerType and forwards to the matching backend. The composite helpers for refs, containers, DTO
 * lists and id lists are built only from those primitives, so they stay format-neutral. Ids, file
 * contents, base64 strings and dates differ by format: JSON carries text (base64, ISO 8601), while
 * CBOR carries raw binary or epoch numbers. Callers must pair begin and end calls, write a name
 * before each value inside an object, and flush or close the writer at the end.
 */
package com.galderel.android.sync

import com.galderel.android.GalderelException
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.itf.InlinePersistent
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.ObjectContainer
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.dto.inlines.dictionary.InlineDictionary
import com.galderel.android.utilities.IOUtilities
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.getNonZeroSizeList
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.toUUID
import com.fasterxml.jackson.dataformat.cbor.CBORFactory
import com.fasterxml.jackson.dataformat.cbor.CBORGenerator
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.math.BigDecimal
import java.util.TimeZone
import org.junit.Assert

/**
 * Writes sync data to the stream either as JSON or as CBOR, depending on [writerType].
 */
open class SyncStreamWriter(
    stream: OutputStream?,
    protected val writerType: StreamType
) : IStreamWriter {
    /**
     * Both backends wrap the same stream, but because writerType is a fixed val, only the matching
     * one is ever written, flushed or closed.
     */
    private val jsonWriter = JsonWriter(OutputStreamWriter(stream))
    private val cborWriter: CBORGenerator = CBORFactory().createGenerator(stream)

    /**
     * Callers can check this before calling writeDataAsBinary, which asserts that the writer is in
     * CBOR mode.
     */
    override fun isWriteDataAsBinaryEnabled(): Boolean {
        return writerType == StreamType.CBOR
    }

    @Throws(IOException::class)
    override fun beginObject(): IStreamWriter {
        // Every structural and value method below follows this pattern: dispatch on writerType,
        // then return this so calls can be chained, for example name("a").value(1).
        when (writerType) {
            StreamType.JSON -> jsonWriter.beginObject()
            StreamType.CBOR -> cborWriter.writeStartObject()
        }
        return this
    }

    @Throws(IOException::class)
    override fun endObject(): IStreamWriter {
        when (writerType) {
            StreamType.JSON -> jsonWriter.endObject()
            StreamType.CBOR -> cborWriter.writeEndObject()
        }
        return this
    }

    @Throws(IOException::class)
    override fun beginArray(): IStreamWriter {
        when (writerType) {
            StreamType.JSON -> jsonWriter.beginArray()
            StreamType.CBOR -> cborWriter.writeStartArray()
        }
        return this
    }

    @Throws(IOException::class)
    override fun endArray(): IStreamWriter {
        when (writerType) {
            StreamType.JSON -> jsonWriter.endArray()
            StreamType.CBOR -> cborWriter.writeEndArray()
        }
        return this
    }

    @Throws(IOException::class)
    override fun name(name: String?): IStreamWriter {
        when (writerType) {
            StreamType.JSON -> jsonWriter.name(name)
            StreamType.CBOR -> cborWriter.writeFieldName(name)
        }
        return this
    }

    @Throws(IOException::class)
    override fun value(value: String?): IStreamWriter {
        when (writerType) {
            // A null string is written as a null value in both backends rather than being skipped.
            StreamType.JSON -> jsonWriter.value(value)
            StreamType.CBOR -> cborWriter.writeString(value)
        }
        return this
    }

    @Throws(IOException::class)
    override fun value(value: Boolean): IStreamWriter {
        when (writerType) {
            StreamType.JSON -> jsonWriter.value(value)
            StreamType.CBOR -> cborWriter.writeBoolean(value)
        }
        return this
    }

    @Throws(IOException::class)
    override fun value(value: Double): IStreamWriter {
        when (writerType) {
            StreamType.CBOR -> cborWriter.writeNumber(value)
            StreamType.JSON -> jsonWriter.value(value)
        }
        return this
    }

    @Throws(IOException::class)
    override fun value(value: Long): IStreamWriter {
        when (writerType) {
            StreamType.JSON -> jsonWriter.value(value)
            StreamType.CBOR -> cborWriter.writeNumber(value)
        }
        return this
    }

    @Throws(IOException::class)
    override fun value(value: BigDecimal?): IStreamWriter {
        when (writerType) {
            StreamType.JSON -> jsonWriter.value(value)
            StreamType.CBOR -> cborWriter.writeNumber(value)
        }
        return this
    }

    @Throws(IOException::class)
    override fun value(value: Int): IStreamWriter {
        when (writerType) {
            StreamType.JSON -> jsonWriter.value(value)
            StreamType.CBOR -> cborWriter.writeNumber(value)
        }
        return this
    }

    @Throws(IOException::class)
    override fun value(value: ObjectRef) : IStreamWriter {
        // The method writes its own "object" field name, so the caller must not write a name
        // first. If either the id or the type is null or empty, nothing is written at all; for
        // example, an empty objectId leaves the field out entirely.
        if(value.objectId.isNotNullOrEmpty() && value.objectType.isNotNullOrEmpty()) {
            name("object")
            beginObject()
            // The id goes through writeId, so in CBOR it is stored as binary UUID bytes rather
            // than text.
            name("objectId").writeId(value.objectId)
            name("objectType").value(value.objectType)
            endObject()
        }
        return this
    }

    override fun value(value: InlineContainer?) : IStreamWriter {
        // A null container still produces an empty array []. Each inline item then serializes
        // itself by calling back into this writer.
        beginArray()
        value?.inline?.forEach {
            it.writeToStream(this)
        }
        endArray()
        return this
    }

    @Throws(GalderelException::class, IOException::class)
    override fun value(value: InlineDictionary?) : IStreamWriter {
        // The cast selects the InlineContainer overload, so a dictionary is written as an array of
        // its inline items. Without the cast, this call would resolve to itself and recurse.
        return value(value as InlineContainer?)
    }

    override fun value(value : ObjectContainer?) : IStreamWriter {
        // Unlike the InlineContainer overload, a null value here writes nothing at all, not even
        // brackets.
        value?.run { saveObjectContainer(this) }
        return this
    }

    @Throws(GalderelException::class, IOException::class)
    override fun <T : InlinePersistent> writeDTOList(list: List<T>): IStreamWriter {
        val listSize = list.size
        // Brackets are always written, so the caller's preceding name gets a value even for an
        // empty list.
        beginArray()
        for (i in 0 until listSize) {
            list[i].writeToStream(this)
        }
        endArray()
        return this
    }

    @Throws(IOException::class)
    override fun <T : Persistent> writeDTOListIds(list: ILazyLoadingDtoList<T>?) {
        // A null list or null ids still yields an empty array. Each id goes through writeId so
        // that the format-specific id encoding applies.
        beginArray()
        list?.ids?.forEach {
            writeId(it)
        }
        endArray()
    }

    @Throws(IOException::class)
    override fun writeStringList(list: List<String?>) {
        beginArray()
        list.forEach {
            value(it)
        }
        endArray()
    }

    override fun writeId(id: String): IStreamWriter {
        when (writerType) {
            // In JSON the id stays text. In CBOR it must parse as a UUID, because toUUID converts
            // it into the bytes passed to writeBinary.
            StreamType.JSON -> value(id)
            StreamType.CBOR -> {
                cborWriter.writeBinary(id.toUUID())
            }
        }
        return this
    }

    @Throws(IOException::class)
    override fun writeDateTime(value: Long, removeSeconds: Boolean): IStreamWriter {
        // A full date-time keeps its time part; only the seconds are optionally dropped.
        writeDateOrDateTime(value, false, removeSeconds)
        return this
    }

    @Throws(IOException::class)
    override fun writeDate(value: Long): IStreamWriter {
        // A date-only value always has its seconds removed and is formatted as a date, as
        // writeDateOrDateTime shows.
        writeDateOrDateTime(value, true, true)
        return this
    }

    /**
     * Method writes data from some file to the stream.
     * @param path - Path to file with data to save.
     * @return - Writer with updated state.
     */
    @Throws(GalderelException::class, IOException::class)
    override fun writeDataFromFile(path: String): IStreamWriter {
        when (writerType) {
            // JSON embeds the file as base64 text, while CBOR embeds its raw bytes as a binary
            // value.
            StreamType.JSON -> value(IOUtilities.readFromFileByBase64(path))
            StreamType.CBOR -> cborWriter.writeBinary(IOUtilities.readFromFileBinary(path))
        }
        return this
    }

    @Throws(IOException::class)
    override fun writeDataFromString(value: String): IStreamWriter {
        when (writerType) {
            StreamType.JSON -> value(value)
            // The input is expected to be base64. JSON passes it through unchanged, while CBOR
            // decodes it first, so both formats carry the same bytes.
            StreamType.CBOR -> cborWriter.writeBinary(JavaUtils.fromBase64AsByteArray(value))
        }
        return this
    }

    @Throws(IOException::class)
    override fun writeDataAsBinary(data: ByteArray) {
        // The JUnit assertion throws an AssertionError in JSON mode, so callers should check
        // isWriteDataAsBinaryEnabled first.
        Assert.assertTrue(writerType == StreamType.CBOR)
        cborWriter.writeBinary(data)
    }

    @Throws(IOException::class)
    override fun writeLastChanged(timestamp: Long): IStreamWriter {
        // The timestamp is written as a plain long in both formats, without the ISO 8601 or
        // time-zone handling that writeDateOrDateTime applies.
        return value(timestamp)
    }

    @Throws(IOException::class)
    override fun flush() {
        when(writerType) {
            StreamType.JSON -> jsonWriter.flush()
            StreamType.CBOR -> cborWriter.flush()
        }
    }

    @Throws(IOException::class)
    override fun close() = when(writerType) {
        StreamType.JSON -> jsonWriter.close()
        StreamType.CBOR -> cborWriter.close()
    }

    @Throws(IOException::class)
    override fun <T> writeArray(name: String, list: List<T>?, isWriteEmptyArray: Boolean, listProcessor: (List<T>) -> Unit): IStreamWriter {
        // A null list with isWriteEmptyArray false writes nothing, not even the name. A null list
        // with true writes name: []. A non-null empty list always writes name: []. The
        // listProcessor is responsible for writing the items between the brackets.
        if(list != null || isWriteEmptyArray) {
            name(name)
            beginArray()
            list?.run { listProcessor(this) }
            endArray()
        }
        return this
    }

    @Throws(IOException::class)
    override fun <T : Persistent> writeDtoLoadList(name: String, list: ILazyLoadingDtoList<T>?): IStreamWriter {
        // The block runs only when the lazy list, its loaded list and the getNonZeroSizeList
        // result are all non-null. Full items are written via writeToStream, and isWriteEmptyArray
        // is false, so no empty array is ever emitted here.
        list?.list?.getNonZeroSizeList()?.let {
            writeArray(name, it, false) { items ->
                items.forEach { item -> item.writeToStream(this) }
            }
        }
        return this
    }

    @Throws(IOException::class)
    override fun <T : Persistent> writeArrayIds(name: String, list: ILazyLoadingDtoList<T>?) {
        // A null or empty loaded list writes no field at all. Otherwise the field holds only the
        // items' ids, each encoded by writeId.
        if (list?.list.isNotNullNorEmpty()) {
            writeArray(name, list?.list, false) { listToWrite -> listToWrite.forEach { item -> writeId(item.id) } }
        }
    }

    private fun saveObjectContainer(value: ObjectContainer) {
        // A container whose inline is null writes nothing.
        value.inline?.writeToStream(this)
    }

    @Throws(IOException::class)
    private fun writeDateOrDateTime(value: Long, isDateOnly : Boolean, isRemoveSeconds : Boolean) {
        when(writerType) {
            // TimeUtil builds the text from the raw value and both flags, so no time-zone shift is
            // applied in JSON.
            StreamType.JSON -> value(TimeUtil.toISO8601(value, 0, isRemoveSeconds, isDateOnly))
            StreamType.CBOR -> {
                // CBOR stores epoch numbers, so trimming seconds is done numerically through
                // TimeUtil.trimSeconds.
                var correctedValue = if(isRemoveSeconds) {
                    TimeUtil.trimSeconds(value)
                } else {
                    value
                }
                // date-only values are shifted by the local time zone offset
                if(isDateOnly) {
                    // getOffset takes milliseconds since the epoch and returns the zone's offset
                    // at that instant, including daylight saving time. For example, in a UTC+2
                    // zone a date-only value grows by 7,200,000 ms, while JSON output is never
                    // shifted.
                    correctedValue += TimeZone.getDefault().getOffset(correctedValue).toLong()
                }
                value(correctedValue)
            }
        }
    }

}

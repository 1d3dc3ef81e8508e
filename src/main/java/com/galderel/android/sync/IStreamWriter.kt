/*
 * Defines a writer for output built from objects, arrays, names and values. It has begin and end
 * calls for objects and arrays, a name call, and value overloads for primitives, BigDecimal and
 * several entity types. Helpers write dates, ids, DTO lists, string lists and raw binary, file or
 * string payloads. Most methods return an IStreamWriter so calls can be chained. Since it extends
 * Closeable, a writer can be used in Kotlin use {} or a Java try-with-resources block.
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
import java.io.Closeable
import java.io.IOException
import java.math.BigDecimal

interface IStreamWriter : Closeable {
    @Throws(IOException::class)
    fun beginObject(): IStreamWriter

    @Throws(IOException::class)
    fun beginArray(): IStreamWriter

    @Throws(IOException::class)
    fun endObject(): IStreamWriter

    @Throws(IOException::class)
    fun endArray(): IStreamWriter

    @Throws(IOException::class)
    fun name(name: String?): IStreamWriter

    @Throws(IOException::class)
    fun value(value: Int): IStreamWriter

    @Throws(IOException::class)
    fun value(value: String?): IStreamWriter

    @Throws(IOException::class)
    fun value(value: BigDecimal?): IStreamWriter

    @Throws(IOException::class)
    fun value(value: Boolean): IStreamWriter

    /**
     * Declares no checked exceptions, so Java callers are not forced to catch any here, unlike
     * most of the other overloads.
     */
    fun value(value: ObjectContainer?): IStreamWriter

    @Throws(IOException::class)
    fun value(value: InlineContainer?): IStreamWriter

    /**
     * Declares GalderelException as well as IOException, so Java callers must handle both. The
     * same holds for writeDataFromFile and writeDTOList.
     */
    @Throws(GalderelException::class, IOException::class)
    fun value(value: InlineDictionary?): IStreamWriter
    fun isWriteDataAsBinaryEnabled(): Boolean

    @Throws(IOException::class)
    fun writeDataAsBinary(data: ByteArray)

    @Throws(GalderelException::class, IOException::class)
    fun writeDataFromFile(path: String): IStreamWriter

    @Throws(IOException::class)
    fun writeDataFromString(value: String): IStreamWriter

    @Throws(IOException::class)
    fun flush()

    @Throws(GalderelException::class, IOException::class)
    fun <T : InlinePersistent> writeDTOList(list: List<T>): IStreamWriter

    @Throws(IOException::class)
    fun <T : Persistent> writeDtoLoadList(
        name: String,
        list: ILazyLoadingDtoList<T>?
    ): IStreamWriter

    @Throws(IOException::class)
    fun writeDate(value: Long): IStreamWriter

    /**
     * removeSeconds is passed in by the caller for each date-time written.
     */
    @Throws(IOException::class)
    fun writeDateTime(value: Long, removeSeconds: Boolean): IStreamWriter

    @Throws(IOException::class)
    fun writeStringList(list: List<String?>)

    fun writeId(id: String): IStreamWriter

    @Throws(IOException::class)
    fun value(value: Long): IStreamWriter

    @Throws(IOException::class)
    fun value(value: Double): IStreamWriter

    @Throws(IOException::class)
    fun <T : Persistent> writeArrayIds(name: String, list: ILazyLoadingDtoList<T>?)

    @Throws(IOException::class)
    fun <T : Persistent> writeDTOListIds(list: ILazyLoadingDtoList<T>?)

    @Throws(IOException::class)
    fun value(value: ObjectRef): IStreamWriter

    @Throws(IOException::class)
    fun writeLastChanged(timestamp: Long): IStreamWriter

    /**
     * Takes a lambda, listProcessor, that receives the list, and a flag, isWriteEmptyArray, for
     * the empty-list case. The array name is passed along with them.
     */
    @Throws(IOException::class)
    fun <T> writeArray(
        name: String,
        list: List<T>?,
        isWriteEmptyArray: Boolean,
        listProcessor: (List<T>) -> Unit
    ): IStreamWriter
}

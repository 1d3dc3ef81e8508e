/*
 * Parses one synced translation object from a SyncStreamReader into a map of locale to
 * DTOValueTranslation. The public reader walks the object's fields and hands the values array to
 * readValues. Only after the whole object is consumed does it stamp the object id and field name
 * onto every DTO. Each DTO is built through the supplied reflective constructor and fills itself
 * from the stream.
 */
@file:JvmName("TranslationValueContainerUtils")

package com.galderel.android.components.translation.values.sync

import com.galderel.android.GalderelException
import com.galderel.android.entities.dto.DTOValueTranslation
import com.galderel.android.sync.SyncStreamReader
import com.galderel.extensions.areNotNull
import com.galderel.extensions.normaliseUUIDToUpperCaseWithoutDashes
import com.galderel.extensions.nullIfEmpty
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

private const val VALUES = "values"
private const val LOCALE = "locale"

/**
 * Returns null unless objectId, fieldName and values all appeared; unknown fields are skipped so
 * the reader stays aligned on the next name.
 */
@Throws(
    GalderelException::class,
    IOException::class,
    IllegalAccessException::class,
    InstantiationException::class,
    InvocationTargetException::class
)
fun readTranslationValueFromStream(
    reader: SyncStreamReader,
    constructor: Constructor<DTOValueTranslation>,
): Map<String, DTOValueTranslation>? {
    reader.beginObject()
    var objectId: String? = null
    var fieldName: String? = null
    var values: Map<String, DTOValueTranslation>? = null
    var result: Map<String, DTOValueTranslation>? = null
    while (reader.hasNext()) {
        when (reader.nextName()) {
            "fieldName" -> fieldName =
                reader.nextString().lowercase()

            "objectId" -> objectId =
                reader.nextString().normaliseUUIDToUpperCaseWithoutDashes()

            VALUES -> values = readValues(reader, constructor)
            else -> reader.skipValue()
        }
    }
    reader.endObject()

    // Stamping waits until after endObject because objectId and fieldName may arrive after the
    // values array in the stream.
    if (areNotNull(
            objectId,
            fieldName
        ) && values != null
    ) {
        result = values
        result.entries.forEach {
            it.value.objectId = objectId
            it.value.fieldName = fieldName
        }
    }
    return result

}

// Reads the translations array, keyed by locale; entries without a locale are dropped.
@Throws(
    GalderelException::class,
    IOException::class,
    IllegalAccessException::class,
    InstantiationException::class,
    InvocationTargetException::class
)
private fun readValues(
    reader: SyncStreamReader,
    constructor: Constructor<DTOValueTranslation>,
): Map<String, DTOValueTranslation> {
    val result = mutableMapOf<String, DTOValueTranslation>()
    reader.beginArray()
    while (reader.hasNext()) {
        val item = constructor.newInstance()
        var locale: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val next = reader.nextName()
            // The DTO gets first claim on each field name and only names it declines are checked
            // for locale, so a DTO that consumes locale itself leaves the key null and its entry
            // dropped.
            val isReaded = item.readFromStream(reader, next)
            if (!isReaded) {
                when (next) {
                    LOCALE -> locale = reader.nextString()
                    else -> reader.skipValue()
                }
            }
        }
        reader.endObject()
        locale?.nullIfEmpty()?.let {
            // A repeated locale overwrites the earlier item, so the last one in the array wins.
            result[it] = item
        }
    }
    reader.endArray()
    return result.toMap()
}

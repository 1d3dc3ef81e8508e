/*
 * Reads and writes object references in the sync stream format and builds a query filter for
 * related objects.
 */
package com.galderel.android.entities.util

import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.extensions.isNotNullOrEmpty

import java.io.IOException

@Throws(IOException::class)
fun readObjectRefOrNull(reader: SyncStreamReader): ObjectRef? {
    // Consumes the whole object and skips unknown fields, so the reader stays in step even when
    // null is returned for a missing field.
    reader.beginObject()
    var objectId: String? = null
    var objectType: String? = null

    while (reader.hasNext()) {
        when(reader.nextName()) {
            "objectId" -> objectId = reader.readId()
            "objectType" -> objectType = reader.nextString()
            else -> reader.skipValue()
        }
    }
    reader.endObject()

    return if (objectId != null && objectType != null) {
        ObjectRef(objectType, objectId)
    } else {
        null
    }
}

@Throws(IOException::class)
fun writeObjectRef(writer: IStreamWriter, objectId: String?, objectType: String?) {
    // Writes nothing, not even the "object" key, when either value is null or empty.
    if (objectId.isNotNullOrEmpty() && objectType.isNotNullOrEmpty()) {
        writer.name("object")
        writer.beginObject()
        objectId?.let {
            writer.name("objectId").writeId(objectId)
        }
        writer.name("objectType").value(objectType)
        writer.endObject()
    }
}

/**
 * Single quotes are doubled, so "a'b" becomes objectId = 'a''b'.
 */
fun getRelatedObjectFilter(relatedObjectId: String): String =
    " objectId = '${relatedObjectId.replace("'", "''")}' "

fun ObjectRef?.getRelatedObjectOrNull(): DTOSyncObject? =
    this?.relatedObject

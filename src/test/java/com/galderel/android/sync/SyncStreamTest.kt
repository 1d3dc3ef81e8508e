/*
 * Checks that the sync stream reads back what its writer puts out, in both formats. Each test
 * writes one top-level object into memory with SyncStreamWriter through the shared write helper,
 * then reads the same bytes with a SyncStreamReader of the same StreamType. Every test loops over
 * all StreamType values, so each format is checked by the same assertions.
 */
package com.galderel.android.sync

import com.galderel.android.database.itf.InlinePersistent
import com.galderel.android.sync.bff.sync.readError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** The sync stream in both formats: what the writer puts out reads back, and the error bodies of the back end are read. */
class SyncStreamTest {

    /**
     * Wraps the body in beginObject and endObject and flushes before taking the bytes, so the
     * reader gets one complete object. The reader is returned unread, so callers either start with
     * beginObject themselves or hand it to a reading function.
     */
    private fun write(type: StreamType, body: IStreamWriter.() -> Unit): SyncStreamReader {
        val out = ByteArrayOutputStream()
        SyncStreamWriter(out, type).apply { beginObject(); body(); endObject(); flush() }
        return SyncStreamReader(ByteArrayInputStream(out.toByteArray()), null, type)
    }

    @Test
    fun anEmptyListOfObjectsIsWrittenAsAnEmptyArray() = StreamType.values().forEach { type ->
        val reader = write(type) {
            // An empty list must still come out as an array, so beginArray, a false hasNext and
            // endArray are read and the next name follows at once.
            name("steps").writeDTOList(emptyList<InlinePersistent>())
            name("subject").value("Repair")
        }
        reader.beginObject()
        assertEquals("steps", reader.nextName())
        reader.beginArray()
        assertFalse(reader.hasNext())
        reader.endArray()
        assertEquals("subject", reader.nextName())
        assertEquals("Repair", reader.nextString())
    }

    @Test
    fun anErrorKeepsItsTextAndNumbersPastFieldsOfOtherKinds() = StreamType.values().forEach { type ->
        val reader = write(type) {
            // Fields of every other kind come before title and code: null, boolean, decimal, a
            // nested object holding an array, and a string list. readError has to step over each
            // of them to reach the two it keeps.
            name("detail").value(null as String?)
            name("retryable").value(false)
            name("ratio").value(0.5)
            name("source").beginObject().name("lines").beginArray().value(3).endArray().endObject()
            name("fields").writeStringList(listOf("subject"))
            name("title").value("Conflict")
            name("code").value(409)
        }
        // The status 400 is passed in, while code 409 is read from the body, so the test shows the
        // two are kept apart.
        val error = readError("A1", 400, reader)
        assertEquals("$type", "Conflict", error.title)
        assertEquals(409, error.code)
        assertEquals(400, error.status)
    }
}

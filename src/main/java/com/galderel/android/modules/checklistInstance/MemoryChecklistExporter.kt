/*
 * Exports checklist output into a caller-supplied in-memory byte buffer.
 */
package com.galderel.android.modules.checklistInstance

import com.galderel.android.entities.checklist.ChecklistChapter
import java.io.ByteArrayOutputStream
import java.io.OutputStream

class MemoryChecklistExporter(
        var stream: ByteArrayOutputStream,
        chapters: List<ChecklistChapter>
) : ChecklistExporter(chapters) {
    override fun getOutputStream(): OutputStream {
        // Resetting discards earlier bytes, so each export starts from an empty buffer.
        stream.reset()
        return stream;
    }
}

/*
 * Sends checklist export output to a file at the path given on construction.
 */
package com.galderel.android.modules.checklistInstance

import com.galderel.android.entities.checklist.ChecklistChapter
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream

open class FileChecklistExporter(
        private var instanceValueFilePath: String,
        chapters: List<ChecklistChapter>
) : ChecklistExporter(chapters) {
    @Throws(FileNotFoundException::class)
    override fun getOutputStream(): OutputStream {
        // Each call opens a new stream that truncates any existing file; an unopenable path throws
        // FileNotFoundException.
        return FileOutputStream(instanceValueFilePath)
    }
}

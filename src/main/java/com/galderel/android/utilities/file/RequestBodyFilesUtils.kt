/*
 * Creates empty uniquely named temp files for HTTP request bodies under one internal-storage
 * directory, and can delete that directory. Both operations use the same path helper.
 */
@file:JvmName("RequestBodyFilesUtils")

package com.galderel.android.utilities.file

import androidx.annotation.WorkerThread
import com.galderel.android.components.storage.StorageProvider
import com.galderel.android.utilities.FileUtil
import java.io.File
import java.util.UUID

private const val REQUEST_BODY_FILES_DIR = "requestBodyFiles"

@WorkerThread
fun createFileForHttpRequestBody(): String {
    val dirPath = getRequestBodyFilesDirPath()
    FileUtil.createDir(dirPath)
    // A random UUID name keeps calls from reusing another request's file.
    val fileName = UUID.randomUUID().toString() + ".tmp"
    val file = File(dirPath, fileName)
    file.createNewFile()
    return file.absolutePath
}

private fun getRequestBodyFilesDirPath(): String {
    return "${StorageProvider.internalStorageDirectory}${File.separator}$REQUEST_BODY_FILES_DIR"
}

@WorkerThread
fun deleteRequestBodyFilesDir() {
    // Uses the same directory path that createFileForHttpRequestBody writes into.
    FileUtil.deleteFile(getRequestBodyFilesDirPath())
}

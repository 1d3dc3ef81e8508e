package com.galderel.android.utilities.file

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.utilities.FileUtil
import java.util.regex.Pattern
import kotlinx.coroutines.launch

/**
 * Longest part of the name kept verbatim before the hash of the remainder is appended.
 */
private const val MAX_FILE_NAME_WITHOUT_HASH = 230
private val FILE_NAMING_COMPILED_PATTERN = Pattern.compile("[^0-9a-zA-Z-.,_]")

fun deleteFileAsync(path: String?) {
    ScopeProvider.application.launch(DispatcherProvider.default) {
        FileUtil.deleteFile(path)
    }
}

fun formatFileName(fileName: String): String {
    var name = fileName
    // over-long names are cut and the remainder replaced by its hash
    if (name.length > MAX_FILE_NAME_WITHOUT_HASH) {
        // Example: a 240-character name keeps its first 230 characters, then the hashCode of the
        // last 10; the hash may begin with '-'.
        name = name.substring(0, MAX_FILE_NAME_WITHOUT_HASH) + name.substring(MAX_FILE_NAME_WITHOUT_HASH).hashCode()
    }
    // Every character other than digits, ASCII letters, '-', '.', ',' and '_' becomes '_'.
    return FILE_NAMING_COMPILED_PATTERN.matcher(name).replaceAll("_")
}

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object FileUtils {

    @JvmStatic
    fun deleteFileAsync(path: String?) = com.galderel.android.utilities.file.deleteFileAsync(path)

    @JvmStatic
    fun formatFileName(fileName: String): String = com.galderel.android.utilities.file.formatFileName(fileName)
}

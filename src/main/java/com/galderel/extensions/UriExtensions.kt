/*
 * Extensions that read a display name and a file extension from a possibly null Uri, plus a
 * null-safe view of its path segments.
 */
package com.galderel.extensions

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Returns null for a null Uri or any scheme other than content or file; content Uris take the
 * display-name column of the first row the resolver returns.
 */
fun Uri?.getName(context: Context): String? {
    var result: String? = null
    when (this?.scheme) {
        "content" -> {
            val cursor = context.contentResolver?.query(this, null, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) {
                        result = it.getString(index)
                    }
                }
            }
        }
        "file" -> {
            this!!.path?.let {
                result = File(it).name
            }
        }
    }

    return result
}

fun Uri?.getExtension(context: Context): String? {
    if (this == null) {
        return null
    }
    val contentResolver = context.contentResolver
    var type: String? = null
    if (contentResolver != null) {
        type = contentResolver.getType(this)
    }
    // Tries three sources in turn: the extension for the resolver's MIME type, the extension of
    // the path, then whatever follows the last dot of the whole Uri string, e.g. a string ending
    // in 'b.tar.gz' yields 'gz'.
    var extension: String? = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
    if (extension == null) {
        extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(this.path)).toString())
        if (extension == null) {
            val index = this.toString().lastIndexOf(".")
            if (index != -1) {
                extension = this.toString().substring(index + 1)
            }
        }
    }
    return extension
}

val Uri.pathSegmentsOrEmpty
    get() = pathSegments ?: emptyList()

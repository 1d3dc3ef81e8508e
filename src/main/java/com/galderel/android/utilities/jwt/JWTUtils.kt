/*
 * Decodes the middle segment of a dot-separated JWT string from URL-safe Base64 as UTF-8 JSON into
 * the given class. It returns null for a null string or one without a dot.
 */
package com.galderel.android.utilities.jwt

import android.util.Base64
import com.galderel.android.database.impl.ParserTool
import java.nio.charset.StandardCharsets

fun <T> String?.decodeJWTBody(type: Class<T>): T? {
    if (this == null) return null

    val parts = this.split('.')

    if (parts.size > 1) {
        val decodeValue = Base64.decode(parts[1], Base64.URL_SAFE)
        val content = String(decodeValue, StandardCharsets.UTF_8)

        return ParserTool.deserializeJsonByClass(content, type)
    }

    return null
}

/*
 * Decodes Base64 text to bytes using Android's default flags.
 */
package io.gallero.sdk.common

import android.util.Base64

object ByteArrayJson {
    fun fromBase64(base64: String): ByteArray = Base64.decode(base64, Base64.DEFAULT)
}

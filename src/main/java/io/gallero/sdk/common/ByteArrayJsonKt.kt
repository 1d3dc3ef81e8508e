/*
 * Encodes bytes as Base64 text; the default flags insert line breaks.
 */
@file:JvmName("ByteArrayJsonKt")

package io.gallero.sdk.common

import android.util.Base64

fun ByteArray.toBase64(): String = String(Base64.encode(this, Base64.DEFAULT))

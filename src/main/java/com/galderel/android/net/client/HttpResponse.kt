/*
 * Read-only view of a finished HTTP response: status, content metadata, headers by name or by
 * index up to headerCount, and the body as stream or string; close() releases it.
 */
package com.galderel.android.net.client

import java.io.IOException
import java.io.InputStream

interface HttpResponse {

    fun close()

    val statusCode: Int

    val contentType: String

    val contentEncoding: String

    @get:Throws(IOException::class)
    val responseBodyAsInputStream: InputStream

    val responseBodyAsString: String

    val statusMessage: String

    val contentLength: Long

    fun getHeader(name: String): String?

    val headerCount: Int

    fun getHeaderValueAt(index: Int): String

    fun getHeaderNameAt(index: Int): String

    val contentDisposition: String?
}

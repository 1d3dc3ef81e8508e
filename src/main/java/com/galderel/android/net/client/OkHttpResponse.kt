/*
 * Adapts an OkHttp Response to the HttpResponse interface by reading its code, message, headers,
 * body and media type once at construction. The string and stream accessors both read the same
 * ResponseBody, so a body should be read through only one of them, and close releases it.
 * Content-Encoding and Content-Disposition come from a lookup that returns a value only when
 * exactly one header of that name exists.
 */
package com.galderel.android.net.client

import com.galderel.extensions.empty
import java.io.IOException
import java.io.InputStream
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

data class OkHttpResponse(val response: Response) : HttpResponse {

    private val body = response.body
    private val code = response.code
    private val message = response.message
    private val headers: Headers = response.headers
    private val mediaType = if (body != null) body.contentType() else null
    private var cachedContentEncoding: String? = null

    /**
     * string() reads the whole body, so a later stream read gets no data; with no body the result
     * is an empty string.
     */
    override val responseBodyAsString: String
        get() = body?.string() ?: String.empty

    @get:Throws(IOException::class)
    override val responseBodyAsInputStream: InputStream
        get() {

            if (body != null) {
                val inputStream = body.byteStream()
                if (inputStream != null) {
                    return inputStream
                }
            }

            // Reached when the response has no body.
            throw IOException("Failed to create InputStream - Response body was null")
        }

    override val statusCode: Int
        get() = code

    override val statusMessage: String
        get() = message

    override fun getHeaderValueAt(index: Int): String {
        return headers.value(index)
    }

    override fun getHeaderNameAt(index: Int): String {
        return headers.name(index)
    }

    override val headerCount: Int
        get() {
            return headers.size
        }

    override fun getHeader(name: String): String? {
        return headers.get(name)
    }

    override val contentType: String
        get() = mediaType?.toString() ?: String.empty

    /**
     * Gives -1 when there is no body, the same value OkHttp uses for an unknown length.
     */
    override val contentLength: Long
        get() = body?.contentLength() ?: -1

    override fun close() {
        body?.close()
    }

    override val contentEncoding: String
        get() {
            // we don't expect for the value to change so we save it here forever
            if (cachedContentEncoding == null) {
                // Only a non-null value is cached, so a missing or repeated header is looked up
                // again on every access and yields an empty string.
                val value = getValueFromHeader("Content-Encoding")
                if (value != null) {
                    cachedContentEncoding = value
                }
            }

            return cachedContentEncoding ?: String.empty
        }

    override val contentDisposition: String?
        get() {
            return getValueFromHeader("Content-Disposition")
        }

    /**
     *  @param name - name of the header to find
     *  @return the value if EXACTLY ONE header is found with the same given name,
     *   null if none or more than one are found
     */
    private fun getValueFromHeader(name: String): String? {
        val valueList = headers.values(name)
        // For example, two Content-Encoding headers give a list of size 2, so the result is null.
        return if (valueList.size == 1) valueList[0] else null
    }
}

package com.galderel.android.net.client

/**
 * Gets the content length from the http response. If the response gives none, the
 * attachment header [X-Attachment-Content-Length] is used, if present.
 *
 * @return The content length or -1 if it is unknown or cannot be parsed
 */
fun getContentLength(response: HttpResponse?): Long {
    // -1 from contentLength means unknown, so the header is tried. For example, a header value of
    // "512" gives 512, and "abc" gives -1.
    return try {
        response?.contentLength?.takeIf { it != -1L }
            ?: response?.getHeader("X-Attachment-Content-Length")?.toLong() ?: -1L
    } catch (nfe: NumberFormatException) {
        -1L
    }
}

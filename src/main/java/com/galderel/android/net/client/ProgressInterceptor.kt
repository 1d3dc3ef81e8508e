/*
 * Replaces each request that has a body with a copy using the same method, whose body is a
 * ProgressRequestBodyFromFile around the original body and the listener.
 */
package com.galderel.android.net.client

import com.galderel.android.entities.sync.attachmentbackgroundsync.IAttachmentExtendedProgressCallback
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor that wraps the request body in a [ProgressRequestBodyFromFile], so the
 * [listener] is told about every chunk written and can cancel between chunks. Requests without a
 * body pass unchanged.
 */
class ProgressInterceptor(private val listener: IAttachmentExtendedProgressCallback) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A request without a body, such as a GET, goes on unchanged.
        val body = request.body ?: return chain.proceed(request)
        return chain.proceed(
            request.newBuilder()
                .method(request.method, ProgressRequestBodyFromFile(body, listener))
                .build()
        )
    }
}

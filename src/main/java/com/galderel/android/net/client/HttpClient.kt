package com.galderel.android.net.client

import android.content.Context
import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.net.RequestInformation
import okhttp3.Interceptor
import okhttp3.Request

/**
 * Proxy that forwards every call to the injected [httpClientDelegate],
 * or to [HttpClientImpl] when no delegate is set.
 */
@Suppress("NAME_SHADOWING")
object HttpClient : IHttpClient {

    // injected client if set, otherwise the default implementation
    private val delegate: IHttpClient = httpClientDelegate ?: HttpClientImpl

    /**
     * Builds the http request
     * @param requestInfo The Request info like query parameters, request, headers etc
     * @return HttpRequest
     */
    override fun buildRequest(requestInfo: RequestInformation): Request =
        delegate.buildRequest(requestInfo)

    /**
     * Builds the request url
     * @param baseUrl The base url
     * @param queryParameters The query parameters for the request
     * @return The request uri
     */
    override fun buildUrl(baseUrl: String, queryParameters: Map<String, String>): String =
        delegate.buildUrl(baseUrl, queryParameters)

    /**
     * Cancellation is forwarded unchanged; whether an unknown request is ignored depends on the
     * delegate.
     */
    override fun cancelRequest(requestInformation: RequestInformation) =
        delegate.cancelRequest(requestInformation)

    /**
     * Executes the httpRequest
     * @param request The request info
     * @return The http response.
     */
    @WorkerThread
    override fun execute(request: RequestInformation): HttpResponse =
        delegate.execute(request)

    /**
     * Executes the httpRequest with Progress
     * @param requestInformation The request info
     * @param networkInterceptor to be injected.
     * @return The http response.
     */
    @WorkerThread
    @Throws(GalderelException::class)
    override fun executeWithProgress(
        requestInformation: RequestInformation,
        networkInterceptor: Interceptor?
    ): HttpResponse = delegate.executeWithProgress(requestInformation, networkInterceptor)

    /**
     * Checks connectivity between device and server
     * @param context Context
     * @return true if connected, else false
     */
    override fun isConnected(context: Context): Boolean = delegate.isConnected(context)

    /**
     * Checks if the connection is metered
     * @param context Context
     * @return true if the connection is metered, false otherwise
     */
    override fun isConnectionMetered(context: Context): Boolean =
        delegate.isConnectionMetered(context)
}

package com.galderel.android.net.client

import android.content.Context
import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.net.RequestInformation
import okhttp3.Interceptor
import okhttp3.Request
import androidx.annotation.VisibleForTesting

/**
 * These pins mirror the ones used in HttpClientImpl, but these host patterns differ from the ones
 * registered there.
 */
private const val PIN_SHA256_DEV = "sha256/cQC3qxZ9lOeLp0DXA939+E7+Owtz9PuELJcvpc0Xix4="
private const val PIN_SHA256_DEV_BACKUP = "sha256/qjOCu+0bCtV8UlBQRidatWlgX6dvDgknPCtvmkXNhkE="
private const val PIN_SHA256_DEV_OLD = "sha256//hE0LyziMBb5co26mjP31dIrGWqr+MuABLp3mVM0Hts="

private const val PIN_SHA256_PRODUCTION = "sha256/IfbHVHCoTj3T6kg7NTCD9/eZcdtKjVIxb9WvDCJWh1M="
private const val PIN_SHA256_PRODUCTION_OLD = "sha256/v8o90UcSe1hDHzkDV+FT0Yhv4XrJmjD8xktCZLFVa0E="
private const val PIN_SHA256_PRODUCTION_OLD_BACKUP =
    "sha256/VD+9GxEiEtgkTmv4gWerk4RVVWeuooA9Lnbc5yqmuCY="
private const val PIN_SHA256_PRODUCTION_BACKUP = "sha256/fopnQBI2NkOuTFR02+QgxNYZsmIX5aDAqTsAwvRwX/Q="

private const val PIN_SHA256_CHINA = "sha256/I84/pMtWvBc/QPtqAEY0TYPgIhf9Utb+zJ4P9P5FJqw="
private const val PIN_SHA256_CHINA_BACKUP = "sha256/7aS5bJFVtOQQRuzA5JGrGwPv+cDtb3Bfizj72KKfpmc="

private const val HOST_DEV = "*.old-stage.example"
private const val HOST_PRODUCTION = "*.old-main.example"
private const val HOST_CHINA = "*.old-region.example"

/**
 * Both timeouts are in seconds.
 */
private const val CONNECTION_TIMEOUT = 180L
private const val READ_TIMEOUT = 180L

/**
 * Status codes that callers treat as success.
 */
const val STATUS_OK = 200
const val STATUS_NOT_MODIFIED = 304
const val STATUS_CREATED = 201

/**
 * Replaceable [IHttpClient], visible for tests.
 */
@VisibleForTesting
var httpClientDelegate: IHttpClient? = null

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

package com.galderel.android.net.client

import android.content.Context
import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.net.RequestInformation
import okhttp3.Interceptor
import okhttp3.Request

/**
 * Implemented by HttpClientImpl. Blocking calls must run off the main thread.
 */
interface IHttpClient {

    /**
     * Runs a http request as synchronous.
     *
     * @param request Information about what to call.
     * @return the response from the server.
     */
    @WorkerThread
    @Throws(GalderelException::class)
    fun execute(request: RequestInformation): HttpResponse

    /**
     * Runs a http request as synchronous with progress information
     *
     * @param requestInformation Information holder.
     * @param networkInterceptor optional [okhttp3.Interceptor] added to the client as network interceptor.
     * @return the response from the server.
     */
    @WorkerThread
    @Throws(GalderelException::class)
    fun executeWithProgress(
        requestInformation: RequestInformation,
        networkInterceptor: Interceptor?,
    ): HttpResponse

    /**
     * Cancels the queued or running calls of a request.
     *
     * @param requestInformation The request to be canceled.
     */
    fun cancelRequest(requestInformation: RequestInformation)

    /**
     * Checks whether the device is connected to a network or not.
     *
     * @param context The application or activity context.
     * @return true if the active network is connected or connecting, false otherwise
     */
    fun isConnected(context: Context): Boolean
    /**
     * Returns true only when the active network is reported as metered; false if unknown.
     */
    fun isConnectionMetered(context: Context): Boolean

    /**
     * Build Url with Params
     */
    fun buildUrl(baseUrl: String, queryParameters: Map<String, String>): String

    /**
     * Builds the request without executing it. executeWithProgress calls it again before a retry
     * so it picks up refreshed headers.
     */
    fun buildRequest(requestInfo: RequestInformation): Request
}

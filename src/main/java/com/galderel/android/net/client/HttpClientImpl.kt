/*
 * Sends HTTP requests described by RequestInformation through OkHttp and adds connectivity and URL
 * helpers. Every client shares the certificate pins and 180 second timeouts, and requests without
 * an interceptor share one client. executeWithProgress registers the client under the request tag,
 * refreshes the token, builds the request, runs it, and retries once after a refresh on an
 * unauthorized response. cancelRequest depends on that registration, which lasts only while
 * execution runs, and on the tag buildRequest puts on each Request.
 */
package com.galderel.android.net.client

import android.content.Context
import android.net.ConnectivityManager
import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.oauth.refreshTokenIfExpired
import com.galderel.android.entities.oauth.refreshTokenIfUserIsNotAuthorized
import com.galderel.android.net.RequestInformation
import com.galderel.extensions.TAG
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullAndTrue
import com.dynatrace.android.callback.OkCallback
import okhttp3.Call
import okhttp3.CertificatePinner
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import utilities.Trace
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object HttpClientImpl : IHttpClient {

    /**
     * Parsed once; getMediaType chooses between them for string and file bodies.
     */
    private val mediaTypeJson: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()
    private val mediaTypeCbor: MediaType? = "application/cbor".toMediaTypeOrNull()
    /**
     * Maps a request tag to the client running it, so cancelRequest can find that client's
     * dispatcher. It is a ConcurrentHashMap, and an entry lives only while executeWithProgress runs.
     */
    private var currentClients: MutableMap<String, OkHttpClient> = ConcurrentHashMap()
    private val cloudLogger = CloudLogger

    /**
     * Several pins per host pattern: OkHttp accepts a connection when any pin for the matching
     * pattern matches the server's chain, and hosts matching no pattern are not pinned.
     */
    private val certificatePinner = CertificatePinner.Builder()
        .add("*.stage.example", "sha256//hE0LyziMBb5co26mjP31dIrGWqr+MuABLp3mVM0Hts=")
        .add("*.main.example", "sha256/v8o90UcSe1hDHzkDV+FT0Yhv4XrJmjD8xktCZLFVa0E=")
        .add("*.main.example", "sha256/VD+9GxEiEtgkTmv4gWerk4RVVWeuooA9Lnbc5yqmuCY=")
        .add("*.region.example", "sha256/I84/pMtWvBc/QPtqAEY0TYPgIhf9Utb+zJ4P9P5FJqw=")
        .add("*.region.example", "sha256/7aS5bJFVtOQQRuzA5JGrGwPv+cDtb3Bfizj72KKfpmc=")
        .add("*.stage.example", "sha256/cQC3qxZ9lOeLp0DXA939+E7+Owtz9PuELJcvpc0Xix4=")
        .add("*.stage.example", "sha256/qjOCu+0bCtV8UlBQRidatWlgX6dvDgknPCtvmkXNhkE=")
        .add("*.main.example", "sha256/IfbHVHCoTj3T6kg7NTCD9/eZcdtKjVIxb9WvDCJWh1M=")
        .add("*.region.example", "sha256/IfbHVHCoTj3T6kg7NTCD9/eZcdtKjVIxb9WvDCJWh1M=")
        .add("*.main.example", "sha256/fopnQBI2NkOuTFR02+QgxNYZsmIX5aDAqTsAwvRwX/Q=")
        .add("*.region.example", "sha256/fopnQBI2NkOuTFR02+QgxNYZsmIX5aDAqTsAwvRwX/Q=")
        .build()

    /**
     * A new client is built on every call, with its own dispatcher and connection pool. The
     * caller's interceptor is added before the diagnostics one, so it runs first on the outgoing
     * request.
     */
    private fun getClient(networkInterceptor: Interceptor?): OkHttpClient {
        return OkHttpClient.Builder()
            .certificatePinner(certificatePinner)
            .connectTimeout(180L, TimeUnit.SECONDS)
            .readTimeout(180L, TimeUnit.SECONDS)
            .apply {
                networkInterceptor?.let(::addNetworkInterceptor)
                //adds the diagnostics network interceptor, when one is available
                GalderelApplication.getDiagnosticsComponent()?.networkInterceptor?.run {
                    Trace.i(this@HttpClientImpl.TAG, "Adding network interceptor for diagnostic purposes")
                    addNetworkInterceptor(this as Interceptor)
                }
            }.build()
    }

    /**
     * Shared client for requests that bring no network interceptor of their own.
     */
    private val noInterceptorClient: OkHttpClient = getClient(null)
    /**
     * Only the null case reuses the shared client; any interceptor gets a client of its own.
     */
    private fun getClientForRequest(networkInterceptor: Interceptor?): OkHttpClient {
        return if (networkInterceptor == null) noInterceptorClient else getClient(networkInterceptor)
    }

    @WorkerThread
    @Throws(GalderelException::class)
    override fun execute(request: RequestInformation): HttpResponse {
        return executeWithProgress(requestInformation = request, networkInterceptor = null)
    }

    @WorkerThread
    @Throws(GalderelException::class)
    override fun executeWithProgress(
        requestInformation: RequestInformation,
        networkInterceptor: Interceptor?,
    ): HttpResponse {
        var httpRequest: Request? = null
        try {
            // Runs before the client is registered, so anything thrown here leaves currentClients
            // untouched and httpRequest null, which skips the cloud error log.
            requestInformation.requestCallback?.throwOnCancelled()
            var client = getClientForRequest(networkInterceptor)
            // Registered before any network work so cancelRequest can reach this client during the
            // refresh and both calls; a second request with the same tag replaces the entry, and
            // whichever finishes first removes it.
            currentClients[requestInformation.requestTag] = client
            refreshTokenIfExpired(client, requestInformation)
            // Built after the refresh step because buildRequest reads the request's headers at
            // call time.
            httpRequest = buildRequest(requestInformation)
            var response = OkCallback.execute(client.newCall(httpRequest))
            cloudLogger.logRequestResponse(response)
            //if the user was not authorized and the access token got refreshed, build the request again and retry.
            if (refreshTokenIfUserIsNotAuthorized(client, requestInformation, response.code)) {
                //execute request again and pass the response to the caller.
                httpRequest = buildRequest(requestInformation)
                // Only one retry is made; this response is returned whatever its code.
                response = OkCallback.execute(client.newCall(httpRequest))
                cloudLogger.logRequestResponse(response)
            }
            return OkHttpResponse(response)
        } catch (e: GalderelException) {
            // httpRequest is still null when the failure came before buildRequest, so nothing is
            // logged then.
            if (httpRequest != null) cloudLogger.logRequestError(httpRequest, e)
            throw e
        } catch (e: Exception) {
            //log error to cloud before throw.
            if (httpRequest != null) cloudLogger.logRequestError(httpRequest, e)
            Trace.e(TAG, "network call exception", e)
            // Any other exception, including the IOException OkHttp raises for a cancelled call,
            // becomes a ConnectionException carrying the IOException error name and the original
            // message.
            throw GalderelException(
                GalderelException.Error.ConnectionException,
                GalderelException.Error.IOException.name,
                e.message,
                null
            )
        } finally {
            // Runs on success and failure alike, so a client can be found for cancelling only
            // while its request executes.
            currentClients.remove(requestInformation.requestTag)
        }
    }

    override fun cancelRequest(requestInformation: RequestInformation) {
        val requestTag = requestInformation.requestTag
        // The shared client's dispatcher also holds other requests' calls, so only calls tagged
        // with this request's tag are cancelled, queued and running; a tag with no registered
        // client is ignored.
        currentClients[requestTag]?.apply {
            cancelRequestFor(dispatcher.queuedCalls(), requestTag)
            cancelRequestFor(dispatcher.runningCalls(), requestTag)
        }
    }

    override fun isConnected(context: Context): Boolean {
        val networkInfo =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        //no active network means not connected
        return networkInfo?.isConnectedOrConnecting == true
    }

    override fun isConnectionMetered(context: Context): Boolean {
        return (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .isActiveNetworkMetered.isNotNullAndTrue
    }

    override fun buildUrl(baseUrl: String, queryParameters: Map<String, String>): String {
        // toHttpUrl throws IllegalArgumentException for a malformed base URL. Query parameters
        // already in baseUrl are kept and new ones appended with encoding, e.g. q to "a b" adds
        // q=a%20b.
        return baseUrl.toHttpUrl()
            .newBuilder()
            .apply {
                for (i in queryParameters) {
                    addQueryParameter(
                        name = i.key,
                        value = i.value
                    )
                }
            }
            .build()
            .toString()
    }

    override fun buildRequest(requestInfo: RequestInformation): Request {
        return Request.Builder()
            .url(requestInfo.url)
            .tag(requestInfo.requestTag)
            .headers(requestInfo.getHeaders().toHeaders())
            .apply {
                val requestBody = getRequestBody(requestInfo)
                // The method string is matched exactly, so lowercase or other methods stay GET and
                // the built body goes unused; DELETE never sends a body.
                when (requestInfo.requestType) {
                    "POST" -> requestBody?.let(::post)
                    "PATCH" -> requestBody?.let(::patch)
                    "PUT" -> requestBody?.let(::put)
                    "DELETE" -> delete(null)
                    else -> {}
                }

            }.build()
    }

    /**
     * Null values are sent as String.empty() rather than dropped, so every key appears in the
     * form.
     */
    private fun FormBody.Builder.addAll(
        formParameters: Map<String, String?>
    ): FormBody.Builder {
        formParameters.entries.forEach {
            add(it.key, it.value ?: String.empty())
        }
        return this
    }

    /**
     * First match wins: form parameters, then string content, then file path; with none, an empty
     * form body is used, so POST, PATCH and PUT always carry a body.
     */
    private fun getRequestBody(requestInfo: RequestInformation): RequestBody = when {
        //Check if we need to send post parameters
        requestInfo.hasFormParameters() -> FormBody.Builder().addAll(requestInfo.formParameters).build()
        requestInfo.hasStringRequestBody() -> RequestBody.create(getMediaType(requestInfo), requestInfo.postContent)
        requestInfo.hasFilePathRequestBody() -> RequestBody.create(getMediaType(requestInfo), File(requestInfo.filePath))
        else -> FormBody.Builder().build()
    }

    private fun getMediaType(requestInfo: RequestInformation): MediaType? {
        // Exact match on key and value, so "application/cbor; charset=..." or a differently cased
        // key falls back to JSON.
        return if (requestInfo.headers["Content-Type"] == "application/cbor") {
            mediaTypeCbor
        } else {
            mediaTypeJson
        }
    }

    private fun cancelRequestFor(calls: List<Call>, requestTag: String) {
        calls.filterTo(mutableListOf()) { requestTag == it.request().tag() }.forEach { it.cancel() }
    }
}

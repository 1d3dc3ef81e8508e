/*
 * Builds a GET request to the polling URL for one DTO name when constructed, executes it on a
 * worker thread and hands the outcome to a callback on the main thread. The init block derives the
 * URL from the current company and the stored user credentials; isAvailable reports whether that
 * produced a non-empty URL. setCallback must be called before before(), because before() copies
 * the callback into the request. run returns either the parsed response or a caught exception as a
 * plain value, and after() picks the callback method by the type of that value.
 */
package com.galderel.android.task.syncErrors

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.net.RequestInformation
import com.galderel.android.net.callback.AbstractCallback
import com.galderel.android.net.client.HttpClient
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.UrlProvider
import com.galderel.android.task.AbstractJob
import com.galderel.extensions.TAG
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty
import utilities.Trace

class DtoPollingJob(name: String) : AbstractJob(name) {
    /**
     * Stays null until setCallback is called; the request only receives it when before() runs.
     */
    private var callback: AbstractCallback<String>? = null
    private var url: String
    private val request: RequestInformation

    val isAvailable: Boolean
        /**
         * @return true if url can be constructed and false otherwise, can be false if user is
         * "Logged out"
         */
        get() = url.isNotNullOrEmpty()

    fun setCallback(callback: AbstractCallback<String>) {
        this.callback = callback
    }

    @MainThread
    override fun before() {
        super.before()
        // Headers and the callback are attached here rather than in init, since the callback is
        // only supplied after construction.
        request.apply {
            addContentType()
            addHeader("Connection", "close")
            setCallback(this@DtoPollingJob.callback)
        }
    }

    @WorkerThread
    override suspend fun run(updater: (Array<out Any?>) -> Unit): Any? {
        super.run(updater)
        // Holds either handleResponse's result or the caught exception, so after() can tell the
        // cases apart by type.
        var responseOrException: Any?
        Trace.i(this.TAG, "run in background")
        try {
            val httpResponse = HttpClient.execute(request)
            // With no callback set, the safe call yields null and no response handling happens.
            responseOrException = request.requestCallback?.handleResponse(httpResponse)
        } catch (e: GalderelException) {
            Trace.e(this.TAG, "Error while running DtoPollingJob.", e)
            // Only GalderelException and IllegalStateException are caught; they are returned
            // rather than thrown, so the failure reaches after().
            responseOrException = e
        } catch (e: IllegalStateException) {
            Trace.e(this.TAG, "Error while running DtoPollingJob.", e)
            responseOrException = e
        }

        return responseOrException
    }

    @MainThread
    override fun after(data: Any?): GalderelException? {
        super.after(data)
        Trace.i(this.TAG, "#onPostExecute result is: $data")
        // Marked finished before any callback is invoked, whatever the outcome.
        request.isFinished = true
        if (request.requestCallback != null) {
            // A GalderelException goes to onFailure as is, an IllegalStateException becomes
            // onFailure(null), and anything else, including a null result, goes to onCallback.
            if (data is GalderelException) {
                request.requestCallback?.onFailure(data)
            } else if (data is IllegalStateException) {
                request.requestCallback?.onFailure(null)
            } else {
                request.requestCallback?.onCallback(data)
            }
        }

        // Always null, so this job never reports a failure through its return value.
        return null
    }

    init {
        // With no current company, or when any exception is thrown while building the URL, url
        // becomes empty and isAvailable is false.
        this.url = try {
            val currentCompany = GalderelApplication.getCompaniesManager()?.getCurrentCompany()
            if (currentCompany != null) {
                UrlProvider.getPollingDtoDataUrl(name,
                        0L,
                        UserCredentials.getInstance().accountName,
                        UserCredentials.getInstance().userName,
                        currentCompany.getName()
                )
            } else {
                String.empty()
            }
        } catch (e: Exception) {
            Trace.e(this.TAG, "Failed to request dto count this may be ok.", e)
            String.empty()
        }
        // The request is built even for an empty URL; ERPErrorPollingManager checks isAvailable
        // before scheduling the job.
        request = RequestInformation(this.url, "GET", AccessTokenProvider)
    }
}

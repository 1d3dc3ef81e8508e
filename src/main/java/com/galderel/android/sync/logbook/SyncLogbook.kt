/*
 * Synchronizes logbook entries with the cloud: sync starts one background job that sends pending
 * local logbooks, reads remote ones page by page, calls cleanUpLogbook and posts a
 * LogbookAfterSyncUpdate event. getRequest builds the CBOR request used by both send and read,
 * adding account and company headers from the LogbookSyncContext. Each HTTP response is handed to
 * the callback attached to its request. A GalderelException raised during the job is reported by
 * processException. syncRunJob is the only shared state, and it stops a second sync from starting
 * while one is still active.
 */
package com.galderel.android.sync.logbook

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.database.impl.ParserTool
import com.galderel.android.entities.dto.DTOLogbook
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.entities.util.fetchLogbooksRequiredToSend
import com.galderel.android.entities.util.isLogbookEnabled
import com.galderel.android.modules.logbook.LogbookAfterSyncUpdate
import com.galderel.android.net.RequestInformation
import com.galderel.android.net.client.HttpClient
import com.galderel.android.net.client.HttpResponse
import com.galderel.android.net.errorhandler.CoreExceptionHandler
import com.galderel.android.net.errorhandler.OAuthExceptionHandler
import com.galderel.android.sync.StreamType
import com.galderel.android.sync.SyncStreamWriter
import com.galderel.android.sync.UrlProvider
import com.galderel.android.utilities.EventBusUtils
import com.galderel.extensions.TAG
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utilities.Trace
import com.galderel.android.entities.util.cleanUpLogbook
import com.galderel.android.utilities.file.createFileForHttpRequestBody

object SyncLogbook {

    /**
     * Volatile because the job clears this field from the IO dispatcher, while sync reads it on
     * the UI thread. A null value means no run is in progress.
     */
    @Volatile
    private var syncRunJob: Job? = null

    @WorkerThread
    private fun getRequest(requestType: RequestType, context: LogbookSyncContext, page: Int = 0): RequestInformation {
        val requestInfo: RequestInformation
        // The timestamp is read for both request types, but only the GET URL uses it, together
        // with the page index.
        val stamp: Long = context.getTimestamp()
        requestInfo = when (requestType) {
            RequestType.CREATE -> RequestInformation(
                UrlProvider.getLogbookBulkCreateEventsUrl(),
                "POST",
                AccessTokenProvider
            )
            RequestType.GET    -> {
                val parameter: String = UrlProvider.getLogbookBulkGetEventUrl(stamp, page)
                RequestInformation(parameter, "GET", AccessTokenProvider)
            }
        }
        requestInfo.addHeader("accountId", context.accountId)
        requestInfo.addHeader("companyId", context.companyId)
        requestInfo.addCBORHeaders()
        return requestInfo
    }

    private fun processException(e: GalderelException) {
        // For cloud errors, the status code and body come from the error info. A ByteArray body is
        // converted from CBOR to JSON, traced, and parsed as a CloudError to get its message.
        // Other error kinds are only traced.
        if (e.getError() === GalderelException.Error.CloudException) {
            val cloudStatusCode: Int? = e.getErrorInfo()
                ?.getInt("sync_error_cloud_response_status_code")
            var message: String? = null
            val body: Any? =
                e.getErrorInfo()?.getValue<Any>("sync_error_cloud_response_body")
                    ?.let { value: Any ->
                        if (value is ByteArray) {
                            ParserTool.cborToJson(value)
                        } else {
                            value
                        }
                    }?.let { value: Any ->
                        Trace.e(TAG, "cloud error: $value")
                        value
                    }
            if (body != null) {
                val cloudError: CoreExceptionHandler.Default.CloudError? =
                    CoreExceptionHandler.Default.toCloudError(body, StreamType.JSON)
                message = cloudError?.message
            }
            // Only a real status code is recorded. For example, a missing code or a code of 0
            // leaves just the trace line above.
            if (cloudStatusCode != null && cloudStatusCode != 0) {
                LogbookLogging.logError(cloudStatusCode, message)
            }
        } else {
            Trace.e(TAG, "error: ${e.error} description: ${e.message}", e)
        }
    }

    @WorkerThread
    fun read(context: LogbookSyncContext) {
        var i = 0
        // Starting at 1 makes sure the first page is always requested. Each callback result then
        // replaces the count: a result of 3 makes the loop go on to pages 1 and 2, while a result
        // of 1 or 0 ends it after page 0.
        var numberOfPages = 1
        while (i < numberOfPages) {
            val requestInfo: RequestInformation = getRequest(RequestType.GET, context, page = i)
            requestInfo.setCallback(LogbookReadFromCloudCallback(context, OAuthExceptionHandler()))
            val response: HttpResponse = HttpClient.executeWithProgress(requestInfo, null)
            Trace.i(
                TAG,
                "Response for read logbook received" + " [httpCode=%d]".format(response.statusCode),
            )
            val callback = requestInfo.requestCallback
            // the read callback returns the total number of pages
            numberOfPages = callback.handleResponse(response) as Int
            i++
        }
    }

    @WorkerThread
    fun send(context: LogbookSyncContext) {
        val logbooksToSend: List<DTOLogbook> =
            fetchLogbooksRequiredToSend()
        // The request is built even when nothing is pending, but it is only used in the non-empty
        // branch.
        val requestInfo: RequestInformation = getRequest(RequestType.CREATE, context)
        if (logbooksToSend.isNotEmpty()) {
            requestInfo.setCallback(LogbookCreateCallback(OAuthExceptionHandler()))
            requestInfo.filePath = createFileForHttpRequestBody()
            val streamWriter = SyncStreamWriter(
                FileOutputStream(File(requestInfo.filePath)), StreamType.CBOR
            )
            // use closes the writer, so the CBOR body file is complete before executeWithProgress
            // uploads it.
            streamWriter.use { LogbookStreamProcessor.writeToStream(it, logbooksToSend) }
            val response: HttpResponse = HttpClient.executeWithProgress(requestInfo, null)
            Trace.i(
                TAG,
                "Response for send logbook received" + " [httpCode=%d]".format(response.statusCode),
            )
            val callback = requestInfo.requestCallback
            callback.handleResponse(response)
        }
    }

    fun clearMetaData(companyId: String) {
        // Clears the stored timestamp for the given company. That timestamp is what read places in
        // the GET URL.
        LogbookSyncContext().clearTimestamp(companyId)
    }

    @UiThread
    fun sync() {
        if (isLogbookEnabled()) {
            val runningJob = syncRunJob
            // A new job starts only if none exists or the previous one has finished. The check and
            // the assignment are not atomic, so this guard depends on calls coming from a single
            // thread.
            if (runningJob == null || !runningJob.isActive) {
                syncRunJob = ScopeProvider.application.launch {
                    withContext(DispatcherProvider.IO) {
                        try {
                            val context: LogbookSyncContext = LogbookSyncContext()
                            // An invalid context is raised as a GalderelException, so it is
                            // handled by processException like other sync errors.
                            if (!context.isValid) {
                                throw GalderelException(
                                    GalderelException.Error.SyncException, null,
                                    "Can't sync Logbook, context is invalid"
                                )
                            }
                            // Local entries are sent before remote pages are read. Cleanup and the
                            // update event run only if both steps finish without throwing.
                            send(context)
                            read(context)
                            cleanUpLogbook()
                            EventBusUtils.post(LogbookAfterSyncUpdate())
                        } catch (e: GalderelException) {
                            processException(e)
                        } finally {
                            // Clearing the reference in finally lets a later sync start even after
                            // a failed run, including failures from exceptions that are not caught
                            // here.
                            syncRunJob = null
                        }
                    }
                }
            }
        }
    }

}

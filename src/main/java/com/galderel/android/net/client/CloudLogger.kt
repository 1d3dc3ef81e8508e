/*
 * Records a summary of each HTTP exchange or failed request as a CloudLogEvent while a feature
 * flag is on, and stores it in the SQL repository in the background. Each public entry point
 * builds an event with a fresh id and timestamp, then fills request fields through logRequest. It
 * then adds response fields or the exception text and hands the event to saveLog, which queues it
 * in logBuffer for a coroutine that drains it into the database. Bodies are never read; only a
 * label describing each one is kept.
 */
package com.galderel.android.net.client

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.IDHelper
import com.galderel.android.entities.dto.CloudLogEvent
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank
import java.util.concurrent.TimeUnit
import kotlin.collections.ArrayDeque
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.promisesBody

private const val MAX_DAYS_OF_LOGS = 7L

object CloudLogger {
    /**
     * Only headers whose name matches exactly, case included, are copied into the event.
     */
    private val allowedHeaders = listOf("X-B3-TraceId")

    private val logBuffer = ArrayDeque<CloudLogEvent>()
    /**
     * On each saveLog call the current scope is cancelled and replaced.
     */
    private var ioScope = ScopeProvider.newScope(DispatcherProvider.IO)

    init {

        if (isEnabled() && RepositoryProvider.isInitialized()) {
            // The cutoff seven days in the past; rows older than it are deleted once per process
            // when the object is first used.
            val sevenDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(MAX_DAYS_OF_LOGS)
            val deleteQuery = "DELETE FROM ${DBUtilities.getReguarTableName(
                CloudLogEvent::class.java
            )} WHERE timestamp < $sevenDaysAgo"
            RepositoryProvider.getSqlRepository()?.rawExecSQL(deleteQuery)
        }
    }

    /**
     * Read on every public call, so the flag is checked per request, while the cleanup in init
     * checks it only once.
     */
    private fun isEnabled() =
        GalderelApplication.getFeatureFlagProvider()
            .isFeatureEnabled("cloud-request-logging-v4-fsmcpb-156387", false)

    fun logRequestResponse(response: Response) {
        if (isEnabled()) {
            val logPrecursor = CloudLogEvent().apply {
                id = IDHelper.generateNew()
                timestamp = System.currentTimeMillis()
            }

            logRequest(response.request, logPrecursor)
            logResponse(response, logPrecursor, System.nanoTime())

            saveLog(logPrecursor)
        }
    }

    fun logRequestError(request: Request, exception: Exception) {
        if (isEnabled()) {
            val logPrecursor = CloudLogEvent().apply {
                id = IDHelper.generateNew()
                timestamp = System.currentTimeMillis()
            }

            logRequest(request, logPrecursor)
            logPrecursor.apply {
                this.exception = exception.toString()
            }

            saveLog(logPrecursor)
        }
    }

    private fun logRequest(request: Request, logEvent: CloudLogEvent) {
        logEvent.apply {
            requestLocalTime = TimeUtil.getCurrentTimeStringWithTimeZone(true)
            requestMethod = request.method
            requestPath = request.url.host + request.url.encodedPath
            logHeaders(this, request.headers)
            // Conditions are tested in order: a null body first, then a Content-Encoding other
            // than identity or gzip, then duplex, then one-shot. For example, Content-Encoding br
            // gives encoded body.
            requestBody =
                when {
                    request.body == null -> "null body"
                    bodyHasUnknownEncoding(request.headers) -> "encoded body"
                    request.body?.isDuplex() == true -> "duplex body"
                    request.body?.isOneShot() == true -> "one-shot body"
                    else -> "byte body"
                }
        }
    }

    private fun logResponse(response: Response, logEvent: CloudLogEvent, startNs: Long) {
        logEvent.apply {
            // For example, code 404 with message Not Found gives 404 Not Found, while a blank
            // message leaves just 404.
            responseStatus = "${response.code}" + if (response.message.isNotNullNorBlank()) " ${response.message}" else String.empty
            responseTime = TimeUnit.NANOSECONDS.toMillis((System.nanoTime() - startNs))
            responseBody =
                when {
                    !response.promisesBody() -> "not promised body"
                    bodyHasUnknownEncoding(response.headers) -> "encoded body"
                    isGzipContentEncoding(response.headers) -> "gzipped-byte body"
                    else -> "byte body"
                }
        }
    }

    private fun logHeaders(logEvent: CloudLogEvent, requestHeaders: Headers) {
        val relevantHeaders = mutableListOf<String>()
        requestHeaders.let {
            // Headers are walked by index so each repeated name yields its own entry. For example,
            // one X-B3-TraceId of abc gives X-B3-TraceId:abc, and several entries are joined with
            // commas.
            for (i in 0 until it.size) {
                val headerKey = it.name(i)
                if (allowedHeaders.contains(headerKey)) {
                    relevantHeaders.add("$headerKey:${requestHeaders.value(i)}")
                }
            }
        }

        logEvent.apply {
            this.requestHeaders = relevantHeaders.joinToString(separator = ",")
        }
    }

    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        // A missing Content-Encoding counts as known, as do identity and gzip in any letter case.
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

    private fun isGzipContentEncoding(headers: Headers) =
        "gzip".equals(headers["Content-Encoding"], ignoreCase = true)

    private fun saveLog(log: CloudLogEvent) = synchronized(logBuffer) {
        logBuffer.add(log)

        // Cancelling the old scope stops its drain loop at the next isActive check. The new
        // coroutine then takes whatever remains in logBuffer, including the event just added.
        ioScope.cancel()
        ioScope = ScopeProvider.newScope()

        ioScope.launch {
            storeLog()
        }
    }

    private suspend fun storeLog() {
        withContext(DispatcherProvider.IO) {
            while (isActive) {
                // Each event is removed under the lock and written outside it, so callers adding
                // events never wait on a database write. An empty queue ends the loop.
                val bufferedLog = synchronized(logBuffer) { logBuffer.removeFirstOrNull() } ?: break
                try {
                    // If the repository is not initialized, the event is dropped, because it has
                    // already left the queue.
                    if (RepositoryProvider.isInitialized()) {
                        RepositoryProvider.getSqlRepository()?.newOrUpdateObj(bufferedLog, false)
                    }
                } catch (ex: Exception) {
                    // storage failures are silently ignored
                }
            }
        }
    }
}

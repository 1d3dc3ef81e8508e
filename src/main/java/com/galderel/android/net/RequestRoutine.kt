/*
 * Runs one request in two steps. The HTTP call and its response parsing run on the default
 * dispatcher, and any file at the request's filePath is deleted afterwards. The parsed result, or
 * a caught GalderelException, is then handed to the request's callback on the main dispatcher.
 * start returns true only when a callback exists and no exception occurred.
 */
package com.galderel.android.net

import androidx.annotation.UiThread
import com.galderel.android.GalderelException
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.net.client.HttpClient
import com.galderel.extensions.isNotNullOrEmpty
import java.io.File
import kotlinx.coroutines.withContext
import utilities.Trace

class RequestRoutine {

    suspend fun start(request: RequestInformation): Boolean {
        // Declared outside withContext so the main-dispatcher block can set it.
        var result = false

        withContext(DispatcherProvider.main) {
            val data = executeRequest(request)
            result = onDone(request, data)
        }

        Trace.i(TAG, "Result is $result")

        return result
    }

    private suspend fun executeRequest(request: RequestInformation): Any? {
        // The HTTP call and response parsing run off the main thread; a GalderelException is
        // returned as a value, not thrown.
        val deferredData = withContext(DispatcherProvider.default) {
            try {
                val response = HttpClient.execute(request)
                // With no requestCallback, the parsed data is null.
                return@withContext request.requestCallback?.handleResponse(response)
            } catch (exception: GalderelException) {
                return@withContext exception
            } finally {
                // Runs after success and after failure, so the file at filePath is always deleted
                // once the call ends.
                if (request.filePath.isNotNullOrEmpty()) {
                    val file = File(request.filePath)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        }
        return deferredData
    }


    @UiThread
    private fun onDone(request: RequestInformation, result: Any?): Boolean {
        // Marked finished before the callbacks run, even when there is no callback.
        request.isFinished = true
        request.requestCallback?.apply {
            // The exception arrives here as a value from executeRequest and goes to onFailure.
            if (result is GalderelException) {
                onFailure(result)
                return false
            }
            onCallback(result)

            return true
        }

        // Reached only when requestCallback is null.
        return false
    }
}

private const val TAG = "RequestRoutine"

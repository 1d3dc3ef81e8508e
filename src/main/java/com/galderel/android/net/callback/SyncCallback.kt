/*
 * Copies the body of a successful HTTP response into the output stream of a
 * FileBufferedInputStream, then returns the result of onHandleResponse for path and task.
 * Timeouts, a full disk and other I/O failures each become a GalderelException with its own error
 * kind.
 */
package com.galderel.android.net.callback

import com.galderel.android.GalderelException
import com.galderel.android.components.translation.Language
import com.galderel.android.net.client.HttpResponse
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.sync.FileBufferedInputStream
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.SyncUtil
import com.galderel.extensions.TAG
import com.sap.fsm.R
import java.io.IOException
import java.net.SocketTimeoutException
import utilities.Trace

class SyncCallback(private val bufferedStream: FileBufferedInputStream) : PathCallback(null) {
    override fun onCallback(callback: String?) {
        // do nothing
    }

    @Throws(GalderelException::class)
    override fun onPositiveResponse(response: HttpResponse, task: IProgressListener?): String? {
        val contentLength = response.contentLength
        return createInputStream(response).use { responseStream ->
            return try {
                val buffer = ByteArray(SyncUtil.BUFFER_SIZE)
                var bytesRead: Int
                // Set before any byte is written, so the output stream has the response's declared
                // length from the start.
                bufferedStream.outputStream.contentLength = contentLength
                do {
                    // Checked before every read, so a cancel stops the copy between chunks instead
                    // of after the whole body.
                    throwOnCancelled()
                    bytesRead = responseStream.read(buffer)
                    // read returns -1 at end of stream, and a chunk may fill only part of the
                    // buffer, so only bytesRead bytes are written.
                    if (bytesRead != -1) bufferedStream.outputStream.write(buffer, 0, bytesRead)
                } while (bytesRead != -1)
                onHandleResponse(path, task)
            } catch (e: SocketTimeoutException) {
                // SocketTimeoutException is a subclass of IOException, so this catch has to come
                // first to get the timeout error rather than the generic one.
                throw GalderelException(
                    GalderelException.Error.TimeOutException,
                    "The request has timed out.",
                    e.message
                )
            } catch (e: IOException) {
                Trace.e(this@SyncCallback.TAG, "Error during output write to buffer", e)
                // A message containing ENOSPC marks a full disk, and the user-facing text comes
                // translated from resources.
                if (JavaUtils.isNotNullNorEmptyString(e.message) && e.message?.contains(
                        "ENOSPC"
                    ) == true
                ) {
                    throw GalderelException(
                        GalderelException.Error.InsufficientStorageException,
                        "No space left on device",
                        Language.trans(R.string.insufficient_device_storage_warning)
                    )
                }
                throw GalderelException(
                    GalderelException.Error.IOException,
                    "Error processing positive response",
                    e.message
                )
            }
        }
    }
}

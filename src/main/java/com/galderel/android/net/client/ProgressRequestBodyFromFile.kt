package com.galderel.android.net.client

import com.galderel.android.entities.sync.attachmentbackgroundsync.IAttachmentExtendedProgressCallback
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

/**
 * A wrapper for [RequestBody] that reports back to the given [IAttachmentExtendedProgressCallback] the number of transferred bytes
 *
 * @property requestBody The request body to be sent
 * @property listener The callback to be notified
 */
class ProgressRequestBodyFromFile(val requestBody: RequestBody, val listener: IAttachmentExtendedProgressCallback) : RequestBody() {

    /**
     * Read once so writeTo and progress use the same length; -1 means unknown.
     */
    private val contentLength = requestBody.contentLength()

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val countingSink = CountingSink(sink)
        // Closing the buffered wrapper also closes the sink OkHttp passed in.
        countingSink.buffer().use { bufferedSink ->
            requestBody.writeTo(bufferedSink)
            // Flush pushes buffered bytes through CountingSink so the last progress update reaches
            // the listener.
            bufferedSink.flush()
        }
    }

    override fun contentLength(): Long {
        return contentLength
    }

    /** A Class used to listen to upload progress and send bytes updates to the listener.  */
    inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {
        private var writtenBytes: Long = 0
        private val speedCalculator: DataTransferSpeedCalculator = DataTransferSpeedCalculator()

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            writtenBytes += byteCount
            // Example: 512 of 2048 bytes gives 25; with an unknown or zero length progress is -1.
            val progress = if (contentLength > 0) 100 * writtenBytes / contentLength else -1L
            listener.progressChanged(progress, writtenBytes, contentLength, speedCalculator.getSpeed(writtenBytes))
            // Runs after each chunk, so a cancel check that throws stops the upload between
            // writes.
            listener.checkIfIsCancelled()
        }
    }
}

/*
 * Receives a download into the given file path and turns byte counts into percentages and transfer
 * speed for listeners that implement IAttachmentExtendedProgressCallback.
 */
package com.galderel.android.entities.sync.attachmentbackgroundsync

import com.galderel.android.GalderelException
import com.galderel.android.net.callback.PathCallback
import com.galderel.android.net.client.DataTransferSpeedCalculator
import com.galderel.android.net.itf.IProgressListener

class DownloadAttachmentCallback : PathCallback {

    constructor(filePath: String) : super(null) {
        setFilePath(filePath)
    }

    constructor(filePath: String, progressListener: IProgressListener?) : this(filePath) {
        this.progressListener = progressListener
    }

    val speedCalculator = DataTransferSpeedCalculator()

    var progressListener: IProgressListener? = null

    override fun onCallback(callback: String) {}

    override fun onProgressChanged(task: IProgressListener, cursorPosition: Long, size: Long) {
        if (task is IAttachmentExtendedProgressCallback) {
            // A zero or unknown size gives -1. Otherwise the integer percentage is used, so 250 of
            // 1000 bytes gives 25.
            val progress = if (size <= 0) -1L else (100 * cursorPosition) / size
            task.progressChanged(progress, cursorPosition, size, speedCalculator.getSpeed(cursorPosition))
        }
    }

    @Throws(GalderelException::class)
    override fun throwOnCancelled() {
        super.throwOnCancelled()
        // After the base check, the optional listener can also abort the download.
        progressListener?.checkIfIsCancelled()
    }
}

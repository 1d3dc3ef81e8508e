/*
 * Progress listener for attachment transfers that also receives byte counts and transfer speed.
 */
package com.galderel.android.entities.sync.attachmentbackgroundsync

import com.galderel.android.net.itf.IProgressListener

interface IAttachmentExtendedProgressCallback : IProgressListener {
    fun progressChanged(progress: Long, processedSize: Long, fullSize: Long, speed: Long)
}

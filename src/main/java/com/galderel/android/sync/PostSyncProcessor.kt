/*
 * Starts the work that follows a sync and records its outcome for the caller. postSyncProcessed
 * clears the completion flags, starts the attachment and HTML report downloads, then runs the BFF
 * data sync and deletion. The flags are public fields, so other code can set them, and
 * isAllFinished reads them. updateIntentWithSyncResultInformation stores the result Intent, and
 * onFinish drops the sticky SyncDataFromCloudReceived event.
 */
package com.galderel.android.sync

import android.content.Intent

import com.galderel.android.GalderelException
import com.galderel.android.entities.report.HtmlReportsDownloader
import com.galderel.android.entities.sync.AttachmentsSynchroniser
import com.galderel.android.sync.event.SyncDataFromCloudReceived
import com.galderel.android.sync.event.SyncServiceFinishedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.listeners.IProgressListener
import com.galderel.android.sync.bff.sync.runDeletionFromBff
import com.galderel.android.sync.bff.sync.runServiceDataSyncFromBff

class PostSyncProcessor(downloadListener: IProgressListener, htmlReportListener: IProgressListener) {
    private val attachmentsSynchroniser = AttachmentsSynchroniser(downloadListener)
    private val htmlReportsDownloader = HtmlReportsDownloader(htmlReportListener)
    var resultIntent: Intent? = null

    @JvmField
    var downloadAttachmentsFinished = true
    @JvmField
    var downloadHTMLReportsFinished = false
    /**
     * With the initial values, attachments true and reports false, this reads false until both
     * flags have been set to true.
     */
    val isAllFinished: Boolean
        get() = downloadAttachmentsFinished && downloadHTMLReportsFinished

    @Throws(GalderelException::class)
    fun postSyncProcessed(isFullSync: Boolean) {
        // download attachments
        downloadAttachmentsFinished = false
        attachmentsSynchroniser.syncAttachmentsProcess(isFullSync)

        // download HTML Reports
        downloadHTMLReportsFinished = false
        htmlReportsDownloader.updateHtmlReportContentsAsync()

        runServiceDataSyncFromBff()
        runDeletionFromBff()
    }

    fun updateIntentWithSyncResultInformation(
        intent: Intent?, isCloudStillProcessing: Boolean,
        syncResult: SyncServiceFinishedEvent?
    ): Intent {
        // A null intent gets a new Intent, and the same instance is stored in resultIntent and
        // returned. The sync extras are added only when syncResult is non-null.
        val result = intent ?: Intent()
        result.putExtra("isBlocked", isCloudStillProcessing)
        syncResult?.let {
            result.putExtra("syncException", it.syncException)
            result.putExtra("isSyncSuccessful", it.isSuccessful)
        }
        resultIntent = result

        return result
    }

    fun onFinish() {
        EventBusUtils.removeStickyEvent(SyncDataFromCloudReceived::class.java)
    }
}

/*
 * Shows the progress of background attachment downloads and uploads and keeps that display
 * current. fetchObjectData fills ProgressStatusAttributes from syncAttachmentStorage, and
 * updateView turns those sets into two progress widgets, a title and a details link. The
 * WorkManager observer set up in subscribe edits the same sets as work items change state, then
 * redraws. A map from work UUIDs to attachment id and direction fills in for updates whose data
 * lacks those keys. The observer is removed in onDestroyView.
 */
package com.galderel.android.modules.syncattachment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.UiThread
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.WorkInfo
import com.galderel.android.BaseFragment
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncDirection
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncStatus
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentManager
import com.galderel.android.home.navigateToNoConnection
import com.galderel.android.modules.IModuleComponent
import com.galderel.android.net.client.HttpClient
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager
import com.galderel.extensions.getNonZeroSizeList
import com.galderel.extensions.empty
import com.sap.fsm.R
import java.util.UUID
import com.galderel.android.entities.sync.attachmentbackgroundsync.isWaitingForConnection
import com.galderel.android.entities.sync.attachmentbackgroundsync.isWaitingForWifi
import com.galderel.android.entities.sync.attachmentbackgroundsync.syncAttachmentStorage

class SyncAttachmentStatusFragment : BaseFragment(), IModuleComponent {
    private val progressStatusAttributes: ProgressStatusAttributes = ProgressStatusAttributes()
    override fun getSearchDTOType(): String = String.empty

    /**
     * Keyed by WorkManager work id. It remembers the attachment id and direction seen for
     * unfinished work, so later updates carrying no "DTO_ID" or "DIRECTION" can still be matched.
     * Entries are dropped only on SUCCEEDED, so failed or cancelled work keeps its entry.
     */
    private val workInforIdMap: MutableMap<UUID, WorkData> = HashMap()

    private data class WorkData(val id: String, val direction: AttachmentSyncDirection)

    private data class ProgressStatusAttributes(
        var toDownload: MutableSet<String> = HashSet(),
        var toUpload: MutableSet<String> = HashSet(),
        var toDownloadError: MutableSet<String> = HashSet(),
        var toUploadError: MutableSet<String> = HashSet(),
        var downloadSize: Int = 0,
        var uploadSize: Int = 0,
        val restoredItems: MutableSet<String> = HashSet()
    ) {

        val isFinished: Boolean
            get() = toDownload.size == toDownloadError.size && toUpload.size == toUploadError.size

        // True only when the remaining downloads are all failures and there is at least one, so an
        // empty list is finished but not failed.
        val isDownloadFinishedWithError: Boolean
            get() = toDownload.size == toDownloadError.size && toDownloadError.isNotEmpty()

        val isUploadFinishedWithError: Boolean
            get() = toUpload.size == toUploadError.size && toUploadError.isNotEmpty()

        // restoredItems is not cleared here, so restored marks survive a refetch.
        fun cleanAll() {
            toDownload.clear()
            toUpload.clear()
            toUploadError.clear()
            toDownloadError.clear()
            uploadSize = 0
            downloadSize = 0
        }
    }

    /**
     * Rebuilds the progress sets from storage. A failed attachment goes into both its direction
     * list and its error set, and a RESTORED one is also marked in restoredItems.
     */
    override fun fetchObjectData() {
        progressStatusAttributes.cleanAll()
        syncAttachmentStorage.getDownloadAttachments()?.forEach {
            val syncAttachmentId: String = it.id
            if (it.isFailed) {
                progressStatusAttributes.toDownloadError.add(syncAttachmentId)
            }
            if (it.status == AttachmentSyncStatus.RESTORED) {
                progressStatusAttributes.restoredItems.add(syncAttachmentId)
            }
            progressStatusAttributes.toDownload.add(syncAttachmentId)
        }
        syncAttachmentStorage.getUploadAttachments()?.forEach {
            val syncAttachmentId: String = it.id
            if (it.isFailed) {
                progressStatusAttributes.toUploadError.add(syncAttachmentId)
            }
            if (it.status == AttachmentSyncStatus.RESTORED) {
                progressStatusAttributes.restoredItems.add(syncAttachmentId)
            }
            progressStatusAttributes.toUpload.add(syncAttachmentId)
        }
        progressStatusAttributes.downloadSize = syncAttachmentStorage.downloadSize
        progressStatusAttributes.uploadSize = syncAttachmentStorage.uploadSize
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootContent = inflater.inflate(
            R.layout.sync_attachment_status_activity,
            container, false
        )
        // Opens the detail screen with request code 1; onActivityResult refreshes the view when it
        // returns.
        rootContent.findViewById<View?>(R.id.sync_attachment_activity_view_details_id)?.let {
            it.setOnClickListener {
                fragmentActivity.startActivityFromFragment(
                    this,
                    createSyncAttachmentContainerActivityIntent(
                        fragmentActivity
                    ),
                    1
                )
                fragmentActivity.overridePendingTransition(
                    R.anim.attachment_details_in,
                    R.anim.attachment_details_out
                )
            }
        }
        rootContent.findViewById<View?>(R.id.sync_attachment_activity_sync_now_id)?.let {
            it.setOnClickListener {
                startSync(HttpClient.isConnected(GalderelApplication.mContext))
            }
        }.run {
            updateView(rootContent)
        }
        subscribe(rootContent)
        // The title callback receives whether a background sync is running, passes only that flag
        // to updateTitle, and then reloads the data and redraws.
        syncStatusUpdater.init(
            rootContent,
            fragmentActivity,
            titleUpdate = { textView, isSyncInProgress ->
                this@SyncAttachmentStatusFragment.updateTitle(
                    textView = textView,
                    isBackgroundSynInProgressFinished = !isSyncInProgress
                )
                refreshView()
            }
        )
        return rootContent
    }

    /**
     * Without a connection no sync is started and the user is sent to the no-connection screen
     * instead.
     */
    private fun startSync(hasConnection: Boolean) {
        if (hasConnection)
            syncStatusUpdater.onSyncButtonPress()
        else {
            navigateToNoConnection(fragmentActivity)
        }
    }


    private val syncStatusUpdater: SyncStatusUpdater = SyncStatusUpdater()

    private var observer: Observer<List<WorkInfo>>? = null
    /**
     * Unsubscribes the observer from both directions so updates stop reaching a view that no
     * longer exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        observer?.run {
            SyncAttachmentManager.unsubscribe(
                directions = setOf(AttachmentSyncDirection.DOWNLOAD, AttachmentSyncDirection.UPLOAD),
                observer = this
            )
        }
        syncStatusUpdater.destroy()
    }

    /**
     * The request code is not checked, so any returning activity triggers a reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        refreshView()
    }

    /**
     * Does nothing once the view is gone, so callbacks arriving after onDestroyView neither fetch
     * nor draw.
     */
    private fun refreshView() {
        view?.let {
            fetchObjectData()
            updateView(it)
        }
    }

    /**
     * The download row takes the downloadSize stored in storage as its maximum and the count still
     * listed as its remaining value. The upload row is drawn the same way.
     */
    @UiThread
    private fun updateView(view: View) {
        val detailsView = view.findViewById<View>(R.id.sync_attachment_activity_view_details_id)
        updateProgressForSpecificDirection(
            R.id.sync_attachments_statistics_download,
            progressStatusAttributes.isDownloadFinishedWithError,
            isDownload = true,
            progressStatusAttributes.toDownload.size,
            progressStatusAttributes.downloadSize,
            progressStatusAttributes.toDownloadError.size,
            view
        )
        updateProgressForSpecificDirection(
            R.id.sync_attachments_statistics_upload,
            isFailed = progressStatusAttributes.isUploadFinishedWithError,
            isDownload = false,
            progressStatusAttributes.toUpload.size,
            progressStatusAttributes.uploadSize,
            progressStatusAttributes.toUploadError.size,
            view
        )
        updateTitle(
            view.findViewById(R.id.sync_attachments_currently_in_progress_id),
            isBackgroundAttachmentFinished = progressStatusAttributes.isFinished
        )
        // The details link is hidden only when both directions are done with no failures in
        // either. Any pending or failed item keeps it visible.
        detailsView.visibility =
            if (progressStatusAttributes.isFinished && !progressStatusAttributes.isUploadFinishedWithError &&
                !progressStatusAttributes.isDownloadFinishedWithError
            ) View.GONE
            else View.VISIBLE
    }

    /**
     * Each caller knows only one of the two conditions. The other one is read from current state,
     * and the text shows finished only when both the background sync and the attachment sync are
     * done.
     */
    private fun updateTitle(
        textView: TextView,
        isBackgroundSynInProgressFinished: Boolean? = null,
        isBackgroundAttachmentFinished: Boolean? = null
    ) {
        // Missing values are taken from the current sync state
        val isBackgroundSynInProgressFinished: Boolean =
            isBackgroundSynInProgressFinished ?: !BackgroundSynchronisationManager.isSyncInProgress
        val isBackgroundAttachmentFinished: Boolean =
            isBackgroundAttachmentFinished ?: progressStatusAttributes.isFinished

        textView.text = Language.trans(
            if (isBackgroundSynInProgressFinished && isBackgroundAttachmentFinished)
                R.string.sync_attachment_activity_finished
            else
                R.string.sync_attachment_activity_currently_in_progress
        )
    }

    @UiThread
    private fun updateProgressForSpecificDirection(
        @IdRes progressResourceId: Int,
        isFailed: Boolean,
        isDownload: Boolean, toRemainedSync: Int,
        max: Int,
        errorNumbers: Int,
        view: View
    ) {
        // In failed mode only the failed text is shown. The error text is also used when items are
        // still pending but some have failed and no connection wait applies.
        val errorStringRes =
            if (isDownload) R.string.sync_attachment_activity_download_failed else R.string.sync_attachment_activity_upload_failed

        val progressView = view.findViewById<AttachmentSyncProgress>(progressResourceId)
        // Waiting for wifi only applies to downloads
        val hasWifiProblemConnection = if (isWaitingForWifi() && isDownload) 1  else 0
        val hasBackgroundProblemConnection = isWaitingForConnection()
        val syncTypeStringRes =
            if (isDownload) R.string.sync_attachment_activity_downloads else R.string.sync_attachment_activity_uploads

        // Downloads show the waiting animation for a wifi or connection wait, uploads only for a
        // connection wait. Otherwise each direction uses its normal icon.
        val animationResourceId = if (isDownload && (hasWifiProblemConnection != 0 || hasBackgroundProblemConnection)) {
            R.raw.download_icon_waiting
        } else if (!isDownload && hasBackgroundProblemConnection) {
            R.raw.upload_icon_waiting
        } else if (isDownload) {
            R.raw.download_icon
        } else {
            R.raw.upload_icon
        }

        // Failure takes priority over any waiting state.
        if (isFailed) {
            progressView.isProgressFailedMode = true
            progressView.errorText = Language.trans(errorStringRes)
            progressView.toSync = toRemainedSync
            progressView.setFinishedMode(true)
            progressView.visibility = View.VISIBLE
        } else if (toRemainedSync > 0 && max > 0) {
            val waitingText =
                if (hasWifiProblemConnection != 0)
                    R.string.sync_attachment_activity_waiting_for_wifi
                else
                    R.string.sync_attachment_activity_waiting_for_connection
            progressView.isProgressFailedMode = false

            // A waiting message replaces both the error text and the sync type text. When the wifi
            // check applies, wifi is named rather than a general connection.
            if (hasWifiProblemConnection != 0 || hasBackgroundProblemConnection) {
                progressView.setWaitingText(true, waitingText)
            } else if (errorNumbers > 0) {
                progressView.errorText = Language.trans(errorStringRes)
            } else {
                progressView.syncTypeText = syncTypeStringRes
            }
            progressView.setProgress(toRemainedSync, max)
            progressView.animation = animationResourceId
            progressView.visibility = View.VISIBLE
        } else if (toRemainedSync == 0 && max >= 0) {

            progressView.isProgressFailedMode = false
            progressView.syncTypeText = syncTypeStringRes
            progressView.setProgress(0, 1)
            progressView.setFinishedMode(false)
        }
    }

    @UiThread
    private fun subscribe(view: View) {
        // Each batch updates the sets item by item and then redraws once. An empty or null list
        // only causes the redraw.
        observer = Observer<List<WorkInfo>> { workInfos ->
            workInfos.getNonZeroSizeList()?.run {
                forEach { workInfo ->
                    val state: WorkInfo.State = workInfo.state
                    // A running worker reports through progress, and a finished one through
                    // outputData, so keys are read from whichever applies.
                    val data: Data = if (state == WorkInfo.State.RUNNING) workInfo.progress else workInfo.outputData
                    val workId: UUID = workInfo.id
                    // Fall back to the values remembered for this work when the data lacks them
                    val attachmentId: String? = data.getString("DTO_ID")
                        ?: workInforIdMap[workId]?.id
                    if (attachmentId != null) {
                        // FAILED and CANCELLED both count as failures. Other non-success states
                        // change no set unless the id is marked restored.
                        val hasWarning: Boolean = state == WorkInfo.State.FAILED || state == WorkInfo.State.CANCELLED
                        var direction: AttachmentSyncDirection? = null
                        val directionIndex: Int = data.getInt("DIRECTION", -1)

                        // The stored value is an index into AttachmentSyncDirection.values(). When
                        // the key is missing, -1 falls back to the direction remembered for this
                        // work id.
                        if (directionIndex >= 0) {
                            direction = AttachmentSyncDirection.values()[directionIndex]
                        } else {
                            workInforIdMap[workId]?.let {
                                direction = it.direction
                            }
                        }
                        // Successful work no longer needs its entry. Any other update with a known
                        // direction records or refreshes the id and direction for later updates.
                        if (state == WorkInfo.State.SUCCEEDED) {
                            workInforIdMap.remove(workId)
                        } else if (direction != null) {
                            workInforIdMap[workId] = WorkData(attachmentId, direction!!)
                        }
                        // For a restored id, the first update that is not a failure only clears
                        // the restored mark and leaves the lists untouched. A later SUCCEEDED
                        // update then removes the id from its list.
                        if (!hasWarning && progressStatusAttributes.restoredItems.contains(attachmentId)) {
                            progressStatusAttributes.restoredItems.remove(attachmentId)
                        } else if (state == WorkInfo.State.SUCCEEDED && direction == AttachmentSyncDirection.DOWNLOAD) {
                            progressStatusAttributes.toDownload.remove(attachmentId)
                        } else if (state == WorkInfo.State.SUCCEEDED && direction == AttachmentSyncDirection.UPLOAD) {
                            progressStatusAttributes.toUpload.remove(attachmentId)
                        } else if (hasWarning && direction == AttachmentSyncDirection.DOWNLOAD && !progressStatusAttributes.restoredItems.contains(attachmentId)) {
                            progressStatusAttributes.toDownloadError.add(attachmentId)
                        } else if (hasWarning && direction == AttachmentSyncDirection.UPLOAD && !progressStatusAttributes.restoredItems.contains(attachmentId)) {
                            progressStatusAttributes.toUploadError.add(attachmentId)
                        }
                    }
                }
            }
            updateView(view)
        }.also { observer ->
            SyncAttachmentManager.subscribeOnUpdate(
                viewLifecycleOwner,
                observer,
                setOf(AttachmentSyncDirection.DOWNLOAD, AttachmentSyncDirection.UPLOAD)
            )
        }
    }

    override fun onBarcodeSearch(barcodeValue: String?) = Unit

    override fun onPrepareSearchStmt(filter: String?) = Unit

    /**
     * Search is turned off, so the search callbacks here are all no-ops.
     */
    override fun isSearchEnabled(): Boolean = false

    override fun onSearch(query: String?) = Unit

    override fun onSearch(query: String?, forceQuery: Boolean) = Unit


}

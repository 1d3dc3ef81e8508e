/*
 * Keeps the sync button icon of an activity spinning while attachment downloads or uploads are
 * pending or running, or while a sync is reported in progress, and stops it otherwise. onCreate
 * subscribes only when the activity supports sync, shows the button and has a current company.
 * WorkManager updates, an immediate work-info query and EventBus sync events all feed the two
 * updateAnimation overloads. The Boolean overload is the single place that calls start or stop on
 * the SyncComponent. onDestroy removes the observer, unregisters from the event bus and drops the
 * component reference.
 */
package com.galderel.android.modules.syncattachment

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.components.IActivityComponent
import com.galderel.android.components.sync.SyncComponent
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncDirection
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentManager
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager
import com.galderel.android.sync.event.SyncPostServiceActionsFinishedEvent
import com.galderel.android.sync.event.SyncServiceFinishedEvent
import com.galderel.android.sync.event.SyncServiceStartedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.getNonZeroSizeList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Component for updating animation of sync icon when sync status changes (for Activities that contain this icon).
 */
class SyncIconComponent : IActivityComponent {

    /**
     * Last state sent to the SyncComponent, so start and stop are only called when the wanted
     * state changes.
     */
    private var isAnimationStarted = false

    /**
     * Kept so the same Observer instance can be handed back to SyncAttachmentManager.unsubscribe.
     */
    private var observer: Observer<List<WorkInfo>>? = null

    private var syncComponent: SyncComponent? = null

    private fun subscribeOnSyncStatusChange(syncComponent: SyncComponent, lifeCycleOwner: LifecycleOwner) {
        // Null lists from the update stream are skipped, leaving the icon as it was.
        val observer = Observer<List<WorkInfo>> {
            it?.let { workInfos ->
                updateAnimation(workInfos)
            }
        }
        this.observer = observer
        this.syncComponent = syncComponent
        SyncAttachmentManager.subscribeOnUpdate(
            lifeCycleOwner,
            observer,
            setOf(AttachmentSyncDirection.DOWNLOAD, AttachmentSyncDirection.UPLOAD)
        )
        // Fetches the current work once, so the icon is right before the first change arrives.
        SyncAttachmentManager.getWorkInfosForDirections {
            updateAnimation(it)
        }
        EventBusUtils.registerEventBus(this)
    }

    /**
     * Any RUNNING, ENQUEUED or BLOCKED item asks for animation. For example, RUNNING plus
     * SUCCEEDED gives true, while all SUCCEEDED gives false unless a sync is in progress.
     */
    private fun updateAnimation(workInfos: List<WorkInfo>) {
        var shouldStart = false
        // If this yields null, no item is counted and only the sync-in-progress flag decides.
        workInfos.getNonZeroSizeList()?.let {
            it.forEach { workInfo ->
                when (workInfo.state) {
                    WorkInfo.State.RUNNING,
                    WorkInfo.State.ENQUEUED,
                    WorkInfo.State.BLOCKED -> {
                        shouldStart = true
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
        // ORed with the general sync flag so the icon keeps spinning during a sync even when no
        // attachment work is pending.
        updateAnimation(shouldStart || BackgroundSynchronisationManager.isSyncInProgress)
    }

    private fun updateAnimation(shouldBeStarted: Boolean) {
        if (isAnimationStarted != shouldBeStarted) {
            if (shouldBeStarted) {
                syncComponent?.startSyncButtonAnimation()
            } else {
                syncComponent?.stopSyncButtonAnimation()
            }
            isAnimationStarted = shouldBeStarted
        }
    }

    private fun unsubscribe() {
        this.observer?.run {
            SyncAttachmentManager.unsubscribe(
                setOf(AttachmentSyncDirection.DOWNLOAD, AttachmentSyncDirection.UPLOAD),
                this
            )
        }
        EventBusUtils.unregisterEventBus(this)
        // After this, updateAnimation still flips isAnimationStarted but no longer reaches any
        // button.
        this.syncComponent = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostSyncActionFinished(event: SyncPostServiceActionsFinishedEvent?) {
        updateAnimation(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncServiceFinish(event: SyncServiceFinishedEvent?) {
        // Only a cancelled run stops the icon here. A normal finish waits for the post-sync
        // actions event.
        if (event?.wasCancelled().isNotNullAndTrue()) {
            updateAnimation(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncServiceStart(event: SyncServiceStartedEvent?) {
        // A start event animates the icon only for background sync.
        if (BackgroundSynchronisationManager.isBackgroundSyncInProgress) {
            updateAnimation(true)
        }
    }

    override fun <T : Activity?> onCreate(activity: T) {
        (activity as? BaseLoadingFragmentActivity)?.run {
            if (isSyncSupported && this.isSyncButtonVisible && UserCredentials.getInstance().currentCompanyId != null) {
                // The activity itself serves as the LifecycleOwner for the attachment observer.
                subscribeOnSyncStatusChange(this.syncComponent, this)
            }
        }
    }

    override fun onDestroy() {
        unsubscribe()
    }
}

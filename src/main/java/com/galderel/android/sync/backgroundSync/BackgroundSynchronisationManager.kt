/*
 * Runs one background synchronisation at a time and its follow-up work, and starts syncs after
 * user actions when company settings allow them. start registers this object on the event bus,
 * then binds and starts the sync service. A SyncServiceFinishedEvent either begins post-sync
 * processing or runs the pending cancel callback. The two progress listeners mark attachments and
 * HTML reports as done, and cleanup happens once both are finished. The cancel flags, the stored
 * callback and the processor flags are shared across threads, so cancel, the finish handler and
 * the listener completion all run under cancelProcessLock.
 */
package com.galderel.android.sync.backgroundSync

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.sync.startDTODeletionWorker
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.notification.NotificationCenter.Notification.ActivityClosed
import com.galderel.android.notification.NotificationCenter.Notification.ChecklistClosed
import com.galderel.android.notification.NotificationCenter.Notification.OnWorkFlowStepCompleted
import com.galderel.android.sync.PostSyncProcessor
import com.galderel.android.sync.SyncService
import com.galderel.android.sync.backgroundSync.UserActionToTriggerSynchronisation.CLOSE_ACTIVITY
import com.galderel.android.sync.backgroundSync.UserActionToTriggerSynchronisation.CLOSE_SERVICECALL
import com.galderel.android.sync.backgroundSync.UserActionToTriggerSynchronisation.CLOSE_SMARTFORM
import com.galderel.android.sync.backgroundSync.UserActionToTriggerSynchronisation.HANDOVER_OR_TAKE
import com.galderel.android.sync.backgroundSync.UserActionToTriggerSynchronisation.WORKFLOW_STEP_COMPLETED
import com.galderel.android.sync.event.CancelSyncEvent
import com.galderel.android.sync.event.SyncBlockedEvent
import com.galderel.android.sync.event.SyncPostServiceActionsFinishedEvent
import com.galderel.android.sync.event.SyncPostStatusUpdate
import com.galderel.android.sync.event.SyncServiceFinishedEvent
import com.galderel.android.sync.event.SyncServiceStartedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.listeners.IProgressListener
import com.galderel.extensions.empty
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

@SuppressLint("StaticFieldLeak")
object BackgroundSynchronisationManager : NotificationCenter.Notifiable {

    /**
     * Created fresh by each start and dropped in unbind, so a later unbind cannot unbind it twice.
     */
    private var syncConnection: BackgroundSyncServiceConnection? = null
    private val context = GalderelApplication.mContext
    /**
     * Guards callbackOnCancel, isCanceling and the post-sync flags, so a cancel cannot interleave
     * with finish handling or step completion.
     */
    private val cancelProcessLock = ReentrantLock()
    /**
     * Set by cancel only while a sync is running, then invoked once and cleared by onCancelSync.
     */
    private var callbackOnCancel: (() -> Unit)? = null
    /**
     * Set by a SyncBlockedEvent and cleared by a SyncServiceStartedEvent, then passed into the
     * sync result when the service finishes.
     */
    private var isCloudStillProcessing = false

    /**
     * The setter also pushes the callback to the notification callback that currently exists, if
     * there is one.
     */
    var syncStatusUpdate: ((title: String, totalEntities: Int) -> Unit)? = null
        set(value) {
            backgroundSyncNotificationCallback?.setStatusUpdateCallback(value)
            field = value
        }

    /**
     * Stays true from cancel until the next start resets it, and selects the cancel path when the
     * service finishes.
     */
    var isCanceling = false

    /**
     * False from start until every post-sync step completes or the sync is cancelled; volatile
     * because event and listener threads read and write it.
     */
    @Volatile
    private var isPostSyncFinished = true

    private var uiScope: CoroutineScope? = null

    /**
     * Counts pending post-sync work as part of the sync, so start refuses and cancel defers while
     * attachments or reports are still running.
     */
    val isSyncInProgress: Boolean
        get() = SyncService.isSyncInProgress() || !isPostSyncFinished

    /**
     * Non-null from start until all post-sync steps complete.
     */
    val isBackgroundSyncInProgress
        get() = backgroundSyncNotificationCallback != null

    private var backgroundSyncNotificationCallback: BackgroundSyncNotificationCallback? = null

    // 4: attachments download, 5: HTML reports update
    private val postSyncProcessAdapter =
        PostSyncProcessor(
            ProgressListener(4, R.string.Downloading_attachments),
            ProgressListener(5, R.string.updating_html_reports),
        )

    /**
     * Subscribes on first access of the object; only these three notifications reach
     * notificationPosted.
     */
    init {
        NotificationCenter.subscribe(
            this,
            ActivityClosed,
            ChecklistClosed,
            OnWorkFlowStepCompleted
        )
    }

    fun start() {
        // A second start during a sync or its post-sync work is ignored.
        if (isSyncInProgress) return

        isPostSyncFinished = false
        isCanceling = false

        EventBusUtils.registerEventBus(this)

        val intent =
            SyncService.createSyncIntent(context, false)

        // The previous scope is cancelled before the new callback is created, so coroutines from
        // an earlier run stop.
        ScopeProvider.cancel(uiScope)
        uiScope = ScopeProvider.newScope()
        backgroundSyncNotificationCallback = BackgroundSyncNotificationCallback(uiScope!!)
        syncConnection = BackgroundSyncServiceConnection(backgroundSyncNotificationCallback!!)
        // Starting the service after binding keeps it running after unbind drops the binding when
        // the sync finishes.
        context.bindService(intent, syncConnection!!, Context.BIND_AUTO_CREATE)
        context.startService(intent)
    }

    /**
     * Returns Unit when a cancel was requested; otherwise returns what the callback returns, or
     * null when there is no callback.
     */
    @JvmOverloads
    fun cancel(callbackOnCancel: (() -> Unit)? = null): Unit? =
        cancelProcessLock.withLock {
            if (isSyncInProgress) {
                this.callbackOnCancel = callbackOnCancel
                isCanceling = true
                // The callback does not run here; it runs in onCancelSync once the service reports
                // that it has finished.
                EventBusUtils.post(CancelSyncEvent())
                Unit
            } else {
                // Nothing is running, so the callback runs right away on the caller's thread.
                callbackOnCancel?.invoke()
            }
        }

    private fun unbind() {
        EventBusUtils.unregisterEventBus(this)
        syncConnection?.let(context::unbindService)
        syncConnection = null
    }

    @Subscribe
    @Throws(GalderelException::class)
    fun onSyncServiceFinish(event: SyncServiceFinishedEvent?) {
        cancelProcessLock.withLock {
            // Records the cloud-processing flag and the event in the result intent before it is
            // posted.
            postSyncProcessAdapter.updateIntentWithSyncResultInformation(
                null,
                isCloudStillProcessing,
                event
            )
            postSyncProcessAdapter.resultIntent?.let { postSyncProcessAdapter ->
                EventBusUtils.post(SyncPostStatusUpdate(postSyncProcessAdapter))
            }
            // Unbinding happens on every finish, whether it ended normally or was cancelled.
            unbind()

            when {
                // Post-sync work starts only if no cancel was requested locally and the event does
                // not report a cancellation; for example, a cancel() during the sync sets
                // isCanceling, so this goes to onCancelSync.
                !isCanceling && event?.wasCancelled() != true -> postSyncProcessAdapter.postSyncProcessed(false)
                else -> onCancelSync()
            }
        }
    }

    @Subscribe
    fun onSyncBlockUpdate(syncBlocked: SyncBlockedEvent?) {
        isCloudStillProcessing = true
    }

    @Subscribe
    fun onSyncServiceStart(syncServiceStartedEvent: SyncServiceStartedEvent?) {
        isCloudStillProcessing = false
    }

    /**
     * The when covers every enum value, so adding an action requires a matching company setting
     * here.
     */
    private fun shouldTriggerSync(action: UserActionToTriggerSynchronisation): Boolean =
        with(GalderelApplication.getCompanySettings()) {
            when (action) {
                CLOSE_ACTIVITY -> isAutomaticSyncStartWhenCloseActivity
                CLOSE_SERVICECALL -> isAutomaticSyncStartWhenCloseServiceCall
                WORKFLOW_STEP_COMPLETED -> isAutomaticSyncStartWhenWorkflowStepCompleted
                HANDOVER_OR_TAKE -> isAutomaticSyncStartWhenHandOverOrTake
                CLOSE_SMARTFORM -> isAutomaticSyncStartWhenCloseSmartform
            }
        }

    /**
     * Clears the callback so it runs at most once, and ends the post-sync state so
     * isSyncInProgress can become false.
     */
    private fun onCancelSync() {
        callbackOnCancel?.invoke()
        callbackOnCancel = null
        isPostSyncFinished = true
    }

    /**
     * @param action, the action which triggered the synchronisation among the possibilities defined in its enum
     */
    fun startSyncIfPossible(action: UserActionToTriggerSynchronisation) {
        // The sync is not started directly; it goes to the pending work manager, and the trigger
        // is logged only when the setting allows it.
        if (shouldTriggerSync(action)) {
            BackgroundSyncPendingWorkManager.start()
            AnalyticsLogger.logBackgroundSyncTriggers(action)
        }
    }

    /**
     * Only three actions come from notifications; CLOSE_SERVICECALL and HANDOVER_OR_TAKE arrive
     * only through direct calls to startSyncIfPossible.
     */
    override fun notificationPosted(notification: NotificationCenter.Notification?, notificationData: Bundle) {
        when (notification) {
            ActivityClosed -> startSyncIfPossible(CLOSE_ACTIVITY)
            ChecklistClosed -> startSyncIfPossible(CLOSE_SMARTFORM)
            OnWorkFlowStepCompleted -> startSyncIfPossible(WORKFLOW_STEP_COMPLETED)
            else -> return
        }
    }

    /**
     * type selects the post-sync flag that is set on completion: 4 for attachments and 5 for HTML
     * reports.
     */
    private class ProgressListener(private val type: Int, @StringRes private val statusStringId: Int) : IProgressListener {

        override fun onProgressChanged(max: Int, progress: Int) {
            if (type == 6) {
                backgroundSyncNotificationCallback?.onProgressChanged(
                    type = type,
                    msg = Language.trans(statusStringId),
                    addMsg = String.empty,
                    canBeCanceled = false,
                    isFinished = false,
                )
            }
        }

        override fun onComplete() {
            // Uses the same lock as onSyncServiceFinish, so the flags and the cleanup below do not
            // race with a cancel.
            cancelProcessLock.withLock {
                val msg = Language.trans(statusStringId)
                when (type) {
                    4 -> postSyncProcessAdapter.downloadAttachmentsFinished = true
                    5 -> postSyncProcessAdapter.downloadHTMLReportsFinished = true
                }
                backgroundSyncNotificationCallback?.onProgressChanged(
                    type = type,
                    msg = msg,
                    addMsg = String.empty,
                    canBeCanceled = false,
                    isFinished = true
                )
                // If attachments finish first, isAllFinished is still false and nothing is cleaned
                // up; when the reports finish, both flags are true and cleanup runs once.
                isPostSyncFinished = postSyncProcessAdapter.isAllFinished
                if (isPostSyncFinished) {
                    postSyncProcessAdapter.onFinish()
                    EventBusUtils.post(SyncPostServiceActionsFinishedEvent())
                    // Runs any cancel callback that was stored during post-sync work and marks the
                    // sync as finished.
                    onCancelSync()
                    // Clearing the callback makes isBackgroundSyncInProgress false before the
                    // scope is cancelled.
                    backgroundSyncNotificationCallback = null
                    ScopeProvider.cancel(uiScope)
                    startDTODeletionWorker(context)
                }
            }
        }
    }
}

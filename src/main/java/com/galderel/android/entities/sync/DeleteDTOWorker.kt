/*
 * Runs pending DTO deletion for the current company as WorkManager work, then enqueues
 * obsolete-data processing. Deletion runs only when DeletionProcessor reports pending DTOs and no
 * sync is in progress. Otherwise obsolete processing is enqueued straight away. While the worker
 * runs, a user logout, an imminent database close or a sync start cancels the deletion scope.
 * doWork reports success in every path, whether the deletion ran, was skipped or was cancelled.
 */
package com.galderel.android.entities.sync

import android.content.Context
import android.os.Bundle

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.SyncService
import com.galderel.android.sync.event.SyncServiceStartedEvent
import com.galderel.android.sync.obsolete.ObsoleteDataProcessor
import com.galderel.android.utilities.EventBusUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe

import utilities.Trace

class DeleteDTOWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params), NotificationCenter.Notifiable {

    /**
     * Holds the deletion coroutine scope so the callbacks below can cancel it. It stays null until
     * a deletion starts.
     */
    private var scope: CoroutineScope? = null

    override suspend fun doWork(): Result {
        Trace.i(WORKER_TAG, "start")
        NotificationCenter.subscribe(
            this,
            NotificationCenter.Notification.UserLoggedOut,
            NotificationCenter.Notification.DatabaseIsGoingToBeClosed
        )

        EventBusUtils.registerEventBus(this)

        // With no current company name, neither deletion nor obsolete-data processing is started.
        UserCredentials.getInstance().currentCompanyName?.let { companyName ->
            val deletionProcessor = DeletionProcessor(companyName)
            if (deletionProcessor.isDTOsForDeletion && SyncService.isSyncInProgress().not()) {
                // only start a new deletion when none is running
                if (scope?.isActive != true) {
                    scope = ScopeProvider.newScope(DispatcherProvider.default)
                    // doWork waits for the deletion to end, so it stays cancellable meanwhile.
                    scope!!.launch {
                        try {
                            // The launched coroutine passes itself as the scope, so cancelling
                            // scope also cancels work that startDeletion starts in it.
                            deletionProcessor.startDeletion(this)
                        } finally {
                            // obsolete data is processed once the DTO deletion has ended
                            ObsoleteDataProcessor.enqueueWork()
                        }
                    }.join()
                }
            } else {
                ObsoleteDataProcessor.enqueueWork()
            }
        }

        // Unsubscribing happens only after the launched deletion has ended or been cancelled.
        NotificationCenter.unsubscribe(this)
        EventBusUtils.unregisterEventBus(this)
        Trace.i(WORKER_TAG, "finish")
        return Result.success()
    }

    override fun notificationPosted(notification: NotificationCenter.Notification?, data: Bundle) {
        // Any subscribed notification cancels the deletion, because the worker subscribes only to
        // logout and database-closing. A null scope is passed through when no deletion started.
        ScopeProvider.cancel(scope)
    }

    @Subscribe
    fun onSyncServiceStart(event: SyncServiceStartedEvent?) {
        // A sync start cancels any running deletion, which keeps the two from overlapping.
        ScopeProvider.cancel(scope)
    }
}

/*
 * Turns sync progress reports into a title and a percentage. onProgressChanged derives the
 * percentage on the calling thread and posts the listener call onto the main dispatcher of the
 * given scope. setStatusUpdateCallback can swap or clear the listener at any time.
 */
package com.galderel.android.sync.backgroundSync

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.net.itf.ProgressCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Receives the progress of a background sync (from the sync service and the post-sync steps) and
 * hands the current step's description and its progress in percent to the status listener on the
 * main thread.
 */
class BackgroundSyncNotificationCallback(private val scope: CoroutineScope) : ProgressCallback() {

    /**
     * Volatile because it is set from one thread and read in coroutines on the main thread.
     */
    @Volatile
    private var statusUpdateCallback: ((title: String, totalEntities: Int) -> Unit)? = null

    fun setStatusUpdateCallback(callback: ((title: String, totalEntities: Int) -> Unit)?) {
        statusUpdateCallback = callback
    }

    /**
     * @param type the sync step (0 upload, 1 download, 2 update, 3 confirmation, 4 attachments,
     * 5 HTML reports, 6 microservices)
     * @param msg description of the step
     * @param addMsg the step's progress, e.g. "45%"; anything else counts as unknown progress
     */
    override fun onProgressChanged(type: Int, msg: String?, addMsg: String, canBeCanceled: Boolean, isFinished: Boolean) {
        // A finished step always reports 100, whatever addMsg says.
        val percent = if (isFinished) 100 else parsePercent(addMsg)
        scope.launch(DispatcherProvider.main) {
            // The listener is read when the coroutine runs, so one cleared in the meantime is not
            // called. A null msg becomes "".
            statusUpdateCallback?.invoke(msg.orEmpty(), percent)
        }
    }

    /**
     * " 45 % " gives 45, "120%" gives 100 and "-5%" gives 0. Text that is not a number also gives
     * 0.
     */
    private fun parsePercent(progress: String): Int =
        progress.trim().removeSuffix("%").trim().toIntOrNull()?.coerceIn(0, 100) ?: 0
}

package com.galderel.android.task.syncErrors

import android.content.Context
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.net.client.HttpClient
import com.galderel.android.task.SequentialJobRunner
import com.galderel.extensions.TAG
import kotlinx.coroutines.launch
import utilities.Trace

/**
 * This manager manages polling requests with specific interval
 * When [startPolling] is called [startJob] executed only in case if app is in foreground and internet is available.
 */
abstract class BaseDtoPollingManager {

    /**
     * Shared by reset and cancel, so cancelling stops any scheduled polling run before a new one
     * is started.
     */
    protected val jobRunner = SequentialJobRunner()
    private val scope = ScopeProvider.newScope()

    fun reset() {
        Trace.i(this.TAG, "#reset")
        // Passing false keeps the coroutine scope alive so the startPolling call below can still
        // launch into it.
        cancel(false)
        startPolling()
    }

    @JvmOverloads
    fun cancel(isScopeProviderCanceled: Boolean = true) {
        Trace.i(this.TAG, "DtoPollingJob was cancelled")
        jobRunner.cancelTasksExecution(true)
        if (isScopeProviderCanceled) {
            // Once the scope is cancelled, later startPolling calls on this instance launch
            // nothing.
            ScopeProvider.cancel(scope)
        }
    }

    fun startPolling() {
        scope.launch {
            val appContext: Context = GalderelApplication.mContext
            // Both checks are evaluated once per call; if either fails, nothing is scheduled until
            // the next startPolling or reset.
            val isAppInForeground = HttpClient.isConnected(appContext) && isAppOnForeground(appContext)
            if (isAppInForeground) {
                Trace.i(this.TAG, "#postStartOnUIThread - app is in foreground and internet is available, starting DtoPollingJob")
                startJob()
            }
        }
    }

    /**
     *  Called from [startPolling] in order to run your own [DtoPollingJob]
     */
    abstract fun startJob()
}

/*
 * Base class for background jobs with a lifecycle of before on the main thread, the suspending run
 * on a worker, then after on the main thread. Each of these base methods moves jobStatus forward
 * one step, so an override that skips super leaves the status unchanged. Cancellation is a shared
 * volatile flag that cancelTask sets and throwIfCancelled checks.
 */
package com.galderel.android.task

import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.net.itf.IProgressCallback

/**
 * Reports progress values of a running job to [AbstractJob.update] on the main thread.
 */
typealias Updater = (Array<out Any?>) -> Unit

abstract class AbstractJob(val name: String) {
    enum class STATUS{
        NOT_DEFINED, PREPARATION, RUNNING, COMPLETED;
    }

    var progressCallback: IProgressCallback? = null

    @Volatile
    protected var isCancelled: Boolean = false

    protected var status: Int = 0

    protected var which: Int = 0

    protected var operationName: String? = ""

    @Volatile
    protected var jobStatus: STATUS = STATUS.NOT_DEFINED
        private set

    @MainThread
    open fun before() {
        jobStatus = STATUS.PREPARATION
    }

    @WorkerThread
    @CallSuper
    open suspend fun run(updater: Updater): Any? {
        jobStatus = STATUS.RUNNING
        return null
    }

    @MainThread
    open fun after(result: Any?): GalderelException? {
        jobStatus = STATUS.COMPLETED
        return null
    }

    open fun notifyFinishedStates(syncProgressListener: IProgressCallback) {
        // Do nothing
    }

    @MainThread
    open fun update(values: Array<out Any?>) {
        // do nothing
    }

    open fun cancelTask(force: Boolean) {
        isCancelled = true
    }

    /**
     * Call this at checkpoints inside run so that a cancelled job stops by throwing a
     * CancelException rather than running on.
     */
    @Throws(GalderelException::class)
    protected fun throwIfCancelled() {
        if (isCancelled) {
            throw GalderelException(GalderelException.Error.CancelException, null, null, null)
        }
    }

    fun isCompleted(): Boolean = jobStatus === STATUS.COMPLETED
}

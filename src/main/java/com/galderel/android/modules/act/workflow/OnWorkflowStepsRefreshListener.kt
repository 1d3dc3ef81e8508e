package com.galderel.android.modules.act.workflow

import androidx.annotation.WorkerThread

/**
 * onPreRefreshed must run on a worker thread; onRefreshed carries no thread annotation.
 */
interface OnWorkflowStepsRefreshListener {
    /**
     * This method is called before the workflow refresh happens.
     */
    @WorkerThread
    fun onPreRefreshed()

    /**
     * This method is called once the workflow refresh had happened
     */
    fun onRefreshed()
}

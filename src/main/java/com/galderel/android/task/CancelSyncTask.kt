/*
 * Background task that stops a sync. It force-cancels the given SequentialJobRunner once, then
 * ends any open SQL transaction on the repository and always reports true.
 */
package com.galderel.android.task

import com.galderel.android.repository.RepositoryProvider
import utilities.Trace

private const val TAG = "CancelSyncTask"

class CancelSyncTask(private var tasksExecutor: SequentialJobRunner?) : AbstractTask("CancelSyncTask") {

    override fun doInBackground(vararg params: Any): Any {
        // The reference is cleared after cancelling, so a repeated call skips the runner and only
        // checks the transaction.
        tasksExecutor?.run {
          cancelTasksExecution(force = true)
            tasksExecutor = null
        }
        cancelSqlRepositoryTransaction()
        return true
    }

    /**
     * Ends the open sql transaction, if there is one
     */
    private fun cancelSqlRepositoryTransaction() {
        // Any exception here is logged and swallowed, so the task still returns true; false is
        // passed to endTransaction.
        try {
            val sqlRepository = RepositoryProvider.getSqlRepository()
            sqlRepository?.let {
                if (it.isDatabaseInTransaction) {
                    it.endTransaction(false)
                }
            }
        } catch (t: Exception) {
            Trace.e(TAG, "Failed to end transaction for sql repository", t)
        }
    }

}

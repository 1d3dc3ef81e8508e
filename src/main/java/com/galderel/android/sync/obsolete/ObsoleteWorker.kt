/*
 * A WorkManager coroutine worker that runs the obsolete-data processing for the company name given
 * in its input data, on the default dispatcher. The worker returns retry only when the processor
 * reports RETRY. Every other outcome, including a thrown exception, ends as success, and the
 * exception is written to the trace and analytics logs.
 */
package com.galderel.android.sync.obsolete

import android.content.Context
import android.database.sqlite.SQLiteException

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.extensions.ThrowableExtensions

import kotlinx.coroutines.withContext

import utilities.Trace

/**
 * The code that enqueues this worker must put the company name under this key.
 */
const val OBSOLETE_DATA_COMPANY_NAME_KEY = "OBSOLETE_DATA_COMPANY_NAME_KEY"

class ObsoleteWorker(
    val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val TAG = ObsoleteWorker::class.java.simpleName

    override suspend fun doWork(): Result {
        // Stays success unless a RETRY result replaces it, so a caught exception does not make
        // WorkManager run the work again.
        var result: Result = Result.success()

        val companyName: String? = inputData.getString(OBSOLETE_DATA_COMPANY_NAME_KEY)

        withContext(DispatcherProvider.default) {
            try {
                Trace.i(TAG, "start process")
                // Without a company name nothing is processed and the worker still succeeds.
                if (companyName != null) {
                    // The context passed here is that of the withContext block, so it runs on the
                    // default dispatcher.
                    when (ObsoleteDataProcessor.process(coroutineContext, companyName)) {
                        ObsoleteDataProcessor.ProcessResult.RETRY -> result = Result.retry()
                        else -> {}
                    }
                }

                Trace.i(TAG, "finish process")
            } catch (e: SQLiteException) {
                Trace.e(TAG, "can't delete obsolete data. DB failure", e)
                AnalyticsLogger.logObsoleteObjectsDeletion("exit with SQLiteException")
            } catch (e: IllegalStateException) {
                Trace.e(TAG, "can't delete obsolete data. DB is probably not open", e)
                AnalyticsLogger.logObsoleteObjectsDeletion("exit with IllegalStateException")
            } catch (e: Exception) {
                Trace.e(TAG, "can't delete obsolete data", e)
                // Falls back to fixed text when the extension returns no message.
                AnalyticsLogger.logObsoleteObjectsDeletion(
                    ThrowableExtensions.getResultMessage(e) ?: "exit with Exception"
                )
            }
        }

        return result
    }
}

/*
 * Background work that reports one slow SQL statement. It reads the SQL text, its time and a
 * company name from the input data. On the default dispatcher it sets up the database and calls
 * AnalyticsLogger.logDBPerformanceIssue when the input name matches the current company. Missing
 * SQL or a time of zero or less is only traced, and any exception is traced and sent to logError.
 */
package com.galderel.android.components.analytics

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.database.simpleDBSetup
import kotlinx.coroutines.withContext
import utilities.Trace

const val PERFORMANCE_TRACKING_SQL = "PERFORMANCE_TRACKING_SQL"
const val PERFORMANCE_TRACKING_TIME = "PERFORMANCE_TRACKING_TIME"
const val PERFORMANCE_TRACKING_DB_NAME = "PERFORMANCE_TRACKING_DB_NAME"

class DBPerformanceTrackingWorker(val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    private val TAG = DBPerformanceTrackingWorker::class.java.simpleName

    override suspend fun doWork(): Result {
        val sql = inputData.getString(PERFORMANCE_TRACKING_SQL)
        val time = inputData.getLong(PERFORMANCE_TRACKING_TIME, -1)
        val companyName = inputData.getString(PERFORMANCE_TRACKING_DB_NAME)
        withContext(DispatcherProvider.default) {
            try {
                Trace.i(TAG, "start process")
                if (sql == null || time <= 0L) {
                    Trace.e(TAG, "incorrect tracking data")
                } else {
                    simpleDBSetup()
                    // When the companies manager or the current company is null, the names match
                    // only if the input name is also null.
                    if (companyName == GalderelApplication.getCompaniesManager()?.currentCompany?.name) {
                        AnalyticsLogger.logDBPerformanceIssue(sql, time)
                    }
                }
                Trace.i(TAG, "finish process")
            } catch (e: Exception) {
                Trace.e(TAG, "performance tracking fail", e)
                AnalyticsLogger.logError(TAG, "performance tracking fail", e)
            }
        }
        // Every path, a caught failure included, returns success, so this work is never retried.
        return Result.success()
    }
}

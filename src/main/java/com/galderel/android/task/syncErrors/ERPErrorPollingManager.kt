/*
 * Polls the ERP error DTO on a schedule and publishes how many errors the server reports. The base
 * class's startPolling calls startJob, which builds a DtoPollingJob through initJob and hands it
 * to the shared job runner with INTERVAL_DELAY. The job's callback reads the temp file the
 * response was written to, takes its "count" field, stores it in the application and sends the
 * "action_broadcast_cloud_error" broadcast. If no URL can be built, the manager cancels itself and
 * stops the logout polling service instead.
 */
package com.galderel.android.task.syncErrors

import android.content.Intent
import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.TemporaryStorageComponent
import com.galderel.android.database.DtoType
import com.galderel.android.net.callback.PathCallback
import com.galderel.android.net.errorhandler.OAuthExceptionHandler
import com.galderel.android.sync.SyncRequestParameters
import com.galderel.android.sync.SyncStreamReader
import com.galderel.extensions.TAG
import com.galderel.extensions.isNotNullOrEmpty
import java.io.File
import java.io.FileInputStream
import utilities.Trace

class ERPErrorPollingManager : BaseDtoPollingManager() {

    private fun initJob(): DtoPollingJob? {
        val job = DtoPollingJob(DtoType.DTOERPError.syncApiName)
        if (!job.isAvailable) {
            Trace.e(this.TAG, "can't start job as url can't be defined due to lack of information (no company or user isn't logged in)")
            // The default argument true also cancels the scope, so the manager stops, not just its
            // queued jobs.
            cancel()
            GalderelApplication.stopERPErrorLogoutPollingService()
            return null
        }
        val callback = object : PathCallback(OAuthExceptionHandler()) {
            override fun onFailure(exception: GalderelException?, accountOrCompanyMigrated: Boolean): Boolean {
                super.onFailure(exception, accountOrCompanyMigrated)
                if (exception != null) {
                    Trace.w(this@ERPErrorPollingManager.TAG, "onFailure....exception: $exception")
                }
                deleteTmpFile()
                // Deletes the temp file on every failure, whether or not an exception object is
                // present.
                return true
            }

            public override fun onCallback(pathToTmpFile: String) {
                if (pathToTmpFile.isNotNullOrEmpty()) {
                    try {
                        SyncStreamReader(FileInputStream(File(pathToTmpFile)),
                                null,
                                SyncRequestParameters.getCurrentStreamType(),
                                false).use { reader ->
                            reader.beginObject()
                            // Example: for a body of {"count": 3} the count becomes 3; if "count"
                            // is absent it stays 0 and 0 is still stored, replacing the previous
                            // value.
                            var countOfErrors = 0
                            while (reader.hasNext()) {
                                val mNextName = reader.nextName()
                                if (mNextName.equals(
                                                "count",
                                                ignoreCase = true
                                        )
                                ) {
                                    countOfErrors = reader.nextInt()
                                }
                            }
                            reader.endObject()

                            // Stored before the broadcast, so receivers that read
                            // getOwnErpErrorCount see the new value.
                            GalderelApplication.setOwnErpErrorCount(countOfErrors)
                            sendBroadCast()

                            // Reached only when parsing succeeds; if parsing throws, the exception
                            // is only logged and this call is skipped.
                            deleteTmpFile()
                            Trace.i(this@ERPErrorPollingManager.TAG,
                                    "polling onCallback success: mCount = " + GalderelApplication.getOwnErpErrorCount())
                        }
                    } catch (ex: Exception) {
                        Trace.e(this@ERPErrorPollingManager.TAG, "DtoPollingJob failed.", ex)
                    }
                }
            }
        }.setFilePath(TemporaryStorageComponent.createTmpFile(false)).let {
            job.setCallback(it)
        }
        return job

    }

    override fun startJob() {
        // A null job means the manager has already cancelled itself, so nothing is scheduled.
        val job = initJob() ?: return
        jobRunner.runJobWithSchedule(job, INTERVAL_DELAY)
    }

    private fun sendBroadCast() {
        val intent = Intent("action_broadcast_cloud_error")
        GalderelApplication.mContext.sendBroadcast(intent)
    }
}

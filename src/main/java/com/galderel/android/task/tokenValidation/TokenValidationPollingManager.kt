/*
 * Validates the stored token by running one polling job against the profile-object sync API
 * through the job runner inherited from the base class. startJob asks initJob for the job. When
 * the job reports it is unavailable, initJob cancels the manager and returns null. Otherwise it
 * attaches a callback that uses an OAuth exception handler, and the job is queued and then run.
 */
package com.galderel.android.task.tokenValidation

import com.galderel.android.database.DtoType
import com.galderel.android.net.callback.PathCallback
import com.galderel.android.net.errorhandler.OAuthExceptionHandler
import com.galderel.android.task.syncErrors.BaseDtoPollingManager
import com.galderel.android.task.syncErrors.DtoPollingJob
import com.galderel.extensions.TAG
import utilities.Trace

class TokenValidationPollingManager : BaseDtoPollingManager() {

    private fun initJob(): DtoPollingJob? {
        val pollingJob = DtoPollingJob(DtoType.DTOProfileObject.syncApiName)
        if (!pollingJob.isAvailable) {
            Trace.e(TAG, "can't start job as url can't be defined due to lack of information (no company or user isn't logged in)")
            cancel()
            return null
        }

        pollingJob.setCallback(object : PathCallback(OAuthExceptionHandler()) {
            // The response body is not used; failures go through the OAuth exception handler.
            override fun onCallback(callback: String?) { }
        })

        return pollingJob
    }

    override fun startJob() {
        initJob()?.let {
            jobRunner.addJob(it)
            // runJobs is called after addJob so that the job just added is part of this run.
            jobRunner.runJobs()
        }
    }
}

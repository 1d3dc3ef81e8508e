/*
 * Enqueues DeleteDTOWorker as unique one-time work with no constraints and a linear ten-second
 * backoff. Under ExistingWorkPolicy.KEEP, a call made while a job with the same unique name is
 * pending or running leaves the existing job in place and drops the new request.
 */
@file:JvmName("DeleteDTOWorkerKt")

package com.galderel.android.entities.sync

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

private const val DTO_DELETION_ID = "DTO_DELETION_JOB_ID"
private const val DTO_DELETION_TAG = "DTO_DELETION_JOB_TAG"
/**
 * The worker's simple class name, used as the tag for its trace log lines.
 */
internal val WORKER_TAG: String = DeleteDTOWorker::class.java.simpleName

fun startDTODeletionWorker(context: Context) {
    val manager = WorkManager.getInstance(context)

    val request = OneTimeWorkRequest.Builder(DeleteDTOWorker::class.java)
        .addTag(DTO_DELETION_TAG)
        .setConstraints(Constraints.NONE)
        .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
        .build()

    manager.enqueueUniqueWork(DTO_DELETION_ID, ExistingWorkPolicy.KEEP, request)
}

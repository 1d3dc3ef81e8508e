/*
 * Runs a list of jobs one after another, or one job over and over with a pause between runs. Each
 * job's before and after hooks run on the main dispatcher, while its run body works on the default
 * dispatcher and posts progress back to main through update. The listener gets start, per-task and
 * final events, and it decides whether the loop goes on after a job error. Cancelling sets a flag,
 * asks the current job to stop, and clears the shared scope and job references.
 */
package com.galderel.android.task

import androidx.annotation.VisibleForTesting
import com.galderel.android.GalderelException
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.net.itf.IProgressCallback
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs jobs sequentially or runs one job repeatedly on a schedule
 */
class SequentialJobRunner {

    private var scope: CoroutineScope? = null

    // Current running job
    private var currentJob: AbstractJob? = null

    // Pending run of the scheduled job
    var currentPendingJob: Deferred<Unit>? = null

    @Volatile
    private var isCancelled = false

    var tasksExcuteListener: ITasksExecuteListener<AbstractJob>? = null

    var progressListener: IProgressCallback? = null
        set(value) {
            // Only jobs already in the list get the callback here; addJob does not set it on jobs
            // added later.
            field = value
            for (job in jobs) {
                job.progressCallback = value
            }

        }

    /**
     * The for loop in runJobs iterates a snapshot of this list, so jobs added during a run are not
     * picked up by that run.
     */
    val jobs: MutableList<AbstractJob> = CopyOnWriteArrayList()
    val jobsCount: Int get() = jobs.size

    fun addJob(job: AbstractJob): SequentialJobRunner {
        jobs += job
        return this
    }

    fun runJobs() {
        // Any run still going on the old scope is cancelled before the new one starts.
        ScopeProvider.cancel(scope)
        scope = ScopeProvider.newScope()
        scope!!.launch(DispatcherProvider.main) {
            isCancelled = false
            tasksExcuteListener?.onTasksStart()
            var someJobWasCancelled = false
            var hasError = false
            var taskError: GalderelException? = null

            for (job in jobs) {
                tasksExcuteListener?.onTaskStart(job)
                var result: Any? = null
                var jobError: GalderelException? = null
                try {
                    currentJob = job
                    job.before()
                    withContext(DispatcherProvider.default) {
                        result = job.run { values ->
                            launch(DispatcherProvider.main) {
                                job.update(values)
                            }
                        }
                    }
                } finally {
                    // This runs even when run throws, with result still null. The last non-null
                    // error from after becomes the final error.
                    jobError = job.after(result)
                    if (jobError != null) taskError = jobError
                    currentJob = null
                }

                // The flag is read only after a job has fully finished, so cancelling stops the
                // run between jobs.
                if (isCancelled) {
                    tasksExcuteListener?.onTaskFinished(GalderelException(GalderelException.Error.CancelException, null, null, null))
                    someJobWasCancelled = true
                    break
                }
                // If the listener returns true, a failing job is skipped and the next job runs.
                if (jobError != null && !tasksExcuteListener!!.shouldProceedIfTaskEndedWithError(job, jobError)) {
                    tasksExcuteListener?.onTaskFinished(jobError)
                    hasError = true
                    break
                }
            }
            val hasBeenEnded = someJobWasCancelled || hasError
            // A run that ended early has already sent its finishing event. For example, if job 2
            // of 3 fails and the listener says proceed, the loop completes and onTaskFinished is
            // called once with that error.
            if (isCancelled || taskError != null) {
                // not reported again if the run already ended with a cancel or an error
                if (!hasBeenEnded) {
                    tasksExcuteListener?.onTaskFinished(taskError)
                }
            } else {
                tasksExcuteListener?.onTaskFinished(taskError)
            }
            // Clearing the scope makes isActive return false once the run is over.
            ScopeProvider.cancel(scope)
            scope = null
        }
    }

    fun runJobWithSchedule(job: AbstractJob, interval: Long) {
        ScopeProvider.cancel(scope)
        scope = ScopeProvider.newScope()
        scope?.launch(DispatcherProvider.main) {
            isCancelled = false
            currentJob = job

            while (!isCancelled) {
                var result: Any? = null
                try {
                    job.before()
                    // Running the body through async lets cancelTasksExecution cancel this single
                    // run.
                    currentPendingJob = async(DispatcherProvider.default) {
                        result = job.run { _ -> }
                    }
                    currentPendingJob?.await()
                } finally {
                    // after is skipped when the run was cancelled, so a stopped run is never
                    // reported.
                    if (currentPendingJob?.isCancelled == false && !isCancelled) {
                        job.after(result)
                    }
                }
                // The cancel flag is checked again only after this delay has passed.
                delay(interval)
            }
            ScopeProvider.cancel(scope)
            scope = null
        }
    }

    fun cancelTasksExecution(force: Boolean) {
        isCancelled = true
        currentJob?.cancelTask(force)
        currentPendingJob?.cancel()
        release()
    }

    fun release() {
        currentJob = null
        currentPendingJob = null
        // After this, isActive returns false, because scope is null.
        scope = null
    }

    @VisibleForTesting
    fun isActive(): Boolean = scope?.isActive == true
}

/*
 * Callbacks for a run of tasks; every method is a no-op by default, and
 * shouldProceedIfTaskEndedWithError returns false unless it is overridden.
 */
package com.galderel.android.task

import com.galderel.android.GalderelException

interface ITasksExecuteListener<T> {
    fun onTasksStart() {}
    fun onTaskStart(task: T) {}
    fun onTaskFinished(task: T, e: GalderelException) {}
    fun onTaskFinished(e: GalderelException?) {}
    fun shouldProceedIfTaskEndedWithError(task: T, e: GalderelException): Boolean = false
}

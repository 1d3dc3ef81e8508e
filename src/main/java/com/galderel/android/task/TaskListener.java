package com.galderel.android.task;

import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;

/**
 * Adds a hook that runs on the worker thread before the main-thread didFinishTask.
 */
interface TaskListener extends ITaskListener {

    /**
     * Called on a background thread when the task has finished.
     */
    @WorkerThread
    void onBackgroundTaskFinished(GalderelException e);

}

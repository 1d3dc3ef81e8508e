/*
 * Base for the deprecated sequential task chain that TasksExecutor runs one task at a time. Before
 * each task starts, the executor gives it a progress callback and a task listener, and
 * onPreExecute reports the start to that listener on the main thread. Cancellation is cooperative:
 * cancelTask only raises a flag, and a subclass must call checkIfIsCancelled during its work to
 * stop with a CancelException.
 */
package com.galderel.android.task;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.net.itf.IProgressCallback;

@Deprecated
public abstract class AbstractTask extends AsyncTask<Object, Integer, Object> {

    public static final String IS_SYNC_SUCCEED_STRING = "is_sync_succeed";
    static final String TASK_CANCEL_EXCEPTION = "task cancel";
    static final String REQUEST_CANCELLED_DESCRIPTION = "the request has been cancelled";
    protected String name;
    private IProgressCallback progressCallback;
    private ITaskListener taskListener;
    protected int status;
    protected int which;
    protected boolean isCancelled;
    private String operationName;

    public AbstractTask(String name) {
        // Starts as an empty string rather than null, so getOperationName returns null only after
        // setOperationName(null).
        this.operationName = "";
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getWhich() {
        return which;
    }

    /**
     * Runs on the main thread before doInBackground, so the listener must be set before execute is
     * called to hear willStartTask.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        if (getTaskListener() != null) {
            getTaskListener().willStartTask();
        }
    }

    /**
     * Neither calls AsyncTask.cancel nor uses mayInterruptIfRunning, so background work keeps
     * running until the subclass next calls checkIfIsCancelled.
     */
    protected void cancelTask(boolean mayInterruptIfRunning) {
        isCancelled = true;
    }

    /**
     * Checks whether task has been cancelled.
     * @throws GalderelException with {@link com.galderel.android.GalderelException.Error#CancelException}
     * if task has been cancelled.
     */
    protected void checkIfIsCancelled() throws GalderelException {
        if (isCancelled) {
            throw new GalderelException(GalderelException.Error.CancelException, null, null, null);
        }
    }

    /**
     * Hook for subclasses to report their finished states to the given callback; does nothing by default.
     * @param callback
     */
    public void notifyFinishedStates(@NonNull IProgressCallback callback) {}

    IProgressCallback getProgressCallback() {
        return progressCallback;
    }

    /**
     * TasksExecutor sets this before each execute and again from setProgressListener while a task
     * is running.
     */
    void setProgressCallback(IProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    protected final ITaskListener getTaskListener() {
        return taskListener;
    }

    public final void setTaskListener(ITaskListener taskListener) {
        this.taskListener = taskListener;
    }

    String getOperationName() {
        return operationName;
    }

    void setOperationName(String operationName) {
        this.operationName = operationName;
    }

}

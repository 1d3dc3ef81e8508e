/*
 * Runs queued AbstractTasks one at a time. startExecutingTasks starts the task at curTasksIndex
 * with this executor as its listener, and didFinishTask, once that task reports its end, starts
 * the next one or gives the overall result to the ITasksExecuteListener. The shared state is the
 * queue, the index, the current task and a cancel flag, and release resets all of it. Without a
 * tasks listener, didFinishTask returns at once, so only the first task runs.
 */
package com.galderel.android.task;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.net.itf.IProgressCallback;
import com.galderel.android.utilities.JavaUtils;

import java.util.LinkedList;
import java.util.concurrent.Executor;

@Deprecated
public final class TasksExecutor implements ITaskListener {

    @Nullable
    private Executor executor;
    private boolean isCancelled;
    /**
     * Points past the task most recently started, because it is incremented when that task begins.
     */
    private int curTasksIndex;
    private LinkedList<AbstractTask> tasks;
    private ITasksExecuteListener<AbstractTask> mTasksExcuteListener;
    private IProgressCallback mProgressCallback;
    private AbstractTask mCurExecutingTask;

    public TasksExecutor() {
        this(null);
    }

    public TasksExecutor(@Nullable Executor executor) {
        this.executor = executor;
    }

    public void addExecuteTask(AbstractTask task) {
        if (tasks == null) {
            tasks = new LinkedList<>();
        }
        tasks.add(task);
    }

    /**
     * Cancels whole tasks execution and call <code>cancelTask</code> for task currently working.
     */
    public void cancelTasksExecution(boolean mayInterruptIfRunning) {
        isCancelled = true;
        if (mCurExecutingTask != null) {
            mCurExecutingTask.cancelTask(mayInterruptIfRunning);
        }
        // Empties the queue and resets the index and flag right after the current task is told to
        // stop.
        release();
    }

    /**
     * Removes the cancellation status and clears the tasks queue.
     */
    public void release() {
        if (tasks != null) {
            tasks.clear();
        }
        // With the index back at zero, the next startExecutingTasks counts as a new run and calls
        // onTasksStart.
        curTasksIndex = 0;
        isCancelled = false;
    }

    @Override
    public void willStartTask() {
        if (mTasksExcuteListener != null) {
            mTasksExcuteListener.onTaskStart(mCurExecutingTask);
        }
    }

    @Override
    public void didFinishTask(GalderelException e) {
        if (mTasksExcuteListener == null) {
            return;
        }
        mTasksExcuteListener.onTaskFinished(mCurExecutingTask, e);
        // Example: with three tasks, starting the third moves the index to 3, which equals the
        // size, so its finish ends the run with its own error or null.
        if ((curTasksIndex == 0 && tasks == null) || curTasksIndex == tasks.size()) {
            // All the tasks from the list have been performed.
            mTasksExcuteListener.onTaskFinished(e);
        } else if (isCancelled) {
            mTasksExcuteListener.onTaskFinished(new GalderelException(GalderelException.Error.CancelException, null, null, null));
        } else if (e != null) {
            // The listener decides whether a failed task ends the run or the next task still
            // starts.
            if (mTasksExcuteListener.shouldProceedIfTaskEndedWithError(mCurExecutingTask, e)) {
                startExecutingTasks();
            } else {
                mTasksExcuteListener.onTaskFinished(e);
            }
        } else {
            startExecutingTasks();
        }
    }

    public void startExecutingTasks() {
        // Starting always clears a previous cancellation flag.
        isCancelled = false;
        // A null or empty queue ends at once with onTaskFinished(null) and starts nothing.
        if (JavaUtils.isEmpty(tasks)) {
            if (mTasksExcuteListener != null) {
                mTasksExcuteListener.onTaskFinished(null);
            }
        } else {
            if (mTasksExcuteListener != null && curTasksIndex == 0) {
                mTasksExcuteListener.onTasksStart();
            }
            // An AsyncTask instance can be executed only once, so rerunning the same tasks needs
            // new instances added again.
            mCurExecutingTask = tasks.get(curTasksIndex++);
            mCurExecutingTask.setProgressCallback(mProgressCallback);
            // Both are set before execute, so onPreExecute's willStartTask already reaches this
            // executor and its listener.
            mCurExecutingTask.setTaskListener(this);
            if (executor == null) {
                // execute on the default AsyncTask executor
                mCurExecutingTask.execute();
            } else {
                // execute on the given executor
                mCurExecutingTask.executeOnExecutor(executor);
            }
        }
    }

    public void setProgressListener(IProgressCallback progressCallback) {
        mProgressCallback = progressCallback;
        if (mCurExecutingTask != null) {
            // Also updates the task already running, not just the ones still waiting.
            mCurExecutingTask.setProgressCallback(mProgressCallback);
        }
    }

    public void setTasksExcuteListener(ITasksExecuteListener tasksExcuteListener) {
        mTasksExcuteListener = tasksExcuteListener;
    }

    public int getCurTasksIndexDecremented() {
        // Index of the running task, since the counter moved past it at start; -1 before any task
        // has started.
        return curTasksIndex - 1;
    }

    int getCurTasksIndex() {
        return curTasksIndex;
    }

    public int getTasksCount() {
        return tasks != null ? tasks.size() : 0;
    }

    public LinkedList<AbstractTask> getTasks() {
        return tasks;
    }
}

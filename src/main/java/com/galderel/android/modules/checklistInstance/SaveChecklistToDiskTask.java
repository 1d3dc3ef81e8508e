/*
 * Writes a checklist instance to disk through its data source on a background thread, then
 * announces the change on the main thread. The change is announced through a sync-refresh
 * broadcast and refresh requests for the related object's class and the instance's class, and the
 * listener receives any error. saveInstance takes an AtomicBoolean rather than querying the task.
 * The constructor therefore starts a helper thread that polls every 100 ms until the task is
 * cancelled or finished, then copies the cancelled state into that token. Durations of the save
 * and of listener notification are logged.
 */
package com.galderel.android.modules.checklistInstance;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.checklist.ChecklistDataSource;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.task.AbstractTask;
import com.galderel.android.utilities.RefreshManager;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import utilities.Trace;

@SuppressLint("StaticFieldLeak")
final class SaveChecklistToDiskTask extends AbstractTask {
    private static final String TAG = SaveChecklistToDiskTask.class.getSimpleName();
    private final DTOChecklistInstance dtoInstance;
    private final ChecklistDataSource dataSource;
    private long start;
    /**
     * Token read by saveInstance. Only the polling thread writes it, once, after its loop ends.
     */
    private AtomicBoolean cancellationToken = new AtomicBoolean(false);
    /**
     * Set in onPostExecute. It ends the polling loop, which then stores false in the token unless
     * the task was cancelled.
     */
    private boolean isFinished;

    @MainThread
    public SaveChecklistToDiskTask(DTOChecklistInstance dtoInstance, ChecklistDataSource checklistDataSource) {
        super("SaveChecklistToDiskTask");
        this.dtoInstance = dtoInstance;
        this.dataSource = checklistDataSource;
        this.start = System.currentTimeMillis();
        observeCancel();
        Trace.i(TAG, "SaveChecklistToDiskTask start");
    }

    private void observeCancel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Interruptions are swallowed, so the loop ends only when one of the two
                // conditions becomes true.
                while (!isCancelled() && !isFinished) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {

                    }
                }

                cancellationToken.set(isCancelled());
            }
        }).start();
    }

    @WorkerThread
    @Override
    protected Object doInBackground(Object... params) {
        try {
            this.dataSource.saveInstance(cancellationToken);
        } catch (GalderelException e) {
            Trace.e(TAG, "Failed saving checklist to disk", e);
            // The exception is returned as the task result so onPostExecute can forward it; null
            // means the save succeeded.
            return e;
        }

        return null;
    }

    @MainThread
    @Override
    protected void onPostExecute(Object result) {
        // Lets the polling thread exit after this save.
        isFinished = true;

        // sends a broadcast to inform that changes have been done
        Intent broadcast = new Intent("action_broadcast_sync_refresh");
        GalderelApplication.mContext.sendBroadcast(broadcast);

        // needs refresh of the related object of this checklist
        RefreshManager.getInstance().needRefresh(dtoInstance.fetchObject().getRelatedObject().getClass());
        RefreshManager.getInstance().needRefresh(dtoInstance.getClass());
        Trace.i(TAG, String.format(Locale.ENGLISH, "Save checklist took %d ms", System.currentTimeMillis() - start));

        // Resets the timer so the next log line measures only listener notification.
        start = System.currentTimeMillis();

        if (getTaskListener() != null) {
            // A GalderelException result reaches the listener as the error; any other result,
            // including null, is reported as success.
            if (result instanceof GalderelException) {
                getTaskListener().didFinishTask((GalderelException) result);
            } else {
                getTaskListener().didFinishTask(null);
            }
        }
        Trace.i(TAG, String.format(Locale.ENGLISH, "Notify listener took %d ms", System.currentTimeMillis() - start));

        Trace.i(TAG, "SaveChecklistToDiskTask end");
    }
}

/*
 * Worker thread that takes requests from the shared priority queue, loads them in the background
 * and posts each result to a Handler for delivery. quit stops it through an interrupt.
 */
package com.galderel.android.async;

import android.os.Handler;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;

import utilities.Trace;

public class DBLoadingThread extends Thread {

    private static final String TAG = DBLoadingThread.class.getSimpleName();

    private final BlockingQueue<DBLoadingRequest<?, ?>> mQueue;
    private final Handler mDeliveryHandler;
    /**
     * volatile so that a flag set by quit on another thread is seen by this loop.
     */
    private volatile boolean mQuit;

    //<editor-fold desc="Public APIs">
    public DBLoadingThread(@NonNull BlockingQueue<DBLoadingRequest<?, ?>> queue, @NonNull Handler deliveryHandler) {
        this.mQueue = queue;
        this.mDeliveryHandler = deliveryHandler;
    }

    public void quit() {
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        DBLoadingRequest<?, ?> loadingRequest = null;
        long startTime = 0;
        while (true) {
            try {
                // Get the request task object.
                loadingRequest = mQueue.take();
                startTime = System.currentTimeMillis();

                // Cancelled requests skip loading and posting and are finished on this thread.
                if (loadingRequest.isCanceled()) {
                    loadingRequest.finish();
                } else {
                    Object response;
                    try {
                        response = loadingRequest.performLoad();
                    } catch (RuntimeException e) {
                        Trace.i(TAG, String.format("Loading %s failed: %s", loadingRequest.key, e));
                        response = null;
                    }
                    mDeliveryHandler.post(new DBLoadingRequestDeliverRunnable(loadingRequest, response));
                    // The measured time covers only the load, because posting does not wait for
                    // delivery.
                    Trace.i(TAG, String.format("It took %s ms to run %s", System.currentTimeMillis() - startTime, loadingRequest.key));
                }
            } catch (InterruptedException e) {
                // An interrupt without quit is ignored and the loop waits again.
                if (mQuit)
                    return;
            }
        }
    }
    //</editor-fold>
}

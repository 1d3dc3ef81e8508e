/*
 * Hands a loaded result to its request on the delivery Handler's thread and then finishes the
 * request.
 */
package com.galderel.android.async;

import androidx.annotation.Nullable;

public class DBLoadingRequestDeliverRunnable <T, Q extends DBLoadingData> implements Runnable {

    private final DBLoadingRequest<T, Q> mLoadingRequest;
    private final T mResponse;

    //<editor-fold desc="Public APIs">
    public DBLoadingRequestDeliverRunnable(DBLoadingRequest<T, Q> request, @Nullable T response) {
        mLoadingRequest = request;
        mResponse = response;
    }

    @Override
    public void run() {
        // Checked again here because cancel may come after the load but before this runs; either
        // way finish removes the request from its queue.
        if (mLoadingRequest.isCanceled()) {
            mLoadingRequest.handleCanceledResponse(mResponse);
        } else {
            mLoadingRequest.deliverResponse(mResponse);
        }

        // Finish the request.
        mLoadingRequest.finish();
    }
    //</editor-fold>
}

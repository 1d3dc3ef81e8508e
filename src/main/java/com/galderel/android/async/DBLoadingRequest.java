/*
 * Describes one database load: the data to load, the listener that performs it on the worker
 * thread and receives the result, and an optional loading indicator. For the priority queue,
 * requests are ordered by priority and then by creation order. setQueue shows the indicator,
 * cancel or deliverResponse hides it, and finish tells the owning queue the request is done.
 */
package com.galderel.android.async;

import androidx.annotation.CallSuper;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.callbacks.DBLoadingListener;
import com.galderel.android.utilities.loading.LoadingListener;

import java.util.concurrent.atomic.AtomicLong;

public class DBLoadingRequest <T, Q extends DBLoadingData> implements Comparable<DBLoadingRequest<T, Q>> {

    public static final int PRIORITY_HIGH = 0;
    public static final int PRIORITY_DEFAULT = 1;
    public static final int PRIORITY_LOW = 2;

    @IntDef({PRIORITY_HIGH, PRIORITY_DEFAULT, PRIORITY_LOW})
    public @interface PRIORITY_LEVEL {
    }

    /**
     * Shared counter that gives each request a creation number used to break priority ties.
     */
    static final AtomicLong seq = new AtomicLong(0);

    public final String key;

    private boolean mIsCanceled;
    private boolean mUseForceLoading;
    private int mLoadingMessage;
    /**
     * Becomes 1 once the indicator is shown, so it is shown at most once and hidden only after
     * being shown.
     */
    private int mLoadingCount;
    private Object mTag;
    private @PRIORITY_LEVEL int mPriority = PRIORITY_DEFAULT;
    private final long mSeqNum;
    private final DBLoadingListener<T, Q> mListener;
    private final LoadingListener mLoadingListener;
    private final Q mLoadingData;
    private AsyncQueue mQueue;

    public DBLoadingRequest(@NonNull Q data, DBLoadingListener<T, Q> listener, @Nullable LoadingListener loadingListener) {
        // Initialize properties.
        mLoadingMessage = -1;
        // The data tag becomes the key under which AsyncQueue groups and cancels requests.
        key = data.getTag();
        mListener = listener;
        mLoadingListener = loadingListener;
        mLoadingData = data;

        mSeqNum = seq.getAndIncrement();
    }

    public boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * Only sets a flag that the loading thread and the deliver runnable check. A load already
     * running still completes, but its result goes to handleCanceledResponse.
     */
    public void cancel() {
        mIsCanceled = true;
        hideLoading();
    }

    private void hideLoading() {
        if (mLoadingListener != null && mLoadingCount > 0)
            mLoadingListener.hideLoading(isUseForceLoading(), getLoadingMessage());
    }

    public boolean isUseForceLoading() {
        return mUseForceLoading;
    }

    public DBLoadingRequest<T, Q> setUseForceLoading(boolean useForceLoading) {
        this.mUseForceLoading = useForceLoading;
        return this;
    }

    public int getLoadingMessage() {
        return mLoadingMessage;
    }

    public DBLoadingRequest<T, Q> setLoadingMessage(int loadingMessage) {
        this.mLoadingMessage = loadingMessage;
        return this;
    }

    @Nullable
    @WorkerThread
    public final T performLoad() {
        // Without a listener nothing is loaded and null is delivered.
        return mListener != null ? mListener.performLoad(mLoadingData) : null;
    }

    /*package*/ final void deliverResponse(@Nullable T response) {
        if (mListener != null) {
            mListener.onItemLoaded(mLoadingData, response);
        }
        hideLoading();
    }

    public Object getTag() {
        return mTag;
    }

    public DBLoadingRequest<T, Q> setTag(Object tag) {
        this.mTag = tag;
        return this;
    }

    public final void setQueue(AsyncQueue queue) {
        mQueue = queue;
        showLoading();
    }

    /**
     * Does nothing by default; a subclass can override it to use results that arrive after
     * cancellation.
     */
    public void handleCanceledResponse(@Nullable T response) {}

    private void showLoading() {
        if (mLoadingListener != null && mLoadingCount <= 0) {
            mLoadingCount += 1;
            mLoadingListener.showLoading(isUseForceLoading(), getLoadingMessage());
        }
    }

    @CallSuper
    public void finish() {
        if (mQueue != null)
            mQueue.onFinish(this);
    }

    public DBLoadingRequest<T, Q> setPriority(@PRIORITY_LEVEL int priority) {
        mPriority = priority;
        return this;
    }

    public Q getLoadingData() {
        return mLoadingData;
    }

    /**
     * Lower priority values come first, e.g. PRIORITY_HIGH (0) runs before PRIORITY_DEFAULT (1).
     * At equal priority the smaller sequence number wins, so requests 5 and 7 run in that order.
     * Distinct requests never compare equal.
     */
    @Override
    public int compareTo(DBLoadingRequest<T, Q> o) {
        int compareResult = 0;
        if (mPriority < o.mPriority) {
            compareResult = -1;
        } else if (mPriority == o.mPriority) {
            compareResult = 0;
        } else {
            compareResult = 1;
        }

        if (compareResult == 0) {
            compareResult = mSeqNum < o.mSeqNum ? -1 : 1;
        }

        return compareResult;
    }
}

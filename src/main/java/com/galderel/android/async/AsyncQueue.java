/*
 * Schedules database loading requests on a single background thread and tracks which are still
 * pending so they can be cancelled. addRequest records each request in a map keyed by its data tag
 * and puts it on a priority queue that DBLoadingThread drains. Results come back through a
 * Handler, and the request's finish calls onFinish to drop it from the map. Cancelling only flags
 * requests; they stay queued and the thread finishes them without loading.
 */
package com.galderel.android.async;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.galderel.android.async.callbacks.CancelListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

public class AsyncQueue {
    private final PriorityBlockingQueue<DBLoadingRequest<?, ?>> mQueue = new PriorityBlockingQueue<>();
    /**
     * Maps a request key to the requests still pending under it; sets compare requests by
     * identity, as equals is not overridden.
     */
    private final HashMap<String, Set<DBLoadingRequest<?, ?>>> mRequests = new HashMap<>();
    private DBLoadingThread mDBLoadingThread;

    public AsyncQueue() {
        startIfNeeded();
    }

    /**
     * Starts a new loading thread when none exists or the old one has died, first dropping any
     * leftover requests. The Handler is built on the calling thread, so deliveries run on its
     * Looper. The constructor calls this, so a queue must be created on a thread that has a
     * Looper.
     */
    public void startIfNeeded() {
        if (mDBLoadingThread == null || !mDBLoadingThread.isAlive()) {
            // Clear if needed.
            mRequests.clear();
            mQueue.clear();

            mDBLoadingThread = new DBLoadingThread(mQueue, new Handler());
            mDBLoadingThread.start();
        }
    }

    public void stop() {
        // Stop the loading thread.
        if (mDBLoadingThread != null) {
            mDBLoadingThread.quit();
            mDBLoadingThread = null;
        }

        // Passing false avoids changing the map while its key set is iterated; the map is cleared
        // afterwards.
        synchronized (mRequests) {
            for (String tag : mRequests.keySet()) {
                cancelNoSync(tag, false);
            }
            mRequests.clear();
        }

        synchronized (mQueue) {
            mQueue.clear();
        }
    }

    /**
     * Caller must hold the mRequests lock.
     */
    private void cancelNoSync(String tag, boolean removeFromMap) {
        Set<DBLoadingRequest<?, ?>> requests = mRequests.get(tag);
        if (requests != null) {
            for (DBLoadingRequest<?, ?> request : requests) {
                request.cancel();
            }
            if (removeFromMap)
                mRequests.remove(tag);
        }
    }

    public void cancel(String tag) {
        synchronized (mRequests) {
            cancelNoSync(tag, true);
        }
    }

    public void cancelByRule(@NonNull CancelListener listener) {
        synchronized (mRequests) {
            List<String> needRemovedKeys = null;
            for (Map.Entry<String, Set<DBLoadingRequest<?, ?>>> entry : mRequests.entrySet()) {
                Set<DBLoadingRequest<?, ?>> requests = entry.getValue();
                if (requests != null) {
                    List<DBLoadingRequest<?, ?>> canceledRequests = null;
                    for (DBLoadingRequest<?, ?> request : requests) {
                        if (listener.shouldCancel(request)) {
                            request.cancel();
                            if (canceledRequests == null)
                                canceledRequests = new ArrayList<>();
                            canceledRequests.add(request);
                        }
                    }

                    // Keys whose requests were all cancelled are removed after the loop, since
                    // removing entries during entrySet iteration would throw
                    // ConcurrentModificationException; partly cancelled sets just lose the
                    // cancelled requests.
                    if (canceledRequests != null) {
                        if (requests.size() == canceledRequests.size()) {
                            if (needRemovedKeys == null)
                                needRemovedKeys = new ArrayList<>();
                            needRemovedKeys.add(entry.getKey());
                        } else {
                            requests.removeAll(canceledRequests);
                        }
                    }
                }
            }

            if (needRemovedKeys != null) {
                for (String key : needRemovedKeys)
                    mRequests.remove(key);
            }
        }
    }

    public void onFinish(@NonNull DBLoadingRequest<?, ?> request) {
        synchronized (mRequests) {
            // Drops the key once its last request finishes, so finished keys do not linger in the
            // map.
            Set<DBLoadingRequest<?, ?>> stagingRequests = mRequests.get(request.key);
            if (stagingRequests != null) {
                stagingRequests.remove(request);
                if (stagingRequests.isEmpty())
                    mRequests.remove(request.key);
            }
        }
    }

    public <T, Q extends DBLoadingData> DBLoadingRequest<T, Q> addRequest(@NonNull DBLoadingRequest<T, Q> request) {
        return addRequest(request, null);
    }

    /**
     * setQueue runs first and shows the loading indicator. A non-null cancelTag cancels and
     * forgets every request under that tag before this one is recorded, so passing the request's
     * own key replaces earlier requests for the same data.
     */
    public <T, Q extends DBLoadingData> DBLoadingRequest<T, Q> addRequest(@NonNull DBLoadingRequest<T, Q> request, String cancelTag) {
        request.setQueue(this);

        synchronized (mRequests) {
            if (cancelTag != null)
                cancelNoSync(cancelTag, true);

            Set<DBLoadingRequest<?, ?>> stagingRequests = mRequests.get(request.key);
            if (stagingRequests == null) {
                stagingRequests = new HashSet<>();
                mRequests.put(request.key, stagingRequests);
            }
            stagingRequests.add(request);
        }

        synchronized (mQueue) {
            mQueue.offer(request);
        }

        return request;
    }
}

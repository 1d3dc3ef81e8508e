/*
 * Counts unsynced objects on a background thread through the repository and hands the count to
 * registered listeners. Callers go through queryUnSyncObjects, which puts the listener into one of
 * two static lists according to forceQuery. It starts a task only when the static instance holds
 * none. When a run completes, onPostExecute clears instance and serves the non-forced list. It
 * then either serves the forced list or, if the run was not forced, starts a forced run for it.
 * cancelRunningRequest drops the task and empties both lists.
 */
package com.galderel.android.async;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.repository.RepositoryProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import utilities.Trace;

public class QueryUnSyncObjectsCountAsync extends AsyncTask<Void, Void, Integer> {

	private static final String TAG = QueryUnSyncObjectsCountAsync.class.getSimpleName();

	/**
	 * Listeners that need a count computed with forceQuery true; a non-forced run cannot serve
	 * them.
	 */
	private static final ArrayList<QueryUnSyncObjectsListener> forceListeners = new ArrayList<>();

	/**
	 * Listeners that accept either kind of count, so whichever run finishes next serves them.
	 */
	private static final ArrayList<QueryUnSyncObjectsListener> notForceQueryForceListeners = new ArrayList<>();

	// Used to prevent a user from accidentally starting 2 of these tasks. If you want to start a new similar request, you will have to cancel the current one
	private static QueryUnSyncObjectsCountAsync instance;

	/**
	 * Passed unchanged to the repository's getUnSyncObjsCount.
	 */
	private final boolean forceQuery;

    @VisibleForTesting
    QueryUnSyncObjectsCountAsync(boolean forceQuery) {
        this.forceQuery = forceQuery;
    }

	/**
	 * @param forceQuery
	 * 		Passed to the repository's getUnSyncObjsCount(boolean).
	 * @param listener
	 * 		Result listener.
	 */
	public static synchronized void queryUnSyncObjects(boolean forceQuery, QueryUnSyncObjectsListener listener) {
		if (forceQuery) {
			synchronized (forceListeners) {
				forceListeners.add(listener);
			}
		} else {
			synchronized (notForceQueryForceListeners) {
				notForceQueryForceListeners.add(listener);
			}
		}

		// If a task already exists the listener just waits for it; a forced listener added during
		// a non-forced run is served by the forced follow-up run started in onPostExecute.
		if (instance == null) {
			instance = new QueryUnSyncObjectsCountAsync(forceQuery);
			try {
				// Runs on its own cached thread pool instead of AsyncTask's default executor.
				instance.executeOnExecutor(Executors.newCachedThreadPool());
			} catch (IllegalStateException e) {
				Trace.e(TAG, "Failed to execute queryUnSyncObjects, attempted to start a second instance of the task, even though one already exists", e);
			}
		}
	}

	/**
	 * Both lists are emptied, so pending listeners are never called; the cancelled task also
	 * delivers nothing because onPostExecute checks isCancelled.
	 */
	public static void cancelRunningRequest() {
		if (instance != null) {
			instance.cancel(true);
			instance = null;
			forceListeners.clear();
			notForceQueryForceListeners.clear();
		}
	}

	public static void removeListener(QueryUnSyncObjectsListener listener) {
		forceListeners.remove(listener);
		notForceQueryForceListeners.remove(listener);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Returns 0 both when cancelled and when the repository is not initialized, so 0 does not
		// always mean nothing is unsynced.
		return isCancelled() ? 0 : RepositoryProvider.isInitialized() ? RepositoryProvider.getRepository().getUnSyncObjsCount(forceQuery) : 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		// Cleared before delivery so a listener that calls queryUnSyncObjects from its callback
		// starts a fresh task instead of joining this finished one.
		instance = null;

		if (!isCancelled()) {
			// Non-forced listeners take this result whether or not the run was forced.
			deliverResults(result, notForceQueryForceListeners, forceQuery);
			if (forceListeners.size() > 0) {
				if (forceQuery) {
					deliverResults(result, forceListeners, forceQuery);
				} else {
					// Forced follow-up run whose onPostExecute serves the waiting forced
					// listeners.
					instance = new QueryUnSyncObjectsCountAsync(true);
					instance.execute();
				}
			}
		}
	}

	/**
	 * Clears the list before delivery so each listener is called once per registration; null
	 * entries are skipped.
	 */
	private synchronized void deliverResults(int count, @NonNull List<QueryUnSyncObjectsListener> listeners, boolean forceQuery) {
		QueryUnSyncObjectsListener listener;
		// The list is copied and then cleared, so listeners registered during callbacks wait for
		// the next run and the loop never iterates a list being modified.
		List<QueryUnSyncObjectsListener> pending = new ArrayList<>(listeners);
		listeners.clear();
		for (int i = 0, size = pending.size(); i < size; i++) {
			listener = pending.get(i);
			if (listener != null) {
				listener.onCountFinished(count, forceQuery);
			}
		}
	}

	public interface QueryUnSyncObjectsListener {
		void onCountFinished(int unSyncedObjects, boolean forced);
	}
}

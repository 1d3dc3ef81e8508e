package com.galderel.android.async.callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

/**
 * Splits loading into a background step and a UI-thread delivery step for the same request.
 */
public interface DBLoadingListener<T, Q> {
	/**
	 * Retrieve the data from the DB and process it, if needed, in the background thread
	 *
	 * @param request
	 * 		The request to be performed
	 * @return the result of the loading process.
	 */
	@WorkerThread
	T performLoad(@NonNull Q request);

	/**
	 * Deliver the data on the UI thread.
	 *
	 * @param request
	 * 		The request to be performed
	 * @param result
	 * 		The result returned from the load operation. Can be <code>null</code>.
	 */
	@UiThread
	void onItemLoaded(@NonNull Q request, @Nullable T result);

}

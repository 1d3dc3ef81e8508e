/*
 * Fixes DBLoadingRequest's type parameters for element loading. The input is DBElementLoadingData,
 * and the result is a DBElementLoadingResult of the same persistent type. The constructor forwards
 * the data, listener and optional loading listener to the superclass unchanged.
 */
package com.galderel.android.async.details;

import androidx.annotation.Nullable;

import com.galderel.android.async.DBLoadingRequest;
import com.galderel.android.async.callbacks.DBLoadingListener;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.utilities.loading.LoadingListener;

public class DBElementLoadingRequest<T extends Persistent>
		extends DBLoadingRequest<DBElementLoadingResult<T>, DBElementLoadingData<T>> {
	public DBElementLoadingRequest(DBElementLoadingData<T> item,
									  DBLoadingListener<DBElementLoadingResult<T>, DBElementLoadingData<T>> listener,
									  @Nullable LoadingListener loadingListener) {
		super(item, listener, loadingListener);
	}
}

/*
 * Database loading request whose input is MultipleSearchLoadingData and whose result, delivered to
 * the listener, is a MultipleSearchResponse mapping keys to lists.
 */
package com.galderel.android.async.lists.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.async.DBLoadingRequest;
import com.galderel.android.async.callbacks.DBLoadingListener;
import com.galderel.android.utilities.loading.LoadingListener;

public class DBMultipleSearchLoadingRequest extends DBLoadingRequest<MultipleSearchResponse, MultipleSearchLoadingData> {

    /**
     * data must be non-null; loadingListener may be null.
     */
    public DBMultipleSearchLoadingRequest(@NonNull MultipleSearchLoadingData data, DBLoadingListener<MultipleSearchResponse, MultipleSearchLoadingData> listener, @Nullable LoadingListener loadingListener) {
        super(data, listener, loadingListener);
    }

}

/*
 * Database loading request for a search whose result is a SortedMap from Long keys to strings,
 * iterated in ascending key order.
 */
package com.galderel.android.async.lists.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.async.DBLoadingRequest;
import com.galderel.android.async.callbacks.DBLoadingListener;
import com.galderel.android.utilities.loading.LoadingListener;

import java.util.SortedMap;

public class DBSearchRequest extends DBLoadingRequest<SortedMap<Long, String>, SearchLoadingData> {

    /**
     * data is non-null and loadingListener optional; all three go straight to DBLoadingRequest.
     */
    public DBSearchRequest(@NonNull SearchLoadingData data, DBLoadingListener<SortedMap<Long, String>, SearchLoadingData> listener, @Nullable LoadingListener loadingListener) {
        super(data, listener, loadingListener);
    }

}

/*
 * Specializes the generic database loading request for one list element: ListElementLoadingData
 * selects the element and the listener receives a single Persistent of type T.
 */
package com.galderel.android.async.lists;

import androidx.annotation.Nullable;

import com.galderel.android.async.DBLoadingRequest;
import com.galderel.android.async.callbacks.DBLoadingListener;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.utilities.loading.LoadingListener;

public class DBListElementLoadingRequest<T extends Persistent> extends DBLoadingRequest<T, ListElementLoadingData> {
    /**
     * All three arguments go straight to DBLoadingRequest; loadingListener may be null.
     */
    public DBListElementLoadingRequest(ListElementLoadingData data, DBLoadingListener<T, ListElementLoadingData> listener, @Nullable LoadingListener loadingListener) {
        super(data, listener, loadingListener);
    }
}

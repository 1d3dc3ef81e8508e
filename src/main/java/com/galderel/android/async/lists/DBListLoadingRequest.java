/*
 * Specializes the database loading request for whole lists: Q, any ListLoadingData subclass,
 * parameterizes the load, and the listener receives a List of T.
 */
package com.galderel.android.async.lists;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.async.DBLoadingRequest;
import com.galderel.android.async.callbacks.DBLoadingListener;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.utilities.loading.LoadingListener;

import java.util.List;

public class DBListLoadingRequest<T extends Persistent, Q extends ListLoadingData> extends DBLoadingRequest<List<T>, Q> {

    /**
     * data is marked non-null while loadingListener may be null; both go unchanged to
     * DBLoadingRequest.
     */
    public DBListLoadingRequest(@NonNull Q data, DBLoadingListener<List<T>, Q> listener, @Nullable LoadingListener loadingListener) {
        super(data, listener, loadingListener);
    }
}

/*
 * Carries a force-database-query flag and a count, both fixed at construction, and reports the
 * same tag for every instance.
 */
package com.galderel.android.async.sync;

import com.galderel.android.async.DBLoadingData;

public class QueryUnSyncObjLoadingData extends DBLoadingData {

    private static final String REQUEST_UN_SYNC_OBJ_COUNT_TAG = "request_un_sync";

    /**
     * The flag and count are public and final, so readers take them straight from the object and
     * they cannot change after construction.
     */
    public final boolean forceQueryDb;
    public final int count;

    public QueryUnSyncObjLoadingData(boolean forceQueryDb, int count) {
        this.forceQueryDb = forceQueryDb;
        this.count = count;
    }

    @Override
    public String getTag() {
        return REQUEST_UN_SYNC_OBJ_COUNT_TAG;
    }

}

/*
 * Search parameters that reuse ListLoadingData's query and equality but tag requests with their
 * own prefix.
 */
package com.galderel.android.async.lists.search;

import androidx.annotation.VisibleForTesting;

import com.galderel.android.async.lists.ListLoadingData;

public class MultipleSearchLoadingData extends ListLoadingData {
    
    @VisibleForTesting
    private static final String LIST_LOADING_REQUEST_TAG = "multiple_list_load_";
    
    public MultipleSearchLoadingData(String query) {
        super(query);
    }
    
    @Override
    public String getTag() {
        // Query "abc" gives "multiple_list_load_abc", which differs from the plain list tag
        // "list_load_abc" for the same query.
        return query == null ? LIST_LOADING_REQUEST_TAG : (LIST_LOADING_REQUEST_TAG + query);
    }
}

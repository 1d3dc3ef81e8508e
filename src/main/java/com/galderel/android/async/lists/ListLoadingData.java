/*
 * Base parameters for list loads: a query and an optional custom count query, with value equality
 * and a tag derived from the query. Several subclasses in this package add fields and extend
 * equals and hashCode by calling these first.
 */
package com.galderel.android.async.lists;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.async.DBLoadingData;
import com.galderel.android.utilities.JavaUtils;

public class ListLoadingData extends DBLoadingData {

    @VisibleForTesting
    private static final String LIST_LOADING_REQUEST_TAG = "list_load_";
    public final String query;
    public final String customCountQuery;

    public ListLoadingData(String query) {
        // Leaves customCountQuery null.
        this(query, null);
    }

    public ListLoadingData(String query, String customCountQuery) {
        this.query = query;
        this.customCountQuery = customCountQuery;
    }

    @Override
    public boolean equals(Object o) {
        boolean rv;
        if (this == o) rv = true;
        else if (!(o instanceof ListLoadingData)) rv = false;
        else {
            ListLoadingData requestData = (ListLoadingData) o;
            // Compares both strings through JavaUtils.areObjectsEqual; the && skips the second
            // comparison once the queries differ.
            rv = JavaUtils.areObjectsEqual(this.query, requestData.query);
            rv = rv && JavaUtils.areObjectsEqual(this.customCountQuery, requestData.customCountQuery);
        }
        return rv;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (query == null ? 0 : query.hashCode());
        // Each field's hash is folded in with the usual 31 multiplier; a null field adds 0.
        hashCode = 31 * hashCode + (customCountQuery == null ? 0 : customCountQuery.hashCode());
        return hashCode;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints a literal "null" for a missing query, e.g. "Query: [q], Count query: [null]".
        return String.format("Query: [%s], Count query: [%s]", query == null ? "null" : query,
                customCountQuery == null ? "null" : customCountQuery);
    }

    @Override
    public String getTag() {
        // Tag is the prefix plus the query, e.g. "list_load_abc"; with no query it is the bare
        // prefix. The count query is ignored, so loads differing only in it share a tag.
        return query == null ? LIST_LOADING_REQUEST_TAG : (LIST_LOADING_REQUEST_TAG + query);
    }
}

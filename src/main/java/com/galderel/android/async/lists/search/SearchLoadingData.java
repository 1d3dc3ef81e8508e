/*
 * Holds the parameters of one list search as an immutable value for database loading. They are the
 * filter text, whether it is full-text or SQL, the page window, and whether the search was forced
 * or came from a scan. Its tag is built from the query alone, while equality and hashing cover all
 * six fields.
 */
package com.galderel.android.async.lists.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.async.DBLoadingData;
import com.galderel.android.utilities.JavaUtils;

/**
 * A search of a list: the filter built from what the user typed (full-text or SQL), how much to
 * load, and whether it came from a scanned barcode.
 */
public class SearchLoadingData extends DBLoadingData {

    /**
     * The prefix of every search tag, left visible so tests can check getTag.
     */
    @VisibleForTesting
    static final String SEARCH_LOADING_REQUEST_TAG = "search_load_";

    @Nullable
    private final String query;
    private final boolean forceSearch;
    private final boolean fullTextSearch;
    private final int offset;
    private final int limit;
    private final boolean searchByBarcode;

    /**
     * @param query          the filter to search with
     * @param forceSearch    search even when the query did not change
     * @param fullTextSearch the query is a full-text search filter rather than an SQL condition
     * @param offset         first row to load, -1 for no offset
     * @param limit          rows to load at most
     * @param searchByBarcode the query text came from a scanned barcode
     */
    public SearchLoadingData(@Nullable String query, boolean forceSearch, boolean fullTextSearch, int offset, int limit,
                             boolean searchByBarcode) {
        this.query = query;
        this.forceSearch = forceSearch;
        this.fullTextSearch = fullTextSearch;
        this.offset = offset;
        this.limit = limit;
        this.searchByBarcode = searchByBarcode;
    }

    @Nullable
    public String getQuery() {
        return query;
    }

    public boolean isForceSearch() {
        return forceSearch;
    }

    public boolean isFullTextSearch() {
        return fullTextSearch;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isSearchByBarcode() {
        return searchByBarcode;
    }

    @NonNull
    @Override
    public String getTag() {
        // Example: query "pump" gives "search_load_pump" and a null query gives "search_load_";
        // two searches that differ only in offset or limit share one tag.
        return query == null ? SEARCH_LOADING_REQUEST_TAG : (SEARCH_LOADING_REQUEST_TAG + query);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchLoadingData)) {
            return false;
        }
        SearchLoadingData other = (SearchLoadingData) o;
        // All six fields take part, so the same text with another limit counts as a different
        // search.
        return JavaUtils.areObjectsEqual(query, other.query) && forceSearch == other.forceSearch
                && fullTextSearch == other.fullTextSearch && offset == other.offset && limit == other.limit
                && searchByBarcode == other.searchByBarcode;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal searches hash alike; a null query starts the
        // hash at 0, and an offset of -1 is added as it is.
        int hashCode = query == null ? 0 : query.hashCode();
        hashCode = 31 * hashCode + (forceSearch ? 1 : 0);
        hashCode = 31 * hashCode + (fullTextSearch ? 1 : 0);
        hashCode = 31 * hashCode + offset;
        hashCode = 31 * hashCode + limit;
        hashCode = 31 * hashCode + (searchByBarcode ? 1 : 0);
        return hashCode;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out forceSearch and searchByBarcode, so two unequal searches can print alike.
        return "Search: [" + query + "], fullText=" + fullTextSearch + ", offset=" + offset + ", limit=" + limit;
    }
}

/*
 * Holds search results as a map from string keys to lists of any Persistent subtype; the given map
 * is stored by reference.
 */
package com.galderel.android.async.lists.search;

import com.galderel.android.database.itf.Persistent;

import java.util.List;
import java.util.Map;

public class MultipleSearchResponse {

    public final Map<String, List<? extends Persistent>> searchList;

    public MultipleSearchResponse(Map<String, List<? extends Persistent>> searchList) {
        this.searchList = searchList;
    }
}

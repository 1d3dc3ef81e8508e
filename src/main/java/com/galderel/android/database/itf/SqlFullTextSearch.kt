package com.galderel.android.database.itf

import com.galderel.android.database.DBTrigger

/**
 * Implemented by accessors whose tables take part in full text search; both methods may return
 * null.
 */
interface SqlFullTextSearch {
    /**
     * The columns which should be included in the search.
     */
    fun getFullTextSearchColumns(): FullTextSearchColumns?

    /**
     * The triggers used for the full text search.
     */
    fun getFullTextSearchTriggers(): List<DBTrigger>?
}

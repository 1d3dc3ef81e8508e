package com.galderel.android.home.timeline

import com.galderel.android.entities.dto.DTOSyncObject

/**
 * Base class used by the classes caching data that should only be loaded once from asynchronously.
 * [isListDataLoaded] and [isDetailsDataLoaded] flags help control that loading happens only once.
 */
abstract class BaseCacheData<out T : DTOSyncObject>(protected val dto: T) {

    /**
     * Used to check whether we have loaded all the data required for the timeline list
     * for the given [dto]
     */
    var isListDataLoaded: Boolean = false
        /**
         * Flags only move from false to true; nothing here resets them.
         */
        private set

    /**
     * Used to check whether we have loaded all the data required for the activity details summary
     * for the given [dto]
     */
    var isDetailsDataLoaded: Boolean = false
        private set

    /**
     * Called by subclasses once their list data is loaded, so later loads are skipped.
     */
    fun setListDataLoaded() {
        isListDataLoaded = true
    }

    /**
     * Marks the details summary as loaded; it never returns to false.
     */
    fun setDetailsDataLoaded() {
        isDetailsDataLoaded = true
    }
}

package com.galderel.android.entities.checklist

/**
 * Receives checklist data changes; both key and value may be null, so implementations must handle
 * a change with no identified key.
 */
interface ChecklistDataObserver {
    /**
     * Called when the checklist data is changed.
     *
     * @param key the key of the changed data (can be null)
     * @param value the changed value (can be null)
     */
    fun onDataChanged(key: String?, value: ChecklistInstanceValue?)
}

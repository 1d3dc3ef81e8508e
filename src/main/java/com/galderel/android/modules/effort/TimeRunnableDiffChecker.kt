/*
 * Decides during list diffing whether a time record's content changed. It adds start, end, break
 * start and break length checks to the base comparison, and any difference marks the item as
 * changed.
 */
package com.galderel.android.modules.effort

import com.galderel.android.entities.dto.DTOTimeRunnable
import com.galderel.android.widgets.adapter.recycler.ItemDiffChecker

class TimeRunnableDiffChecker<T : DTOTimeRunnable> : ItemDiffChecker<T>() {
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return super.areContentsTheSame(oldItem, newItem)
                && oldItem.endDateTime == newItem.endDateTime
                && oldItem.startDateTime == newItem.startDateTime
                && oldItem.breakStartDateTime == newItem.breakStartDateTime
                && oldItem.breakInMinutes == newItem.breakInMinutes
    }
}

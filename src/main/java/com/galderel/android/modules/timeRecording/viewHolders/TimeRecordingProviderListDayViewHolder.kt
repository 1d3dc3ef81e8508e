/*
 * Binds a day header row in the time-recording list. It uses the group separator layout with no
 * click listener and shows only the item's day, formatted through TimeUtil.getDate with the
 * remaining arguments left null or zero.
 */
package com.galderel.android.modules.timeRecording.viewHolders

import android.view.ViewGroup
import android.widget.TextView
import com.galderel.android.modules.timeRecording.TimeRecordingListFragment
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R

class TimeRecordingProviderListDayViewHolder(parent: ViewGroup) :
    BaseRecyclerListViewHolder<TimeRecordingListFragment.DayInfo>(
        R.layout.group_separator_list_item, parent, null
    ) {
    private val name = itemView.findViewById<TextView>(R.id.group_separator_tv)

    override fun bindObject(item: TimeRecordingListFragment.DayInfo, itemPosition: Int) {
        name.text = TimeUtil.getDate(item.day, null, 0, null)
    }
}

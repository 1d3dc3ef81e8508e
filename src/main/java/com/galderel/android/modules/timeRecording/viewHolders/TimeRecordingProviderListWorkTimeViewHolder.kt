/*
 * Binds a work time entry. The title is the task name or a default, next to the bracketed task
 * code. Duration, time range and remarks come from the entry. It is never chargeable, and
 * completion is taken from the entry. This holder does not call updateBottomText, so it never
 * touches the approval badge.
 */
package com.galderel.android.modules.timeRecording.viewHolders

import android.view.ViewGroup
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.entities.util.DTOWorkTimeUtils
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.showOrGone
import com.sap.fsm.R

class TimeRecordingProviderListWorkTimeViewHolder(
    parent: ViewGroup,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOWorkTime>?
) : TimeRecordingProviderListBaseDtoViewHolder<DTOWorkTime>(parent, listener) {

    override fun bindObject(item: DTOWorkTime, itemPosition: Int) {
        typeIcon.setImageResource(R.drawable.ic_worktime)

        updateCompletedAndChargeableStatus(item.checkIsTimeCompleted(), false)
        titleTextName.text = DTOWorkTimeUtils.getTaskNameOrDefault(item)
        titleTextCode.text =
            item.task?.code?.let { "[$it]" } ?: ""

        setDuration(item.fetchWorkTime())
        setStartEndTime(item.startDateTime, item.endDateTime)

        bottomText.text = item.remarks
        // Visibility is set here directly because updateBottomText is not used; empty or null
        // remarks hide the line.
        bottomText.showOrGone(item.remarks.isNotNullOrEmpty())
    }
}

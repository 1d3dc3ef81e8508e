/*
 * Binds a person reservation with a fixed reservation icon. The title is the translated type name
 * with the bracketed type code, and the reservation remarks go in the bottom text. The reservation
 * is always shown as completed and never chargeable.
 */
package com.galderel.android.modules.timeRecording.viewHolders

import android.view.ViewGroup
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.home.timeline.TimelineUtil
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R

class TimeRecordingProviderListPersonReservationViewHolder(
    parent: ViewGroup,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOPersonReservation>?
) : TimeRecordingProviderListBaseDtoViewHolder<DTOPersonReservation>(parent, listener) {

    override fun bindObject(item: DTOPersonReservation, itemPosition: Int) {
        typeIcon.setImageResource(R.drawable.ic_reservation)

        titleTextName.text = item.type?.name?.translated
        titleTextCode.text = item.type?.code?.let { "[${it}]" } ?: ""
        bottomText.text = item.remarks

        // event time
        setStartEndTime(
            startTime = item.startDate,
            endTime = item.endDate
        )
        // Duration is the plain difference of end and start, so it is in the same unit as the two
        // dates.
        setDuration(item.endDate - item.startDate)

        updateCompletedAndChargeableStatus(true, false)

        // Replaces the range that setStartEndTime just wrote, so the time text finally shown comes
        // from TimelineUtil.getDateTimeString.
        eventTime.text = TimelineUtil.getDateTimeString(
            itemView.context,
            item.startDate,
            item.endDate, true,
        )
    }
}

/*
 * Binds a mileage entry into the shared time-recording row. The title holds the distance and the
 * related object's label; the time range comes from the travel start and end; the duration comes
 * from the travel duration. Business partner details appear when a partner is found. The from/to
 * description goes underneath, but only when a distance exists.
 */
package com.galderel.android.modules.timeRecording.viewHolders

import android.view.ViewGroup
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.util.getDistanceDescription
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.extensions.hide
import com.galderel.extensions.show
import com.galderel.extensions.showOrHide
import java.math.BigDecimal

class TimeRecordingProviderListMileageViewHolder(
    parent: ViewGroup,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOMileage>?
) : TimeRecordingProviderListBaseDtoViewHolder<DTOMileage>(parent, listener) {

    override fun bindObject(item: DTOMileage, itemPosition: Int) {
        val distance: BigDecimal? = item.distance
        val hasDistance: Boolean = distance != null
        val businessPartnerData = item.fetchBusinessPartner()

        typeIcon.setImageResource(item.pickTypeDrawableID())
        // Only the distance view's visibility depends on a distance; its text is still set from
        // getDistanceDescription even when distance is null.
        titleTextCode.showOrHide(hasDistance)
        titleTextCode.text = getDistanceDescription(distance, item.distanceUnit)
        titleTextName.text = IDescriptor.getDetailLabel(item.fetchObject()?.relatedObject)

        // event time
        if (item.date > 0) {
            eventTime.show()
            setStartEndTime(
                startTime = item.travelStartDateTime,
                endTime = item.travelEndDateTime
            )
        } else {
            eventTime.hide()
        }

        // event duration
        setDuration(item.fetchTravelDurationInMs())

        //business partner details
        if (businessPartnerData != null) {
            updateBusinessPartnerViews(businessPartnerData.name, businessPartnerData.code)
            updateBusinessPartnerViewsVisibility(true)
        } else {
            // Without a partner the views are only hidden, so their old text stays in them.
            updateBusinessPartnerViewsVisibility(false)
        }

        // Mileage is always passed as completed, so only canBeChargeable decides the chargeable
        // icon and the in-progress icon never shows.
        updateCompletedAndChargeableStatus(true, item.canBeChargeable())

        // No effort type is passed, so a mileage without distance ends with the bottom line
        // hidden.
        updateBottomText(item.pickApprovalDecisionStatus(), null, if (hasDistance) item.fetchFromToDes() else null)
    }
}

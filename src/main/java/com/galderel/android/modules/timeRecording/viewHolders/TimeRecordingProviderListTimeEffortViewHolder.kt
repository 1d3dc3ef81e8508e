/*
 * Binds a time effort entry. The related object's name and code form the title, the work time
 * gives the duration, and the task label plus any approval badge go below. Business partner
 * details appear only when they add something that the title does not already show.
 */
package com.galderel.android.modules.timeRecording.viewHolders

import android.view.ViewGroup
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R
import com.galderel.android.entities.util.getRelatedObjectCode
import com.galderel.android.entities.util.getRelatedObjectName

class TimeRecordingProviderListTimeEffortViewHolder(
    parent: ViewGroup,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOTimeEffort>?
) : TimeRecordingProviderListBaseDtoViewHolder<DTOTimeEffort>(parent, listener) {
    override fun bindObject(item: DTOTimeEffort, itemPosition: Int) {
        typeIcon.setImageResource(R.drawable.effort)

        val objectListNameDes = item.fetchObjectListNameDes()
        val businessPartnerData = item.fetchRelatedBusinessPartner()
        val businessPartnerCode = businessPartnerData?.code
        val hasBP = businessPartnerData != null

        val relatedObjectName = getRelatedObjectName(item)
        val relatedObjectCode = getRelatedObjectCode(item)
        titleTextName.text = relatedObjectName
        titleTextCode.text = relatedObjectCode

        setStartEndTime(
            startTime = item.startDateTime,
            endTime = item.endDateTime
        )
        setDuration(item.fetchWorkTime())

        // Is true when there is no partner, or when both the object list name and the partner code
        // equal the title's name and code. For example, name "A" with title "A" and code "7" with
        // title code "7" gives true, so toDisplay is false and the partner views hide.
        val isBPDiffersFromprj =
            (objectListNameDes == relatedObjectName && businessPartnerCode == relatedObjectCode) || !hasBP
        val toDisplay = !isBPDiffersFromprj

        //business partner details
        updateBusinessPartnerViewsVisibility(toDisplay)
        // Text is written only when the views are shown; hidden views keep their previous text.
        if (toDisplay) {
            updateBusinessPartnerViews(objectListNameDes, businessPartnerCode)
        }

        // The task label is passed as the effort type and no from/to text is given, so the bottom
        // line shows the task label or is hidden.
        updateBottomText(
            item.pickApprovalDecisionStatus(),
            IDescriptor.getDetailLabel(item.task), null
        )

        // Completion comes from the entry itself, so a running effort shows the in-progress icon
        // and the link-colored duration, and no chargeable icon until it is completed.
        updateCompletedAndChargeableStatus(
            item.checkIsTimeCompleted(),
            item.canBeChargeable()
        )
    }
}

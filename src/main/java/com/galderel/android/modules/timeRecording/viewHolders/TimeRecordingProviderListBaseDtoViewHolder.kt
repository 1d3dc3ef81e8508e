/*
 * Lays out one shared row for time-recording list entries. Each subclass inflates the same
 * list-item layout through this base holder. In its own bind method it then calls the protected
 * helpers to fill the time range, duration, business partner, status icons, approval badge and
 * bottom text. Each helper writes only to its own views, so subclasses may call them in any order,
 * but a later write to the same view replaces the earlier one. All colors are resolved once, when
 * the holder is built, from the item view's context.
 */
package com.galderel.android.modules.timeRecording.viewHolders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galderel.android.entities.dto.DTOApproval
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.extensions.empty
import com.galderel.extensions.gone
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.show
import com.galderel.extensions.showOrGone
import com.sap.fsm.R

/**
 * Stands in for the end time while an entry has no end yet, so an open entry reads as its start
 * time followed by "- ...".
 */
private const val DOTS = " ..."

abstract class TimeRecordingProviderListBaseDtoViewHolder<T : DTOSyncObject>(
    parent: ViewGroup,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<T>?
) : BaseRecyclerListViewHolder<T>(R.layout.time_recording_list_item, parent, listener) {

    protected val titleTextName = itemView.findViewById<TextView>(R.id.timerecording_event_title_name)
    protected val titleTextCode = itemView.findViewById<TextView>(R.id.timerecording_event_related_title_code)
    protected val businessPartnerName =
        itemView.findViewById<TextView>(R.id.timerecording_event_business_partner_name)
    protected val businessPartnerCode =
        itemView.findViewById<TextView>(R.id.timerecording_event_business_partner_code)
    protected val bottomText = itemView.findViewById<TextView>(R.id.timerecording_event_bottom_text)
    protected val typeIcon = itemView.findViewById<ImageView>(R.id.timerecording_type_icon)
    protected val defaultTitleColor: Int = ContextCompat.getColor(itemView.context, R.color.text_gray)

    protected val defaultDetailColor: Int = ContextCompat.getColor(itemView.context, R.color.blue_gray_300)

    protected val eventTime = itemView.findViewById<TextView>(R.id.timerecording_event_time)
    private val eventDuration = itemView.findViewById<TextView>(R.id.timerecording_event_duration)
    private val durationNotCompletedColor: Int =
        ContextCompat.getColor(itemView.context, R.color.action_color_links)
    private val durationCompletedColor: Int =
        ContextCompat.getColor(itemView.context, R.color.blue_gray_300)
    private val chargeableIcon = itemView.findViewById<ImageView>(R.id.timerecording_chargaeble_icon)
    private val inProgressIcon = itemView.findViewById<ImageView>(R.id.timerecording_in_progress_icon)
    private val approvalStatus = itemView.findViewById<TextView>(R.id.timerecording_approval_status)

    /**
     * The in-progress icon shows only while the entry is not completed, and the duration switches
     * from the link color to blue-gray once completed. The chargeable icon needs both flags:
     * (false, true) shows the in-progress icon and hides the chargeable one.
     */
    protected fun updateCompletedAndChargeableStatus(isCompleted: Boolean, isChargeable: Boolean) {
        inProgressIcon.showOrGone(!isCompleted)
        eventDuration.setTextColor(
            if (isCompleted) durationCompletedColor
            else durationNotCompletedColor
        )
        chargeableIcon.showOrGone(isChargeable && isCompleted)
    }

    /**
     * Toggles the code and name together, so a partner is never shown half.
     */
    protected fun updateBusinessPartnerViewsVisibility(isDisplay: Boolean) {
        businessPartnerCode.showOrGone(isDisplay)
        businessPartnerName.showOrGone(isDisplay)
    }

    /**
     * Null values write an empty string rather than leaving the old text, which matters because
     * recycled holders keep text from the previous item; code "123" becomes "[123]".
     */
    protected fun updateBusinessPartnerViews(name: String?, code: String?) {
        businessPartnerCode.text = code?.let { "[${it}]" } ?: ""
        businessPartnerName.text = name ?: ""
    }

    protected fun setStartEndTime(startTime: Long, endTime: Long) {
        val context = itemView.context
        // An end time of zero or below counts as not yet ended.
        val endTimeFormatted = if (endTime > 0) TimeUtil.formatTime(context, endTime) else DOTS
        eventTime.text = "${TimeUtil.formatTime(context, startTime)}-$endTimeFormatted"
    }

    protected fun setDuration(duration: Long) {
        eventDuration.text = TimeUtil.formatHoursAndMinutes(duration)
    }

    /**
     * The approval badge and the bottom line are decided independently of each other; callers pass
     * either a from/to text or an effort type, and defaults are null.
     */
    protected fun updateBottomText(
        approvalDecisionStatus: String?, effortType: String? = null,
        fromTo: String? = null
    ) {
        // The badge appears only when a description is found for the status; an empty or null
        // result hides it.
        val decisionStatus = DTOApproval.pickDecisionStatusDescription(approvalDecisionStatus, null)
        if (decisionStatus.isNotNullOrEmpty()) {
            approvalStatus.show()
            approvalStatus.text = decisionStatus
            // The badge color is picked from the raw status code, not from the description text.
            AndroidUtils.setBackgroundColorWithRoundedCorners(
                approvalStatus,
                DTOApproval.pickStatusColor(approvalDecisionStatus),
                R.dimen.padding_small
            )
        } else {
            approvalStatus.gone()
        }
        // fromTo wins over effortType: with fromTo "A - B" and effortType "Travel", "A - B" is
        // shown; with both empty, the line is hidden.
        val text = when {
            fromTo.isNotNullOrEmpty() -> fromTo
            effortType.isNotNullOrEmpty() -> effortType
            else -> String.empty()
        }
        if (text.isNotNullOrEmpty()) {
            bottomText.show()
            bottomText.text = text
        } else {
            // The text is cleared before hiding, so a recycled row cannot show stale text if
            // another path later makes the view visible.
            bottomText.text = null
            bottomText.gone()
        }
    }
}

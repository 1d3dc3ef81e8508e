package com.galderel.android.modules.expenseMaterials.utils

import android.view.View
import android.widget.TextView
import com.galderel.android.entities.dto.ApprovalStatus
import com.galderel.android.entities.dto.DTOApproval
import com.galderel.android.utilities.AndroidUtils
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R

/**
 * Setup the [ApprovalStatus] label by the `decisionStatus` and return [Boolean] if label is filled.
 * That's because even if there is an `decisionStatus` we could have nothing to show.
 *
 * @param decisionStatus [ApprovalStatus]
 *
 * @return [Boolean]
 */
fun setupApprovalStatusLabel(
        approvalStatusView: TextView,
        @ApprovalStatus decisionStatus: String?
): Boolean {
    val approvalStatusDescription = DTOApproval.pickDecisionStatusDescription(decisionStatus, null)
    // A description that is null or blank counts as absent, so a known status with no text still
    // hides the label.
    val isApprovalStatusPresent = approvalStatusDescription.isNotNullNorBlank()
    if (isApprovalStatusPresent) {
        AndroidUtils.setBackgroundColorWithRoundedCorners(
                approvalStatusView,
                DTOApproval.pickStatusColor(decisionStatus),
                R.dimen.padding_small
        )
        approvalStatusView.text = approvalStatusDescription
        approvalStatusView.visibility = View.VISIBLE
    } else {
        // GONE rather than INVISIBLE, so the hidden label takes no layout space.
        approvalStatusView.visibility = View.GONE
    }
    return isApprovalStatusPresent
}

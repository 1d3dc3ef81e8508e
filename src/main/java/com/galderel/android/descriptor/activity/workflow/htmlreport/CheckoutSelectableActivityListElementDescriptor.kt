/*
 * Builds the display data for one selectable activity row in a checkout list: its label texts, a
 * status colour, the activity id and two icon loaders that the row view calls when it binds.
 * Labels, colour and the workflow-step icon reference are worked out once in the constructor,
 * while drawables are produced only when a loader is invoked. getRowViewInstance pairs this
 * descriptor with CheckoutSelectableActivityListElementRowView, which reads these fields in
 * notifyDataChanged.
 */
package com.galderel.android.descriptor.activity.workflow.htmlreport

import android.content.Context
import android.graphics.drawable.Drawable

import com.galderel.android.components.GalderelApplication
import com.galderel.android.descriptor.inline.ListElementRowDescriptor
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOIcon
import com.galderel.android.entities.dto.extensions.loadDrawable
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils
import com.galderel.android.entities.util.getIndicatorColorForCheckout
import com.galderel.android.modules.act.ActivityTypeIconProvider
import com.galderel.android.modules.utils.getHeaderDateCalculator
import com.galderel.android.widgets.descriptor.view.RowView

class CheckoutSelectableActivityListElementDescriptor(
    activity: DTOActivity,
    checkoutActivityId: String,
    isSelected: Boolean
) : ListElementRowDescriptor(activity.subject.orEmpty()) {

    /**
     * Read by the row view to set the radio button's checked state on each bind, so changing it
     * only shows after the view is bound again.
     */
    var isSelected: Boolean = isSelected

    /**
     * The type icon is looked up again every time the view invokes this loader, not at
     * construction.
     */
    val typeIconLoader: () -> Drawable? = {
        ActivityTypeIconProvider.getTypeIcon(activity)
    }

    val activityId: String

    val workflowStepIconLoader: () -> Drawable?

    var isCheckableViewVisible: Boolean = true

    init {
        this.activityId = activity.id
        this.statusColor = activity.getIndicatorColorForCheckout(checkoutActivityId)
        this.topLeftLabel = getHeaderDateCalculator(activity, true).getDateTimeString(GalderelApplication.mContext)
        this.bottomLeftLabel = activity.loadResponsible()?.fullName

        // activity code, followed by the related service call code if there is one
        val serviceCallCode = activity.relatedServiceCall?.code?.let { " / $it" } ?: ""
        // For example, code "A1" with a related service call coded "SC9" gives "A1 / SC9", and
        // with no related service call it gives just "A1".
        this.bottomRightLabel = "${activity.code}$serviceCallCode"

        // Select status assignment definition not the status itself
        val status = DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(activity.id)
        // If the activity has no assignment status, or the status has no definition, the icon is
        // null and the loader later returns null.
        val workflowStepIcon: DTOIcon? = status?.let {
            DTOServiceAssignmentStatusDefinitionUtils.getStatusAssignmentDefinitionFromStatus(it)
        }?.icon
        // Only the icon reference is captured here, and the drawable is loaded from it each time
        // the view calls the loader.
        this.workflowStepIconLoader = { workflowStepIcon?.loadDrawable(GalderelApplication.mContext) }
    }

    override fun getRowViewInstance(context: Context): RowView {
        return CheckoutSelectableActivityListElementRowView(context)
    }
}

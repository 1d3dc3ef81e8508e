/*
 * Binds assignment display data into the checkable assignment list item layout. bindData looks up
 * each child view by id and copies one data field into it. Any view the layout lacks is skipped
 * through the null-safe calls. Subclasses that override bindData must call it because of
 * @CallSuper, so these shared fields stay populated before their own binding runs.
 */
package com.galderel.android.descriptor.checkout.workflowDriven

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.sap.fsm.R

/**
 * Fixes the layout resource for every subclass, so subclasses only pick the data type and add
 * binding on top.
 */
abstract class ServiceCheckoutAssignmentRowDescriptor<T : ServiceCheckoutAssignmentData>(data: T) : CustomLayoutRowDescriptor<T>(R.layout.checkable_assignment_list_item, data) {

    @CallSuper
    override fun bindData(view: View?) {
        // A null view binds nothing and returns without error.
        if (view != null) {
            val indicatorView = view.findViewById<View?>(R.id.indicator)
            indicatorView?.setBackgroundColor(data.indicatorColor)

            val typeView = view.findViewById<ImageView?>(R.id.type)
            // A null type drawable clears the image instead of leaving the previous one.
            typeView?.setImageDrawable(data.activityType)

            val workflowStepView = view.findViewById<ImageView?>(R.id.workflow_step)
            if (workflowStepView != null) {
                if (data.activityWorkflowStep == null) {
                    // Hidden when there is no step; shown again when a recycled view is rebound
                    // to a row that has one.
                    workflowStepView.visibility = View.GONE
                } else {
                    workflowStepView.visibility = View.VISIBLE
                    workflowStepView.setImageDrawable(data.activityWorkflowStep)
                    // The tint is reapplied on every bind and overrides the drawable's own colors.
                    workflowStepView.setColorFilter(ContextCompat.getColor(workflowStepView.context, R.color.light_navy_blue))
                }
            }

            val dateView = view.findViewById<TextView?>(R.id.date)
            dateView?.text = data.activityDatesInterval

            val subjectView = view.findViewById<TextView?>(R.id.subject)
            // A null subject sets empty text, clearing any text left from a previous row.
            subjectView?.text = data.activitySubject

            val responsibleView = view.findViewById<TextView?>(R.id.responsible)
            responsibleView?.text = data.responsibleName

            val codeView = view.findViewById<TextView?>(R.id.code)
            codeView?.text = data.activityCode
        }
    }
}

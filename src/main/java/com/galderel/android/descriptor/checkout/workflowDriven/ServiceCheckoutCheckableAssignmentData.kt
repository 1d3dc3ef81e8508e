/*
 * Extends the assignment display data with an object GUID and a mutable check flag; the flag
 * starts false and is the only field that can change after construction.
 */
package com.galderel.android.descriptor.checkout.workflowDriven

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

class ServiceCheckoutCheckableAssignmentData(@ColorInt indicatorColor: Int, activityType: Drawable?, activityWorkflowStep: Drawable?, activityDatesInterval: String, activitySubject: String?, responsibleName: String, activityCode: String, val objectGuid: String) : ServiceCheckoutAssignmentData(indicatorColor, activityType, activityWorkflowStep, activityDatesInterval, activitySubject, responsibleName, activityCode) {
    var isChecked: Boolean = false
}

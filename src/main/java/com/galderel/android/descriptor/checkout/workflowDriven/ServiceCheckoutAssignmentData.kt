/*
 * Open holder of the display values an assignment row binds; both drawables and the subject may be
 * null.
 */
package com.galderel.android.descriptor.checkout.workflowDriven

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

open class ServiceCheckoutAssignmentData(@ColorInt val indicatorColor: Int, val activityType: Drawable?, val activityWorkflowStep: Drawable?, val activityDatesInterval: String, val activitySubject: String?, val responsibleName: String, val activityCode: String)

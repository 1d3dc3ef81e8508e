/*
 * Bundles the activity, screen texts, service checkout and report generation result that the HTML
 * report confirmation screen needs into one immutable value.
 */
package com.galderel.android.descriptor.activity.workflow.htmlreport

import android.app.Activity
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.modules.act.workflow.htmlreport.CheckoutPDFReportGenerationResult

data class ShowHTMLReportConfirmationInput(
    val context: Activity,
    val screenTitle: String,
    val screenSubtitle: String,
    val mainButtonText: String,
    val serviceCheckout: DTOServiceCheckout,
    val data: CheckoutPDFReportGenerationResult
)

/*
 * Bundles what handleCheckoutHtmlReport needs: the container that shows dialogs, the result
 * Intent, the checkout to update, and a callback for attachment data plus an email-confirmation
 * flag.
 */
package com.galderel.android.modules.checkout.workflow_driven.html

import android.content.Intent
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.modules.PersistentDetailContainer
import com.galderel.android.task.ReportAsAttachmentData

data class CheckoutHTMLReportGenerationResult(
    val container: PersistentDetailContainer<*>,
    val data: Intent,
    val serviceCheckout: DTOServiceCheckout,
    val onFinished: (ReportAsAttachmentData?, skipEmailConfirmation: Boolean) -> Unit,
)

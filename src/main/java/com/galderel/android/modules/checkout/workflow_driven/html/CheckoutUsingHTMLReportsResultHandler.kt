/*
 * Finishes checkout HTML-report generation from a result Intent. It reads the chosen generation
 * option and the per-report results from extras, copies a shared e-mail address onto the checkout,
 * and passes the results to attachReportsToActivities. The completion callback hides loading and
 * picks the feedback: a success toast, an error dialog and possibly a file-name warning. The
 * caller's onFinished runs only when attaching succeeded, and may wait until the checklist error
 * dialog is dismissed.
 */
package com.galderel.android.modules.checkout.workflow_driven.html

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.data.checkout.generation.CheckoutReportGenerationOption
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.util.attachReportsToActivities
import com.galderel.android.modules.act.workflow.htmlreport.CheckoutPDFReportGenerationResult
import com.galderel.android.modules.act.workflow.htmlreport.HtmlReportDetailContainer
import com.galderel.extensions.getArrayListExtra
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.orEmpty
import com.sap.fsm.R

fun handleCheckoutHtmlReport(input: CheckoutHTMLReportGenerationResult) {
    val generationOption = CheckoutReportGenerationOption.valueOfOrNotSet(
        input.data.getStringExtra("checkout_pdf_report_generation_option")
    )

    // A missing extra becomes an empty list, so nothing is bound and no e-mail is copied.
    val dataArray = input.data.getArrayListExtra(
        "checkout_pdf_report_generation_result",
        CheckoutPDFReportGenerationResult::class.java
    ).orEmpty()

    // Runs before attaching, so the checkout handed to attachReportsToActivities already carries
    // the bound e-mail fields.
    bindReportGenerationResults(input.serviceCheckout, dataArray)
    // The scope uses the main dispatcher, and the callback below shows toasts and dialogs. The
    // callback's second argument is not used.
    attachReportsToActivities(
        scope = ScopeProvider.newScope(DispatcherProvider.main),
        serviceCheckout = input.serviceCheckout,
        generationOption = generationOption,
        generationResults = dataArray,
    ) { success, _, data, checklistsAttached, fileNameEvaluationFailed ->
        input.container.hideLoading(true, 0)
        // Only these two options skip the e-mail confirmation. Any other option, including one
        // parsed from a missing extra, passes false.
        val skipEmailConfirmation = generationOption in
                listOf(
                    CheckoutReportGenerationOption.ONE_REPORT_FOR_ALL_ACTIVITIES,
                    CheckoutReportGenerationOption.ONE_REPORT_PER_ACTIVITY,
                )

        if (success) {
            if (checklistsAttached) {
                showSuccessMessage(input.container, input.serviceCheckout)
                input.onFinished(data, skipEmailConfirmation)
            } else {
                // When attaching worked but checklists did not attach, onFinished is delayed until
                // the user presses OK.
                showAttachingChecklistReportsError(input.container) {
                    input.onFinished(data, skipEmailConfirmation)
                }
            }
        } else {
            // This dialog has no button and no callback, so onFinished is never called on this
            // path.
            showAttachingAssignmentReportsError(input.container)
        }
        // This check does not depend on success, so the warning can follow either the success or
        // the error feedback.
        if (fileNameEvaluationFailed) {
            HtmlReportDetailContainer.showFileNameEvaluationFailedWarning(input.container)
        }
    }
}

private fun bindReportGenerationResults(
    serviceCheckout: DTOServiceCheckout,
    results: List<CheckoutPDFReportGenerationResult>,
) {
    // A non-null address is never blank, so emailSent becomes true whenever this branch runs. On
    // null, the checkout's existing fields stay as they were.
    val emailAddress = getEmailAddressForCheckout(results)
    if (emailAddress != null) {
        serviceCheckout.emailAddress = emailAddress
        serviceCheckout.emailSent = emailAddress.isNotNullNorBlank()
    }
}

// Returns the common e-mail address of all results, or null if they differ.
private fun getEmailAddressForCheckout(
    results: List<CheckoutPDFReportGenerationResult>
): String? {
    var emailAddress: String? = null
    for (result in results) {
        val email = result.email

        // Results with blank or null emails are skipped until the first real address is found. For
        // example, [null, "a@x ", "A@X"] yields "a@x".
        if (emailAddress == null && email.isNotNullNorBlank()) {
            emailAddress = email?.trim()
        } else if (emailAddress != null && !areEmailsEqual(emailAddress, email)) {
            // A later null or blank email counts as different. So ["a@x", null] returns null, just
            // as ["a@x", "b@x"] does.
            return null
        }
    }
    return emailAddress
}

/**
 * Compares trimmed values and ignores case. Two nulls are equal, while null against any string is
 * not.
 */
private fun areEmailsEqual(email1: String?, email2: String?) = when {
    email1 == null && email2 == null -> true
    email1 != null && email2 != null -> email1.trim().equals(other = email2.trim(), ignoreCase = true)
    else -> false
}

private fun showAttachingChecklistReportsError(context: Activity, callback: () -> Unit) {
    AlertDialog.Builder(context)
        .setTitle(Language.trans(R.string.General_Error_M))
        .setMessage(Language.trans(R.string.attaching_checklists_reports_failed))
        .setPositiveButton(Language.trans(R.string.General_OK_L)) { _, _ ->
            callback()
        }
        .show()
}

private fun showAttachingAssignmentReportsError(context: Activity) {
    AlertDialog.Builder(context)
        .setTitle(Language.trans(R.string.General_Error_M))
        .setMessage(Language.trans(R.string.attaching_the_report_failed))
        .show()
}

/**
 * Shows nothing when no assignments are selected.
 */
private fun showSuccessMessage(context: Activity, serviceCheckout: DTOServiceCheckout) {
    val selectedAssignments = serviceCheckout.selectedAssignments
    if (!selectedAssignments.isNullOrEmpty()) {
        val checkoutActivityId = serviceCheckout.checkoutActivity()?.id
        // Prefers the checkout activity when it is selected; otherwise it uses the first selected
        // id. That activity's code and subject fill the message.
        val activityId =
            selectedAssignments.firstOrNull { it == checkoutActivityId } ?: selectedAssignments[0]
        val activity = DTOActivity(activityId)
        val code = activity.code
        val subject = activity.subject
        val totalActivities = selectedAssignments.size.toString()

        Toast.makeText(
            context,
            when (selectedAssignments.size) {
                // The message is chosen by count. One or two selections use their own strings.
                // Three or more, e.g. 3, use the generic string with "3" added as a third
                // argument.
                1 -> Language.trans(
                    R.string.checkout_html_reports_success_message_one_activity,
                    code,
                    subject
                )

                2 -> Language.trans(
                    R.string.checkout_html_reports_success_message_two_activities,
                    code,
                    subject
                )

                else -> Language.trans(
                    R.string.checkout_html_reports_success_message_x_activities,
                    code,
                    subject,
                    totalActivities
                )
            },
            Toast.LENGTH_LONG
        ).show()
    }
}

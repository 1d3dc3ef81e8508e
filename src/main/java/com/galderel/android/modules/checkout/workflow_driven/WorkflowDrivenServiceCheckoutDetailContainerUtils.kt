/*
 * Handles the checkout screen's main button as an extension on
 * WorkflowDrivenServiceCheckoutDetailContainer, picking one outcome from the checkout type,
 * selected assignments, enabled options and status definition. The logic runs in a coroutine on
 * the default dispatcher, and each UI step (finishing, warning, summary, report, signature picker)
 * switches to the main dispatcher. Where the checkout is stored, newOrUpdate or saveDTOObject runs
 * before that UI step. A separate helper reads a feature flag about this asynchronous handling.
 */
package com.galderel.android.modules.checkout.workflow_driven

import android.app.Activity
import android.content.Intent
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.newOrUpdate
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.modules.reportPreview.SignaturePickerActivity
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isNullOrEmpty
import com.sap.fsm.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @param input object that holds on-main-button-clicked-on-checkout data
 * @return [Job] object that completes when onMainButtonClicked processing finishes
 */
fun WorkflowDrivenServiceCheckoutDetailContainer.onMainButtonClicked(input: OnMainButtonClickedInput): Job =
    input.scope.launch(DispatcherProvider.default) {
        // Checkout type 2 finishes at once through markAssignmentAsReadyAndFinish(false), without
        // storing anything or looking at assignments.
        if (input.checkoutType == 2) {
            withContext(DispatcherProvider.main) {
                markAssignmentAsReadyAndFinish(false)
            }
            return@launch
        }

        // A null serviceCheckout makes the safe call yield null, which isNullOrEmpty counts as
        // empty, so a type 3 checkout with no checkout object also takes this branch.
        if (input.checkoutType == 3 && input.serviceCheckout?.selectedAssignments
                .isNullOrEmpty()
        ) {
            // For the last assignment the warning replaces finishing; any other assignment
            // finishes with markAssignmentAsReadyAndFinish(true).
            if (input.callback.isLastAssignmentToCheckout) {
                // Show "last assignment to check-out" warning.
                withContext(DispatcherProvider.main) {
                    input.callback.showLastAssignmentToCheckoutWarning()
                }
                return@launch
            } else {
                withContext(DispatcherProvider.main) {
                    markAssignmentAsReadyAndFinish(true)
                }
                return@launch
            }
        }

        val selectedAssignments = input.serviceCheckout?.selectedAssignments

        // A type 1 checkout with selected assignments and group checkout enabled is switched to
        // type 3 on both the callback and the checkout, then stored, before the branches below
        // run.
        if (input.checkoutType == 1 && selectedAssignments.isNotNullNorEmpty() && input.isGroupCheckoutEnabled) {
            input.callback.updateCheckoutType(3)
            input.serviceCheckout?.updateCheckoutType(3)
            newOrUpdate(input.serviceCheckout)
        }

        // Branch order decides precedence: selected assignments with summary or HTML report come
        // first, then previewReport, then requiresSignature. For example, with both previewReport
        // and requiresSignature true, only the report preview is shown. The screen is finished
        // here only when none of these apply.
        if (selectedAssignments.isNotNullNorEmpty() && input.isSummaryScreenOrHTMLReportEnabled) {
            newOrUpdate(input.serviceCheckout)
            if (input.isSummaryScreenEnabled) {
                withContext(DispatcherProvider.main) {
                    input.callback.showCheckoutSummaryScreen()
                }
            } else {
                withContext(DispatcherProvider.main) {
                    input.callback.triggerHTMLReports(displayReportPreviewIfNeeded = false)
                }
            }
        } else if (input.statusDefinition?.previewReport == true) {
            newOrUpdate(input.serviceCheckout)
            withContext(DispatcherProvider.main) {
                previewReport()
            }
        } else if (input.statusDefinition?.requiresSignature == true) {
            // If serviceCheckout or its checkout activity is null, nothing happens and the screen
            // stays open.
            input.serviceCheckout?.let {
                val checkOutActivity = it.checkoutActivity()

                if (checkOutActivity != null) {
                    var contact = checkOutActivity.contact
                    // Without an e-mail address on the activity contact, fall back to the service call's contact
                    if (contact?.emailAddress.isNullOrEmpty()) {
                        val objectRef = checkOutActivity.fetchObject()

                        // The object type is matched against SERVICECALL ignoring case. The
                        // contact is replaced even if the service call's contact has no e-mail
                        // either; otherwise the activity's contact, possibly null, is kept.
                        if (objectRef != null && DtoObjectType.SERVICECALL.name.equals(
                                objectRef.objectType, true
                            )
                        ) {
                            val dtoServiceCall = objectRef.relatedObject as? DTOServiceCall
                            if (dtoServiceCall != null) {
                                contact = dtoServiceCall.contact
                            }
                        }
                    }

                    // orEmpty gives an empty title when no translation is returned.
                    val title = Language.trans(R.string.sign).orEmpty()
                    withContext(DispatcherProvider.main) {
                        showSignaturePicker(this@onMainButtonClicked, title, contact)
                    }
                }
            }
        } else {
            saveDTOObject(input.serviceCheckout)
            withContext(DispatcherProvider.main) {
                finish()
            }
        }
    }

/**
 * Starts SignaturePickerActivity for a result under request code 1001, so the reply reaches the
 * given activity's onActivityResult with that code. A null contact puts null name and email
 * extras, and nameRequired is always true.
 */
private fun showSignaturePicker(
    context: Activity,
    title: String,
    contact: DTOContact?,
) {
    val nextIntent = Intent(context, SignaturePickerActivity::class.java)
    nextIntent.putExtra("name", contact?.fullName)
    nextIntent.putExtra("email", contact?.emailAddress)
    nextIntent.putExtra("title", title)
    nextIntent.putExtra("nameRequired", true)
    context.startActivityForResult(nextIntent, 1001)
}

/**
 * The flag is read from the application's feature flag provider on every call, not cached.
 */
fun isHandleOnMainButtonClickedOnCheckoutAsyncEnabled() =
    GalderelApplication.getFeatureFlagProvider().isFeatureEnabled(
        "android-handle-on-main-button-clicked-on-checkout-async-fsmcpb-157746",
        true
    )

/*
 * Holds everything the workflow checkout screen passes along when its main button is pressed: the
 * scope, checkout type and objects, the feature flags, and a callback for the screen steps. As a
 * data class it has value equality and copy.
 */
package com.galderel.android.modules.checkout.workflow_driven

import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceCheckout
import kotlinx.coroutines.CoroutineScope

/**
 * What the checkout screen knows when its main button is pressed; see onMainButtonClicked.
 */
data class OnMainButtonClickedInput(
    val scope: CoroutineScope,
    val checkoutType: Int,
    val serviceCheckout: DTOServiceCheckout?,
    val statusDefinition: DTOServiceAssignmentStatusDefinition?,
    val isGroupCheckoutEnabled: Boolean,
    val isSummaryScreenEnabled: Boolean,
    val isSummaryScreenOrHTMLReportEnabled: Boolean,
    val callback: Callback,
) {
    /**
     * The screen steps onMainButtonClicked can trigger.
     */
    interface Callback {
        /**
         * This is a property of the callback, so each read asks the screen for its current value
         * instead of using a value fixed when the input was built.
         */
        val isLastAssignmentToCheckout: Boolean
        fun showLastAssignmentToCheckoutWarning()
        fun updateCheckoutType(checkoutType: Int)
        fun showCheckoutSummaryScreen()
        fun triggerHTMLReports(displayReportPreviewIfNeeded: Boolean)
    }
}

/*
 * Fills a SalesOpportunityListComponent row from a DTOSalesOpportunity. bindDataToUi starts a
 * coroutine on the main dispatcher in the input's scope. It sets the name and potential amount at
 * once. For opportunities that are not resolved, it clears the date, description and percentage
 * labels. It then builds the code label and, for resolved ones, the date label on the default
 * dispatcher. Back on the main thread it writes those labels and the status icon.
 * obtainFilterEntity is read at each bind, so the filter's sort choice at that moment decides
 * which date the row shows.
 */
package com.galderel.android.modules.salesOpportunity

import androidx.annotation.DrawableRes
import androidx.annotation.WorkerThread
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOSalesOpportunity
import com.galderel.android.modules.filter.entity.SalesOpportunityFilterEntity
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.list.BaseListScreenConfigurationComponent
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.empty
import com.galderel.extensions.isGreaterThanZero
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SalesOpportunityListScreenConfigurationComponent(val obtainFilterEntity: () -> SalesOpportunityFilterEntity) :
    BaseListScreenConfigurationComponent<DTOSalesOpportunity>() {

    override fun getScreenConfigurationCode(): String = String.empty()

    override fun bindDataToUi(input: BindDataToUiInput<DTOSalesOpportunity>) {

        (input.listComponent as SalesOpportunityListComponent).apply {

            input.scope.launch(DispatcherProvider.main) {
                updateNameLabel(input.dto)
                updatePotentialAmountLabel(buildPotentialAmountLabel(input.dto))

                // An opportunity counts as resolved only when resolvedDate is above zero.
                // Otherwise these three labels are set to null so they show nothing, rather than
                // text left from an earlier bind of the same views.
                val isSalesOpportunityResolved = isResolved(input.dto)
                if (!isSalesOpportunityResolved) {
                    this@apply.updatePlannedEndDateLabel(null)
                    this@apply.updateDateDescriptionLabel(null)
                    this@apply.updatePercentageLabel(null)
                }

                var code: String? = null
                var plannedEndDate: String? = null
                var dateDescription: String? = null
                // withContext suspends until this block finishes, so the locals written here are
                // complete before they are read below on the main dispatcher.
                withContext(DispatcherProvider.default) {
                    code = buildCodeLabel(input.dto)
                    plannedEndDate = if (isSalesOpportunityResolved) {
                        buildDateLabel(input.dto, obtainFilterEntity())
                    } else null

                    dateDescription = input.dto.currentStageDescription
                }

                updateCodeLabel(code)
                if (isSalesOpportunityResolved) {
                    this@apply.updatePlannedEndDateLabel(plannedEndDate)
                    this@apply.updatePercentageLabel(input.dto.fetchClosingPercentageDiscription())
                    this@apply.updateDateDescriptionLabel(dateDescription)
                }

                updateIcon(resolveStatusIcon(input.dto.status))
            }

        }
    }

    /**
     * Returns null, which blanks the label, unless the amount is greater than zero. A positive
     * amount is formatted by changeDigitFormat with 2 as its digit argument, followed by a space
     * and the currency code. A null currency becomes empty, leaving just a trailing space.
     */
    private fun buildPotentialAmountLabel(salesOpportunity: DTOSalesOpportunity): String? {
        val potentialAmount = salesOpportunity.potentialAmountDouble
        return if (potentialAmount.isGreaterThanZero()) {
            val currency = JavaUtils.getEmptyWhenNull(salesOpportunity.potentialAmountCurrency)
            JavaUtils.changeDigitFormat(potentialAmount, 2) + " " + currency
        } else {
            null
        }
    }

    @DrawableRes
    private fun resolveStatusIcon(status: String?): Int {
        // Matching against the enum names ignores case, so "won" or "Won" picks the won icon. A
        // null or unrecognised status falls back to the generic opportunities drawable.
        return when {
            DTOSalesOpportunity.EnumSalesOpportunityStatus.LOST.name.equals(status, true) ->
                R.drawable.opportunity_lost
            DTOSalesOpportunity.EnumSalesOpportunityStatus.WON.name.equals(status, true) ->
                R.drawable.opportunity_won
            DTOSalesOpportunity.EnumSalesOpportunityStatus.OPEN.name.equals(status, true) ->
                R.drawable.opportunity_open
            else ->
                R.drawable.opportunities
        }
    }

    @WorkerThread
    private fun buildDateLabel(salesOpportunity: DTOSalesOpportunity, filter: SalesOpportunityFilterEntity?): String {
        val result = StringBuilder()
        // The start-date branch is tested first, so it wins if both sort flags are set. Under
        // either sort, a zero date gives an empty string. With a null filter or no sort flag, the
        // resolved date is formatted without a prefix.
        when {
            filter != null && filter.isSortByStartDate -> {
                if (salesOpportunity.openDate != 0L) {
                    result.append(Language.trans(R.string.StartEndDatePicker_Starts_L) + " " + TimeUtil.getDate(salesOpportunity.openDate))
                }
            }
            filter != null && filter.isSortByPlannedEnddate -> {
                if (salesOpportunity.predictedClosingDate != 0L) {
                    result.append(Language.trans(R.string.StartEndDatePicker_Ends_L) + " " + TimeUtil.getDate(salesOpportunity.predictedClosingDate))
                }
            }
            else -> {
                result.append(TimeUtil.getDate(salesOpportunity.resolvedDate))
            }
        }

        return result.toString()
    }

    private fun isResolved(salesOpportunity: DTOSalesOpportunity): Boolean {
        return salesOpportunity.resolvedDate > 0
    }

    @WorkerThread
    private fun buildCodeLabel(salesOpportunity: DTOSalesOpportunity): String {
        // Example: code "A1" and name "Deal" give "[A1] Deal". A name alone gives "Deal", and a
        // code alone gives "[A1]". Neither gives an empty string. The space is added only when a
        // bracketed code precedes the name.
        val result = StringBuilder()
        if (salesOpportunity.code.isNotNullOrEmpty()) {
            result.append("[" + salesOpportunity.code + "]")
        }
        if (salesOpportunity.name.isNotNullOrEmpty()) {
            if (!result.isBlank()) {
                result.append(" ")
            }
            result.append(salesOpportunity.name)
        }
        return result.toString()
    }
}

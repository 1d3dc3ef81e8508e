package com.galderel.android.modules.checkout.workflow_driven

import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.data.checkout.generation.CheckoutReportGenerationOption
import com.galderel.android.entities.dto.DTOCompanySettings

/**
 * How the reports of a group checkout are generated, as the company setting
 * "SAP.FSM.Mobile.CheckoutService.Report.Generation" configures it.
 */
object ReportGenerationOptionComponent {

    /**
     * The configured option; NOT_SET without company settings or with an unknown value.
     */
    @JvmStatic
    fun getSelectedOption(): CheckoutReportGenerationOption =
        CheckoutReportGenerationOption.valueOfOrNotSet(
            GalderelApplication.getCompanySettings(false)
                ?.getStringSetting(DTOCompanySettings.CHECKOUT_REPORT_GENERATION_OPTION, null)
        )
}

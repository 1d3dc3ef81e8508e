/*
 * Reads the checkout report generation option from company settings and gives NOT_SET when the
 * settings are absent or the setting is null or unrecognized.
 */
@file:JvmName("CheckoutReportGenerationOptionKt")

package com.galderel.android.entities.data.checkout.generation

import com.galderel.android.components.GalderelApplication

fun getCheckoutReportGenerationOption(): CheckoutReportGenerationOption {
    val companySettings = GalderelApplication.getCompanySettings(false)
    val optionName = companySettings?.getStringSetting("SAP.FSM.Mobile.CheckoutService.Report.Generation", null)

    return CheckoutReportGenerationOption.valueOfOrNotSet(optionName)
}

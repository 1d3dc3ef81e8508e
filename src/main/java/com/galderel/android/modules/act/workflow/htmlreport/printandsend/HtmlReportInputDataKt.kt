/*
 * Reports whether the CoreSystems.HTMLReportSettingsScreenEnabled company setting is on, and gives
 * false when no company settings exist.
 */
@file:JvmName("HtmlReportInputDataKt")

package com.galderel.android.modules.act.workflow.htmlreport.printandsend

import com.galderel.android.components.GalderelApplication

fun isDisplayAlwaysReportSettings(): Boolean {
	return GalderelApplication.getCompanySettings(false)?.run { isSettingEnabled("CoreSystems.HTMLReportSettingsScreenEnabled") }
		?: false
}

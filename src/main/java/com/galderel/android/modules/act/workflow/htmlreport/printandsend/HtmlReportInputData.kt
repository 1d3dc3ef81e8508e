/*
 * Serializable input for generating an HTML report over one or more target objects: the template,
 * the target IDs and their class, type, label and icon, editable name, email and language, and an
 * optional batch filter. isValid needs a non-empty language and a template, while name and email
 * may stay null. getHtmlReportInfo packs language, name and email together.
 */
package com.galderel.android.modules.act.workflow.htmlreport.printandsend

import androidx.annotation.DrawableRes
import com.galderel.android.entities.data.htmlreport.HtmlReportInfo
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.act.ActivityBatchListFilterData
import com.galderel.extensions.isNotNullOrEmpty
import java.io.Serializable

class HtmlReportInputData(
	var template: DTOReportTemplate?,
	val targetObjectIds: List<String>,
	val targetObjectClass: Class<out DTOSyncObject>,
	val targetObjectType: String,
	val targetLabel: String,
	@DrawableRes val targetIcon: Int,
	var name: String?,
	var email: String?,
	var language: String?,
	val batchFilterData: ActivityBatchListFilterData?
) : Serializable {

	fun isValid(): Boolean {
		return language.isNotNullOrEmpty() && template != null
	}

	fun getHtmlReportInfo(): HtmlReportInfo {
		return HtmlReportInfo(language, name, email)
	}
}

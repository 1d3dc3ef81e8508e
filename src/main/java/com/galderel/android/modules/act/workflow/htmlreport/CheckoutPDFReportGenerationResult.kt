/*
 * Parcelable record of a report ID, target activity ID, a temp PDF path and a directory path, with
 * an optional email that can be changed.
 */
package com.galderel.android.modules.act.workflow.htmlreport

import android.os.Parcelable
import com.galderel.android.entities.dto.DTOActivity
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckoutPDFReportGenerationResult(
	val targetActivityId: String,
	val tempPdfPath: String,
	val checklistReportsDirPath: String,
	val reportId: String,
	var email: String? = null
) : Parcelable {

	/**
	 * Builds a new DTOActivity from the stored ID on every read, so nothing is cached.
	 */
	val targetActivity: DTOActivity
		get() = DTOActivity(targetActivityId)
}

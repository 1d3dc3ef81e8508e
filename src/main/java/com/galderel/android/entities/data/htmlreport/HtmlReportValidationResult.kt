/*
 * Outcome of report validation, defaulting to invalid with no reasons listed.
 */
package com.galderel.android.entities.data.htmlreport

import java.util.ArrayList

data class HtmlReportValidationResult(
    val isValid: Boolean = false,
    val validationFailedReasons: List<String> = ArrayList()
) {
    companion object{
        const val HTML_REPORT_VALIDATION_METHOD_NAME = "validateReport"
    }
}

/*
 * Enumerates two report kinds, HTML and JASPER, as named constants.
 */
package com.galderel.android.modules.reportTemplate

enum class PrintAndSentReportType {
    HTML, JASPER
}

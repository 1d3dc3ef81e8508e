/*
 * Maps report-generation outcomes to named analytics events sent through CountlyAnalyticsLogger.
 * The public functions pick a report type (online, offline or HTML), either from flags or from a
 * template. When a target class is given, they first log a per-target event for service calls or
 * activities, plus an extra HTML print-and-send event, and then log the generic finish event for
 * that type. No state is kept, and each call sends its events at once.
 */
package com.galderel.android.components.analytics

import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.util.isHTMLReport
import com.sap.components.analytics.CountlyAnalyticsLogger

object ReportGenerationEventLogger {

    private const val EVENT_REPORT_ONLINE = "report - online"
    private const val EVENT_REPORT_OFFLINE = "report - offline"
    private const val EVENT_REPORT_SERVICE_CALL = "report - service call"
    private const val EVENT_REPORT_ACTIVITY = "report - single activity"
    private const val EVENT_HTML_REPORT_OFFLINE = "HTML report - offline"
    private const val EVENT_HTML_REPORT_SMARTFORM_IN_CHECKOUT =
        "HTML report - smartform in checkout"
    private const val EVENT_HTML_REPORT_SERVICECALL_PRINT_AND_SEND =
        "HTML report - servicecall print and send"
    private const val EVENT_HTML_REPORT_ACTIVITY_PRINT_AND_SEND =
        "HTML report - activity print and send"

    private enum class ReportType {
        ONLINE,
        OFFLINE,
        HTML
    }

    /**
     * HTML is checked before the offline flag, so an HTML template marked offline still counts as
     * HTML.
     */
    private fun DTOReportTemplate.getReportType(): ReportType = when {
        isHTMLReport -> ReportType.HTML
        offline -> ReportType.OFFLINE
        else -> ReportType.ONLINE
    }

    private fun logReportGenerationFinishedEvent(reportType: ReportType) {
        CountlyAnalyticsLogger.logEvent(
            when (reportType) {
                ReportType.ONLINE -> EVENT_REPORT_ONLINE
                ReportType.OFFLINE -> EVENT_REPORT_OFFLINE
                // The HTML type always sends the offline HTML event name, and there is no separate
                // online HTML event.
                ReportType.HTML -> EVENT_HTML_REPORT_OFFLINE
            }
        )
    }

    private fun logReportGenerationFinishedEvents(
        targetClass: Class<*>,
        reportType: ReportType,
        isPrintAndSend: Boolean
    ) {
        // Matching is by exact Class equality, so only DTOServiceCall and DTOActivity match. Any
        // other class, including a subclass, yields null, which orEmpty turns into an empty list,
        // so only the generic event is logged.
        val ReportGenerationEvents = when (targetClass) {
            DTOServiceCall::class.java -> {
                mutableListOf<String>().apply {
                    add(EVENT_REPORT_SERVICE_CALL)
                    // For example, an HTML service-call report with print-and-send logs "report -
                    // service call", then "HTML report - servicecall print and send", then "HTML
                    // report - offline".
                    if (reportType == ReportType.HTML && isPrintAndSend) {
                        add(EVENT_HTML_REPORT_SERVICECALL_PRINT_AND_SEND)
                    }
                }
            }
            DTOActivity::class.java -> {
                mutableListOf<String>().apply {
                    add(EVENT_REPORT_ACTIVITY)
                    if (reportType == ReportType.HTML && isPrintAndSend) {
                        add(EVENT_HTML_REPORT_ACTIVITY_PRINT_AND_SEND)
                    }
                }
            }
            else -> null
        }.orEmpty()

        ReportGenerationEvents.forEach { CountlyAnalyticsLogger.logEvent(it) }
        // Runs after the per-target events, so the generic finish event is always the last one
        // sent.
        logReportGenerationFinishedEvent(reportType)
    }

    fun logHtmlReportGenerationFinished(isSmartFormInCheckout: Boolean = false) {
        // The smartform-in-checkout case sends only its own event and skips the generic HTML
        // event.
        if (isSmartFormInCheckout) {
            CountlyAnalyticsLogger.logEvent(EVENT_HTML_REPORT_SMARTFORM_IN_CHECKOUT)
        } else {
            logReportGenerationFinishedEvent(ReportType.HTML)
        }
    }

    fun logHtmlReportGenerationFinished(targetClass: Class<*>, isPrintAndSend: Boolean) {
        logReportGenerationFinishedEvents(targetClass, ReportType.HTML, isPrintAndSend)
    }

    fun logReportGenerationFinished(isOnline: Boolean) {
        logReportGenerationFinishedEvent(if (isOnline) ReportType.ONLINE else ReportType.OFFLINE)
    }

    fun logReportGenerationFinishedEvents(
        targetClass: Class<*>,
        template: DTOReportTemplate,
        isPrintAndSend: Boolean
    ) = logReportGenerationFinishedEvents(targetClass, template.getReportType(), isPrintAndSend)
}

/*
 * Sends logbook analytics events through CountlyAnalyticsLogger: an error event carrying a status
 * code and message, and tap events for push notifications and in-app objects. Missing strings are
 * replaced by a fixed placeholder, so each parameter map always has a value.
 */
package com.galderel.android.sync.logbook

import com.sap.components.analytics.CountlyAnalyticsLogger

/**
 * A class to log logbook events
 */
object LogbookLogging {
    /**
     * LogbookStreamProcessor.readError calls this for result statuses above 201. The code is sent
     * as its decimal string, so 409 becomes "409".
     */
    fun logError(code: Int, message: String?) {
        CountlyAnalyticsLogger.logEvent(
                ERROR,
                mapOf(
                        PARAMETER_ERROR_CODE to code.toString(),
                        PARAMETER_ERROR_MESSAGE to (message ?: PARAMETER_NOT_AVAILABLE)
                )
        )
    }

    fun logExternalTap() {
        // This event carries no parameters.
        CountlyAnalyticsLogger.logEvent(CLICKED_EXTERNAL)
    }

    fun logInternalTap(objectType: String?) {
        CountlyAnalyticsLogger.logEvent(
                CLICKED_INTERNAL,
                mapOf(PARAMETER_OBJECT_TYPE to (objectType ?: PARAMETER_NOT_AVAILABLE))
        )
    }
}

private const val CLICKED_EXTERNAL: String = "logbook_clicked_pushnotification"
private const val CLICKED_INTERNAL: String = "logbook_internal_event"
private const val ERROR: String = "logbook_error"

private const val PARAMETER_ERROR_CODE: String = "code"
private const val PARAMETER_ERROR_MESSAGE: String = "message"
private const val PARAMETER_NOT_AVAILABLE: String = "Not avaliable"
private const val PARAMETER_OBJECT_TYPE: String = "objectType"

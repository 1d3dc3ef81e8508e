/*
 * Forwards analytics calls to countlyDelegate if it is set when the object is first used,
 * otherwise to the Countly implementation.
 */
package com.sap.components.analytics

object CountlyAnalyticsLogger: IAnalyticsLogger by countlyDelegate
        ?: CountlyAnalyticsLoggerImpl

/*
 * Gives callers the default analytics logger, the Countly-backed singleton.
 */
@file:JvmName("IAnalyticsLoggerKt")

package com.sap.components.analytics

fun getDefaultAnalyticsLogger(): IAnalyticsLogger = CountlyAnalyticsLogger

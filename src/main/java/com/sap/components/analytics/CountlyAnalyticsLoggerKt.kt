@file:JvmName("CountlyAnalyticsLoggerKt")

package com.sap.components.analytics

import androidx.annotation.VisibleForTesting

/**
 * Passed as the count for every recorded event.
 */
internal const val DEFAULT_COUNT = 1

/**
 * Key under which the user name is stored in user data.
 */
internal const val USER_DATA_NAME = "name"

/**
 * Used by test to inject mocks
 *
 */
@VisibleForTesting
var countlyDelegate: IAnalyticsLogger? = null

package com.galderel.android.database.impl.migrations

import com.galderel.android.components.analytics.AnalyticsLogger

/**
 * Tag is taken from the class simple name, so renaming the class changes the log tag.
 */
private val TAG: String = DatabaseMigrationHandler::class.java.simpleName
private val logger: AnalyticsLogger = AnalyticsLogger
private const val CANT_CREATE_COLUMN_ERROR: String = "Can't create column"

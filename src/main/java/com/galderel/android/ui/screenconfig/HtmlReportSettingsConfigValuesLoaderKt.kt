/*
 * Holds the screen configuration key for the report's target objects.
 */
@file:JvmName("HtmlReportSettingsConfigValuesLoaderKt")

package com.galderel.android.ui.screenconfig

const val HTML_REPORT_SETTINGS_SCREEN_CONFIG_TARGETS_KEY = "reportInstance.objects"

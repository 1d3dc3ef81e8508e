/*
 * Collects the keys of the measurement reading screen configuration: the screen code, the
 * "measurementReading" prefix and the field keys built on it. The attachments relation key does
 * not use that prefix.
 */
@file:JvmName("MeasurementReadingConfigValuesLoaderKt")

package com.galderel.android.ui.screenconfig

const val MEASUREMENT_READING_SCREEN_CONFIG_ATTACHMENTS_KEY = "relation.attachments"

const val MEASUREMENT_READING_SCREEN_CONFIG_CODE = "MeasurementReading"

const val MEASUREMENT_READING_SCREEN_CONFIG_DIFFERENCE_KEY = "measurementReading.difference"

const val MEASUREMENT_READING_SCREEN_CONFIG_KEY = "measurementReading"

/**
 * MeasurementReadingConfigValuesLoader matches this same string as a literal when it sets and
 * clears the reading date default.
 */
const val MEASUREMENT_READING_SCREEN_CONFIG_READING_DATE_KEY = "measurementReading.readingDateTime"

const val MEASUREMENT_READING_SCREEN_CONFIG_READING_KEY = "measurementReading.reading"

const val MEASUREMENT_READING_SCREEN_CONFIG_REMARKS_KEY = "measurementReading.remarks"

const val MEASUREMENT_READING_SCREEN_CONFIG_TAKEN_BY_KEY = "measurementReading.takenBy"

//this field is to capture information based on the result of the measurement (e.g. good/broken)
const val MEASUREMENT_READING_SCREEN_CONFIG_VALUATION_CODE_KEY = "measurementReading.valuationCode"

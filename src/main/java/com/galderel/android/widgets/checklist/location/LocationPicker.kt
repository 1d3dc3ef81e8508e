package com.galderel.android.widgets.checklist.location

const val LOCATION_PICKER_EDITABLE = "editable"
const val LOCATION_PICKER_FORCE_ACCURACY = "forceAccuracy"
const val LOCATION_PICKER_ACCURACY = "accuracy"
const val LOCATION_PICKER_MANUAL_ENTRY = "manualEntry"
const val LOCATION_PICKER_CAPTURE_ALTITUDE = "captureAltitude"
const val LOCATION_PICKER_LOCATION = "location"

private const val ALTITUDE_SUFFIX = " m"
/**
 * Altitude bounds span the lowest and highest land points on Earth, in metres.
 */
private const val ALTITUDE_MIN_VALUE = -428.0
private const val ALTITUDE_MAX_VALUE = 8848.0
/**
 * MAX_VALUE marks a missing accuracy, so it never passes an accuracy threshold check.
 */
private const val INVALID_ACCURACY = Double.MAX_VALUE

private const val LATITUDE_MIN_VALUE = -90.0
private const val LATITUDE_MAX_VALUE = 90.0

private const val LONGITUDE_MIN_VALUE = -180.0
private const val LONGITUDE_MAX_VALUE = 180.0

package com.galderel.android.widgets

/**
 * Thumb colour shown while a switch is off.
 */
const val DEFAULT_THUMB_OFF_COLOR = "#ececec"

/**
 * Track colour shown while a switch is off.
 */
const val DEFAULT_TRACK_OFF_COLOR = "#000000"

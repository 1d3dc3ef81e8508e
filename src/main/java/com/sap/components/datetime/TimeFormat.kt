/*
 * Maps two clock styles to 24-hour and AM/PM time patterns.
 */
package com.sap.components.datetime

enum class TimeFormat(val format: String) {
    HOUR_24("HH:mm"),
    HOUR_AM_PM("h:mm a")
}

/*
 * Builds an android Location that carries only the given latitude and longitude.
 */
@file:JvmName("LocationExtensions")

package com.galderel.extensions

import android.location.Location

fun toLocation(latitude: Double, longitude: Double): Location {
    return Location(String.empty()).apply {
        this.latitude = latitude
        this.longitude = longitude
    }
}

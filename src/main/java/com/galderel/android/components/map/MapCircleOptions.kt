/*
 * Plain values for a map circle: centre coordinates, radius and packed ARGB colors.
 */
package com.galderel.android.components.map

import androidx.annotation.ColorInt

data class MapCircleOptions(
    val latitude: Double,
    val longitude: Double,
    val radius: Double,
    @ColorInt val strokeColor: Int,
    @ColorInt val fillColor: Int
)

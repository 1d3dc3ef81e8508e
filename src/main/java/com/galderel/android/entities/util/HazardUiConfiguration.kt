/*
 * Holds a hazard view's background drawable, tint colour, label text and icon visibility.
 */
package com.galderel.android.entities.util

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class HazardUiConfiguration(
    @DrawableRes val background: Int,
    @ColorInt val iconFontTint: Int,
    val labelText: String,
    val isIconShown: Boolean
)

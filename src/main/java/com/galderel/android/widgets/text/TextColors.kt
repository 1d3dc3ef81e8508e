/*
 * Bundles a text color list, background drawable and tint list, each optional and mutable.
 */
package com.galderel.android.widgets.text

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

data class TextColors(
        var textColor: ColorStateList? = null,
        var background: Drawable? = null,
        var tintList: ColorStateList? = null
)

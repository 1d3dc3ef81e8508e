/*
 * Holds a mutable pair of color ints, one for text and one for background.
 */
package com.galderel.android.widgets.text

import androidx.annotation.ColorInt

data class TextColorAndBackground(
    @ColorInt
    var textColor: Int,
    @ColorInt
    var background: Int
)

/*
 * Int helpers for size labels, ARGB colour alpha changes, zero-to-null and sign checks.
 */
@file:JvmName("IntExtensions")

package com.galderel.extensions

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The receiver is counted in the smallest unit, and each step up divides by 1024; e.g. 2048 gives
 * "2.00" plus the megabytes label.
 */
fun Int.asDataSize(
    kilobytes: String, megabytes: String, gegabytes: String
) = when {
    // Negative input gives String.empty() instead of a number.
    this < 0 -> String.empty()
    // 1024 itself keeps the kilobytes label, and 1025 becomes "1.00" megabytes.
    this in 0..1024 -> "${this}$kilobytes"
    // Locale.ENGLISH keeps the decimal separator a dot on every device.
    this in 1025..1048576 -> "${String.format(Locale.ENGLISH, "%.2f", this / 1024.0)}$megabytes"
    else -> "${String.format(Locale.ENGLISH, "%.2f", (this / (1024.0 * 1024.0)))}$gegabytes"

}

@ColorInt
fun @receiver:ColorInt Int.adjustAlpha(factor: Float): Int {
    // Only alpha is scaled and rounded; e.g. alpha 255 with factor 0.5 gives 127.5, rounded to
    // 128.
    val alpha = (Color.alpha(this) * factor).roundToInt()
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)
    return Color.argb(alpha, red, green, blue)
}

/**
 * Replaces the alpha byte outright, unlike adjustAlpha, which scales it.
 */
@ColorInt
fun @receiver:ColorInt Int.addAlpha(alpha: Int) = ColorUtils.setAlphaComponent(this, alpha)

fun Int.nullIfZero(): Int? = if (this == 0) null else this

fun Int.isNegative() = this < 0

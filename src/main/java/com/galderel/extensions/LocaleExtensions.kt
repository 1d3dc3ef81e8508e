/*
 * Picks the default locale for UI display or English otherwise, and checks whether the UI locale
 * reads right to left. The object forwards both functions as statics for Java callers.
 */
package com.galderel.extensions

import androidx.core.text.TextUtilsCompat
import java.util.Locale

fun isRTL(): Boolean {
    return TextUtilsCompat.getLayoutDirectionFromLocale(getLocale(isForUiDisplay = true)) == android.view.View.LAYOUT_DIRECTION_RTL
}

fun getLocale(isForUiDisplay: Boolean): Locale {
    return if (isForUiDisplay) {
        Locale.getDefault()
    } else {
        Locale.ENGLISH
    }
}

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object LocaleExtensions {

    @JvmStatic
    fun isRTL(): Boolean = com.galderel.extensions.isRTL()

    val isRTL: Boolean
        /**
         * Without this, the getter's JVM name would be isRTL(), which clashes with the static
         * method above.
         */
        @JvmName("isRTLValue")
        get() = isRTL()

    @JvmStatic
    fun getLocale(isForUiDisplay: Boolean): Locale = com.galderel.extensions.getLocale(isForUiDisplay)
}

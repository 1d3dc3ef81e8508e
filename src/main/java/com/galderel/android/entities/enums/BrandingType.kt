/*
 * Maps integer codes to branding types, one position behind declaration order, so 2 gives
 * BACKGROUND.
 */
package com.galderel.android.entities.enums

enum class BrandingType {
    NONE, TEXT, TINT_TEXT, BACKGROUND, TINT_BACKGROUND;

    companion object {
        @JvmStatic
        fun parse(value: Int): BrandingType {
            // Any other code, including negatives, yields NONE.
            return when (value) {
                0 -> TEXT
                1 -> TINT_TEXT
                2 -> BACKGROUND
                3 -> TINT_BACKGROUND
                else -> NONE
            }
        }
    }
}

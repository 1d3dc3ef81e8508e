/*
 * Maps integer codes to branding colors, shifted by one from declaration order: 0 gives PRIMARY,
 * and unknown codes give NONE.
 */
package com.galderel.android.entities.enums

enum class BrandingColor {
    NONE, PRIMARY, SECONDARY;

    companion object {
        @JvmStatic
        fun parse(value: Int): BrandingColor {
            return when (value) {
                0 -> PRIMARY
                1 -> SECONDARY
                else -> NONE
            }
        }
    }
}

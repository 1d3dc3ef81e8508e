/*
 * Names the supported map providers and turns a stored string into one of them.
 */
package com.galderel.android.components.map

enum class MapProviderType {
    GOOGLEMAPS, AUTONAVI, WAZE;

    companion object {
        @JvmStatic
        fun parse(value: String?): MapProviderType {
            // Only "autonavi", in any letter case, yields AUTONAVI; null, "waze" or any other text
            // yields GOOGLEMAPS.
            return if (MapProviderType.AUTONAVI.name.equals(
                    value,
                    ignoreCase = true
                )
            ) AUTONAVI else GOOGLEMAPS
        }
    }
}

package com.galderel.android.components.location

import com.galderel.android.components.GalderelApplication

/**
 * Enum class for company settings value [DTOCompanySettings.locationStrategy] as well as helper methods
 */
enum class LocationStrategy {
    /**
     * If it is invalid or has a value of 0
     */
    DO_NOT_TRACK,

    /**
     * If it has a value "true" or "1"
     */
    CONTINUOUS_TRACKING,

    /**
     * If it has a value "2"
     */
    SINGLE_EVENT_TRACKING;

    internal fun isContinuousTracking() = this == CONTINUOUS_TRACKING

}

/**
 * Any value other than "true", "1" or "2", including an empty string, maps to DO_NOT_TRACK.
 */
fun toLocationStrategy(value: String) = when (value) {
    "true", "1" -> LocationStrategy.CONTINUOUS_TRACKING
    "2" -> LocationStrategy.SINGLE_EVENT_TRACKING
    else -> LocationStrategy.DO_NOT_TRACK
}

/**
 * @return [DTOCompanySettings.locationStrategy] property as an [LocationStrategy] enum class.
 */
private val locationStrategy: LocationStrategy
    get() = GalderelApplication.getCompanySettings(false)?.locationStrategy ?: LocationStrategy.DO_NOT_TRACK

/**
 * @return false if [DTOCompanySettings] was not found or
 * has [locationStrategy] value of [LocationStrategy.DO_NOT_TRACK]
 */
fun canRequestLocationPermissions(): Boolean =
    locationStrategy != LocationStrategy.DO_NOT_TRACK

/**
 * This reads the company settings again on every call rather than caching the strategy.
 */
fun isContinuousTracking(): Boolean = locationStrategy.isContinuousTracking()

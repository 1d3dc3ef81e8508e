package com.galderel.android.components.images

/**
 * Defines the scaling type to be used when calculating the new dimensions of a [ImageDimensions].
 */
enum class ScaleType {

    /**
     * Based on the aspect ratio of the source image, helps scale it to the resolution defined
     * by the company preferences.
     *
     * This is sometimes referred to as "Fit Center" scale type.
     */
    Calculated,

    /**
     * Always scale to the resolution defined by the company preferences, even if it breaks the
     * aspect ratio.
     */
    Target
}

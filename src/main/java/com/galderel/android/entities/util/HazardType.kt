package com.galderel.android.entities.util

// Entries are upper case; getHazardType upper-cases the raw value before matching.
enum class HazardType {
    /**
     * Order of entries is not relied on; matching is by name only.
     */
    DANGER,
    WARNING,
    CAUTION,
    NOTICE,
    SAFETYINSTRUCTIONS,
    NONE
}

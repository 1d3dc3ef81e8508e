package com.galderel.android.descriptor.mileage

/**
 * Upper bound on characters accepted in the distance field.
 */
const val MILEAGE_DISTANCE_FIELD_MAX_LENGTH = 13

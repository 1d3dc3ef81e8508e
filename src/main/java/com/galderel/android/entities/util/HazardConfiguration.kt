/*
 * Pairs a hazard type with its translated label text.
 */
package com.galderel.android.entities.util

data class HazardConfiguration(val type: HazardType, val translation: String)

package com.galderel.android.entities.util

/**
 * Pairs an availability code with a file size.
 */
internal class AvailabilityResult(val availability: Int, val fileSize: Long)

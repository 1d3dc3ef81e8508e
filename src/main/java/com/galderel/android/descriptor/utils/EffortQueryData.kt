/*
 * Groups a nullable effort count, an integer count and a filter expression string into one value.
 */
package com.galderel.android.descriptor.utils

data class EffortQueryData(
    val effortCount: Long?,
    val count: Int,
    val filterExpress: String
)

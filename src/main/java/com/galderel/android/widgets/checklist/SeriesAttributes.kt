/*
 * Holds one series' identity and editability, plus mutable counts of elements and filled elements.
 */
package com.galderel.android.widgets.checklist

internal data class SeriesAttributes(
    val seriesId: Int,
    var elementsCount: Int = 0,
    var filledElements: Int = 0,
    var atLeastOneRequired: Boolean = false,
    val displayName: String?,
    val isSeriesEditable: Boolean
)

/*
 * Holds four optional query strings; only reservationQuery goes to the ListLoadingData
 * constructor.
 */
package com.galderel.android.async.lists

data class TimeRecordingLoadingData(
    val reservationQuery: String? = null,
    val effortQuery: String? = null,
    val workTimeQuery: String? = null,
    val mileageQuery: String? = null,
) : ListLoadingData(reservationQuery)

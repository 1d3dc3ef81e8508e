/*
 * Ties an activity to one day: the day timestamp alone decides occursOn, and the day and two
 * time-zone offsets are held through delegated properties. A cache-data object is built on first
 * request and then reused; both it and the delegate factory are transient. Parcel support goes
 * through the superclass parcel constructor and the CREATOR.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.home.compact.DTOActivityWithDayCacheData
import com.galderel.android.utilities.TimeUtil
import java.util.Date

/**
 * Activity together with the day it occurs on.
 */
class DTOActivityWithDay : DTOActivity {

    /**
     * Transient, so it is left out of serialization; the day and offset properties below delegate
     * to it, given 0L and 0.0 as initial values.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOActivityWithDay>()

    // the day as a timestamp, compared against calendar days in occursOn
    var day by delegateProviderFactory.getProvider(0L)

    var minTimeZoneOffset by delegateProviderFactory.getProvider(0.0)

    var maxTimeZoneOffset by delegateProviderFactory.getProvider(0.0)

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Holds information relevant to the caching of data from daily activities
     */
    @Transient
    private var activityCacheData: DTOActivityWithDayCacheData? = null

    /**
     * Builds the cache data from this activity on the first call, then returns that same instance
     * on every later call.
     */
    fun getCompactCacheData(): DTOActivityWithDayCacheData =
        activityCacheData ?: DTOActivityWithDayCacheData(this).also {
            activityCacheData = it
        }

    override fun describeContents(): Int = 0

    /**
     * True when the given date falls on the same day as the day timestamp, as judged by
     * TimeUtil.isSameDay.
     */
    override fun occursOn(calendarDay: Date): Boolean {
        return TimeUtil.isSameDay(calendarDay.time, day)
    }

    override fun provideSyncObjectVersionNumber() = 12

    companion object {
        /**
         * Serialization version of this class.
         */
        private const val serialVersionUID = 3L

        @JvmField
        var CREATOR: Parcelable.Creator<DTOActivityWithDay> = object : Parcelable.Creator<DTOActivityWithDay> {
            override fun createFromParcel(parcel: Parcel) = DTOActivityWithDay(parcel)
            override fun newArray(size: Int) = arrayOfNulls<DTOActivityWithDay>(size)
        }
    }
}

const val DAY_STRING = "day"
const val MIN_TIMEZONE_OFFSET = "minTimeZoneOffset"
const val MAX_TIMEZONE_OFFSET = "maxTimeZoneOffset"

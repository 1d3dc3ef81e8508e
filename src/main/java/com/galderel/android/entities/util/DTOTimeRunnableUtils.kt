/*
 * Helpers for time-tracking DTOs. They format the running length of a break, split an effort into
 * one record per responsible person before saving, and prepare new instances from a cache file, a
 * template or empty defaults. The cache and template paths both assign a fresh id, mirror it into
 * realGuid, clear the proxy flag and stamp the creation time, so the result counts as a new local
 * record. The cache and default paths also take their time-zone fields from the device's default
 * zone. All members are stateless and called statically.
 */
package com.galderel.android.entities.util

import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.IDHelper
import com.galderel.android.entities.data.ITimeRunnable
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.dto.DTOTimeRunnable
import com.galderel.android.picker.workTime.WorkTimeUtils
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.TimeUtil
import utilities.addHours
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DTOTimeRunnableUtils {

    @JvmStatic
    fun getBreakDescription(dto: ITimeRunnable): String {
        val breakStartDateTime = dto.breakStartDateTime
        val breakWithMinutes = dto.breakInMinutes
        // A non-zero breakStartDateTime means a break is running, so its elapsed time plus one
        // extra second is added to the minutes already recorded. Example: 15 recorded minutes and
        // a break that started 30 s ago give 900000 + 30000 + 1000 = 931000 ms.
        return if (breakStartDateTime != 0L) {
            val breakMills = System.currentTimeMillis() - breakStartDateTime + 1000L
            TimeUtil.toHHMMSSFromMillis(TimeUnit.MINUTES.toMillis(breakWithMinutes.toLong()) + breakMills)
        } else {
            TimeUtil.toHHMMSSFromMillis(TimeUnit.MINUTES.toMillis(breakWithMinutes.toLong()))
        }
    }

    /**
     * Get values that should be saved
     *
     * @param dto The DTO value which will be saved/used
     * @return The list of values that should be saved and used
     */
    @JvmStatic
    fun getDtosToSave(dto: DTOTimeRunnable?): List<DTOTimeRunnable> {
        val dtoList: MutableList<DTOTimeRunnable> = ArrayList()
        if (dto != null) {
            // batch effort creation
            if (dto is DTOTimeEffort) {
                val responsibles = dto.responsibles
                if (!JavaUtils.isEmpty(responsibles)) {
                    // The responsibles are cleared on the source before copying, so no copy
                    // carries the whole list. Each copy instead gets a single person through
                    // setCreatePersonOfEffort.
                    dto.bindResponsibles(null)
                    for ((i, v) in responsibles.withIndex()) {
                        val effort = JavaUtils.copy(dto)
                        if (effort != null) {
                            // The first copy keeps the source id, so the existing record is
                            // reused. Every further copy gets a new id: three responsibles give
                            // the original id plus two generated ones.
                            effort.id = if (i == 0) dto.id
                            else IDHelper.generateNew()
                            effort.realGuid = effort.id
                            effort.setCreatePersonOfEffort(v)
                            dtoList.add(effort)
                        }
                    }
                }
            }
            // Means: There is a single object, or an error occurred during batch creation
            if (dtoList.isEmpty()) {
                dtoList.add(dto)
            }
        }
        return dtoList
    }

    @JvmStatic
    fun <T : DTOTimeRunnable> createFromCache(cacheType: WorkTimeUtils.TimeCacheDTOType, targetType: Class<T>): T? {
        // Class.cast throws ClassCastException if the cached object is not of targetType and
        // passes null through, so an absent cache entry yields null.
        val dtoFromCache = targetType.cast(WorkTimeUtils.restoreFromCacheFile(cacheType))
        if (dtoFromCache != null) {
            dtoFromCache.id = IDHelper.generateNew()
            dtoFromCache.realGuid = dtoFromCache.id
            dtoFromCache.isProxy = false
            dtoFromCache.createDateTime = TimeUtil.getCurrentTime()
            dtoFromCache.createDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
            // The offset string is computed from the default zone at the cached entry's
            // startDateTime, not at the current time.
            dtoFromCache.timeZoneId = TimeUtil.getTimeZoneOffsetString(TimeZone.getDefault(), dtoFromCache.startDateTime)
            dtoFromCache.startDateTimeTimeZoneId = TimeUtil.getDefaultTimeZoneId()
            dtoFromCache.endDateTimeTimeZoneId = dtoFromCache.startDateTimeTimeZoneId
            dtoFromCache.breakStartDateTimeTimeZoneId = dtoFromCache.startDateTimeTimeZoneId
            // The repeat range and user-defined field values of the cached entry are dropped, so
            // they are not carried into the new record.
            dtoFromCache.repeatUntil = 0L
            dtoFromCache.udfValues = null
        }

        return dtoFromCache
    }

    @JvmStatic
    fun <T : DTOTimeRunnable> createCopy(template: T): T? {
        // JavaUtils.copy may return null, and then null is returned. Unlike createFromCache, the
        // template's times and time zones are kept.
        val copy = JavaUtils.copy(template)
        if (copy != null) {
            copy.id = IDHelper.generateNew()
            copy.realGuid = copy.id
            copy.isProxy = false
            copy.createDateTime = TimeUtil.getCurrentTime()
            copy.createDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
        }
        return copy
    }

    @JvmStatic
    fun <T : DTOTimeRunnable> createDefaultInstance(
        loadingData: DBElementLoadingData<T>,
        emptyInstance: T
    ): T {
        @Suppress("UNCHECKED_CAST")
        val instance = emptyInstance.getCreationInstance(
            loadingData.relatedDTOClass,
            loadingData.relatedDTOGuid
        ) as T?
        val calendar = Calendar.getInstance()
        // The !! turns a null result from getCreationInstance into a NullPointerException. Start
        // is now and end is one hour later: a start at 09:00 gives an end at 10:00.
        instance!!.startDateTime = calendar.getTimeInMillis()
        instance.endDateTime = Date(instance.startDateTime).addHours(1).time
        instance.startDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
        instance.endDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
        instance.breakStartDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
        instance.timeZoneId = TimeUtil.getTimeZoneOffsetString(
            TimeZone.getDefault(),
            instance.startDateTime
        )
        // The end and break zone ids are copied from the start id, so all three fields name the
        // same zone.
        instance.startDateTimeTimeZoneId = TimeUtil.getDefaultTimeZoneId()
        instance.endDateTimeTimeZoneId = instance.startDateTimeTimeZoneId
        instance.breakStartDateTimeTimeZoneId = instance.startDateTimeTimeZoneId

        return instance
    }

    /**
     * Reads a feature flag that is off unless the provider enables it.
     */
    @JvmStatic
    fun isCheckForEndDateComplete(): Boolean =
        GalderelApplication.getFeatureFlagProvider().isFeatureEnabled("android-check-for-end-date-time-complete-fsmcpb-156248", false)

}

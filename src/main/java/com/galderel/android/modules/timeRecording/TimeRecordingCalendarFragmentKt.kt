/*
 * Sets the JVM class name for these top-level declarations. It holds the calendar screen's
 * constants and the four sync object classes the time recording calendar works with, the same four
 * that TimeRecordingEventGenerator turns into events.
 */
@file:JvmName("TimeRecordingCalendarFragmentKt")

package com.galderel.android.modules.timeRecording

import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.dto.DTOWorkTime

private const val CALENDAR_FRAGMENT_TAG = "CALENDAR_FRAGMENT_TAG"

private const val ITEM_DETAILS_REQUEST_CODE = 2152

internal val allDtosTypes: Set<Class<out DTOSyncObject>> = setOf(
    DTOPersonReservation::class.java,
    DTOWorkTime::class.java,
    DTOTimeEffort::class.java,
    DTOMileage::class.java
)

/*
 * Turns the four time-recording DTO kinds into calendar Events and records each accepted event's
 * source class twice: by DTO id and by the Event itself. process fills both maps, getEventType
 * reads the id map, and getTopViewUpdateEvent sums durations per class over the event map. The
 * maps only grow until resetData clears them, so events from an earlier load keep counting in the
 * totals until then.
 */
package com.galderel.android.modules.timeRecording

import android.content.Context
import androidx.core.content.ContextCompat
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.entities.util.DTOWorkTimeUtils
import com.galderel.android.entities.util.getDistanceDescription
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.TimeRecordingTopViewUpdateEvent
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.timeRecordingCalendar.models.Event
import com.sap.fsm.R
import java.util.HashMap
import com.galderel.android.entities.util.getRelatedObjectCode

internal class TimeRecordingEventGenerator {

    private val idMap = HashMap<String, Class<out DTOSyncObject>>()
    /**
     * The class stored with each event decides which total its duration is added to in
     * getTopViewUpdateEvent.
     */
    private val eventMap = HashMap<Event, Class<out DTOSyncObject>>()

    /**
     * Returns null, and records nothing, when the DTO is not one of the four handled types or its
     * start is not before its end.
     */
    fun <T : DTOSyncObject> process(dto: T, context: Context): Event? {
        val event = when (dto) {
            is DTOPersonReservation -> {
                Event(
                    dto.id,
                    dto.startDate,
                    dto.endDate,
                    duration = dto.endDate - dto.startDate,
                    timeZoneId = dto.timeZoneId,
                    backgroundColor = AndroidUtils.parseColorSafely(
                        dto.type?.color,
                        ContextCompat.getColor(context, R.color.reservation_default)
                    ),
                    title = dto.type?.name?.translated,
                    detail = dto.remarks,
                    code = null,
                    exclusive = dto.exclusive,
                )
            }
            is DTOWorkTime -> {
                // Duration is the span minus the break. For example, 9:00 to 17:00 with a 30
                // minute break gives 28,800,000 − 1,800,000 = 27,000,000 ms.
                Event(
                    dto.id,
                    dto.startDateTime,
                    dto.endDateTime,
                    duration = dto.endDateTime - dto.startDateTime - TimeUtil.minutesToMilliseconds(dto.breakInMinutes),
                    timeZoneId = dto.timeZoneId,
                    backgroundColor = ContextCompat.getColor(context, R.color.reservation_default),
                    title = DTOWorkTimeUtils.getTaskNameOrDefault(dto),
                    detail = dto.person?.fullName,
                    code = null,
                )
            }
            is DTOTimeEffort -> {
                // Same break deduction as work time. The title falls back to the module title when
                // the task has no detail label.
                Event(
                    dto.id,
                    dto.startDateTime,
                    dto.endDateTime,
                    duration = (dto.endDateTime - dto.startDateTime) - TimeUtil.minutesToMilliseconds(dto.breakInMinutes),
                    timeZoneId = dto.timeZoneId,
                    backgroundColor = ContextCompat.getColor(context, R.color.timerecording_effort),
                    title = IDescriptor.getDetailLabel(dto.task) ?: dto.pickModuleTitle(),
                    detail = dto.createPerson?.fullName,
                    code = getRelatedObjectCode(dto)
                )
            }
            is DTOMileage -> {
                // Mileage keeps the full travel span as its duration and takes its time zone from
                // the travel start.
                Event(
                    dto.id,
                    dto.travelStartDateTime,
                    dto.travelEndDateTime,
                    duration = dto.travelEndDateTime - dto.travelStartDateTime,
                    timeZoneId = dto.travelStartDateTimeTimeZoneId,
                    backgroundColor = ContextCompat.getColor(context, R.color.timerecording_mileage),
                    title = getDistanceDescription(dto.distance, dto.distanceUnit),
                    detail = "${dto.source} - ${dto.destination}",
                    code = dto.fetchObject()?.relatedObject?.fetchDescriptionCode()
                )
            }
            else -> null
        }

        // Zero-length and reversed intervals are rejected, so they never reach the maps or the
        // totals.
        if (event != null && event.startDate < event.endDate) {
            // Processing the same id again overwrites its stored class.
            idMap[dto.id] = dto.javaClass
            eventMap[event] = dto.javaClass

            return event
        }

        return null
    }

    fun resetData() {
        idMap.clear()
        eventMap.clear()
    }

    fun getEventType(id: String) = idMap[id]

    fun getTopViewUpdateEvent(startDate: Long, endDate: Long): TimeRecordingTopViewUpdateEvent {
        // Strict comparisons keep only events that truly overlap the range. For a range of
        // 10:00–11:00, an event from 9:00 to 10:00 is left out. An event from 9:30 to 10:30 is
        // included with its whole duration, not just the overlapping half hour.
        val filteredEvents = eventMap.keys.filter { event -> startDate < event.endDate && endDate > event.startDate }
        var totalTravel = 0L
        var totalEffort = 0L
        var totalWorkTime = 0L
        var totalReservation = 0L
        filteredEvents.forEach { event ->
            val eventDuration = event.duration
            // An event whose stored class matches none of these branches adds to no total.
            when (eventMap[event]) {
                DTOMileage::class.java -> totalTravel += eventDuration
                DTOTimeEffort::class.java -> totalEffort += eventDuration
                DTOWorkTime::class.java -> totalWorkTime += eventDuration
                DTOPersonReservation::class.java -> totalReservation += eventDuration
            }
        }
        // The arguments go in the order travel, effort, work time, reservation.
        return TimeRecordingTopViewUpdateEvent(totalTravel, totalEffort, totalWorkTime, totalReservation)
    }
}

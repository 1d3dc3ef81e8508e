/*
 * JSON key names for DTOProjectMemberTimeFrame; person, project, startDateTime and endDateTime are
 * matched when reading and emitted when writing the sync stream.
 */
@file:JvmName("DTOProjectMemberTimeFrameKt")

package com.galderel.android.entities.dto

const val DTOPROJECTMEMBERTIMEFRAME_PERSON: String = "person"
const val DTOPROJECTMEMBERTIMEFRAME_PROJECT: String = "project"
const val DTOPROJECTMEMBERTIMEFRAME_START_DATE_TIME: String = "startDateTime"
const val DTOPROJECTMEMBERTIMEFRAME_START_DATE_TIME_ZONE: String = "startDateTimeZone"
const val DTOPROJECTMEMBERTIMEFRAME_END_DATE_TIME: String = "endDateTime"
const val DTOPROJECTMEMBERTIMEFRAME_END_DATE_TIME_ZONE: String = "endDateTimeZone"

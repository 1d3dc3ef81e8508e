/*
 * These are the field-name keys for team time-frame records in the sync stream. @JvmName sets the
 * Java class name that holds these top-level constants.
 */
@file:JvmName("DTOTeamTimeFrameKt")

package com.galderel.android.entities.dto

const val DTOTEAMTIMEFRAME_PERSON: String = "person"
const val DTOTEAMTIMEFRAME_TEAM: String = "team"
const val DTOTEAMTIMEFRAME_START_DATE: String = "startDate"
const val DTOTEAMTIMEFRAME_START_DATE_ZONE: String = "startDateZone"
const val DTOTEAMTIMEFRAME_END_DATE: String = "endDate"
const val DTOTEAMTIMEFRAME_END_DATE_ZONE: String = "endDateZone"
const val DTOTEAMTIMEFRAME_LEADER: String = "leader"

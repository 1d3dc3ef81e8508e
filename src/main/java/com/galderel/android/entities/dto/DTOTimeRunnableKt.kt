/*
 * String keys for time-entry fields: start, end, duration, working time, break time and notes,
 * plus break minutes, chargeable, responsible and internal remarks. The start, break-start and end
 * date-times each get three keys: the date-time itself, a time zone id and a time zone. Private
 * keys are visible only inside this file.
 */
package com.galderel.android.entities.dto

private const val BREAK_TIME_STRING = "breakTime"
private const val NOTES_STRING = "notes"
private const val WORK_TIME_STRING = "workingTime"
private const val START_STRING = "start"
private const val END_STRING = "end"
private const val DURATION_STRING = "duration"

const val INTERNAL_REMARKS_STRING = "internalRemarks"

const val CHARGEABLE_STRING = "chargeable"
const val RESPONSIBLE_STRING = "responsible"

const val BREAKINMINUTES_STRING = "breakInMinutes"

const val STARTDATETIME_STRING = "startDateTime"
const val START_TIMEZONE_ID = "startDateTimeTimeZoneId"
const val STARTDATETIMETIMEZON_STRING = "startDateTimeTimeZone"

const val BREAKSTARTDATETIME_STRING = "breakStartDateTime"
const val BREAK_START_TIMEZONE_ID = "breakStartDateTimeTimeZoneId"
const val BREAKSTARTDATETIMETIMEZON_STRING = "breakStartDateTimeTimeZone"

const val ENDDATETIME_STRING = "endDateTime"
const val END_TIMEZONE_ID = "endDateTimeTimeZoneId"
const val ENDDATETIMETIMEZON_STRING = "endDateTimeTimeZone"

/*
 * Defines key strings for the person reservation entity's fields, followed by two length limits.
 * @file:JvmName exposes them to Java as static fields of DTOPersonReservationKt.
 */
@file:JvmName("DTOPersonReservationKt")

package com.galderel.android.entities.dto

const val DTOPersonReservation_TYPE = "type"

const val DTOPersonReservation_BUSINESSPARTNER = "businessPartner"

const val DTOPersonReservation_ADDRESS = "address"

const val DTOPersonReservation_TECHNICIANFIXED = "technicianFixed"

const val DTOPersonReservation_PERSON = "person"

const val DTOPersonReservation_PERSONS = "persons"

const val DTOPersonReservation_TEAM = "team"

const val DTOPersonReservation_REMARKS = "remarks"

const val DTOPersonReservation_EXCLUSIVE = "exclusive"

const val DTOPersonReservation_STARTDATETIMEFIXED = "startDateTimeFixed"

const val DTOPersonReservation_STARTDATE = "startDate"

const val DTOPersonReservation_ENDDATETIMEFIXED = "endDateTimeFixed"

const val DTOPersonReservation_ENDDATE = "endDate"

const val DTOPersonReservation_TIMEZONEID = "timeZoneId"

const val DTOPersonReservation_CHANGELOG = "changelog"

/**
 * Unlike the keys above, these top-level consts carry no entity prefix, so their names must stay
 * unique across the whole package.
 */
const val MAX_TIMEZONE_FIELD_LENGTH = 255
const val MAX_REMARKS_FIELD_LENGTH = 2048

/*
 * Builds HeaderDateCalculator instances from service call and activity DTOs by copying their start
 * and end date-times.
 */
@file:JvmName("HeaderDateCalculatorKt")

package com.galderel.android.modules.utils

import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOServiceCall

/**
 * Service calls always pass false for the single-day flag.
 */
fun getHeaderDateCalculator(dto: DTOServiceCall): HeaderDateCalculator =
    HeaderDateCalculator(startDate = dto.startDateTime, endDate = dto.endDateTime, timeOnlyIfSingleDaySpan = false)

/**
 * Activities pass the caller's flag through unchanged.
 */
fun getHeaderDateCalculator(dto: DTOActivity, timeOnlyIfSingleDaySpan: Boolean): HeaderDateCalculator =
    HeaderDateCalculator(startDate = dto.startDateTime, endDate = dto.endDateTime, timeOnlyIfSingleDaySpan = timeOnlyIfSingleDaySpan)

/*
 * Holds the key strings that DTOMeasuringPointCategory uses to read and write its fields.
 * @file:JvmName exposes them to Java as static fields of DTOMeasuringPointCategoryKt.
 */
@file:JvmName("DTOMeasuringPointCategoryKt")

package com.galderel.android.entities.dto

const val DTOMeasuringPointCategory_CATALOGTYPE = "catalogType"

const val DTOMeasuringPointCategory_CATEGORY = "category"

const val DTOMeasuringPointCategory_DESCRIPTION = "description"

const val DTOMeasuringPointCategory_MEASUREMENTRANGEEXCEEDMESSAGETYPE = "measurementRangeExceedMessageType"

const val DTOMeasuringPointCategory_TOLERANCEPERIOD = "tolerancePeriod"

const val DTOMeasuringPointCategory_UNIQUENESSPOSITIONNUMBER = "uniquenessPositionNumber"

const val DTOMeasuringPointCategory_ISBUSINESSEVENT = "isBusinessEvent"

const val DTOMeasuringPointCategory_ISCREATENOTIFICATIONS = "isCreateNotifications"

const val DTOMeasuringPointCategory_ISLINEARASSET = "isLinearAsset"

/**
 * readFromStream and writeToStream use these three keys for the boolean fields, not the
 * is-prefixed ones above. If an incoming key no longer matches, readFromStream passes it to the
 * superclass and then skips its value.
 */
const val DTOMeasuringPointCategory_BUSINESSEVENT = "businessEvent"

const val DTOMeasuringPointCategory_CREATENOTIFICATIONS = "createNotifications"

const val DTOMeasuringPointCategory_LINEARASSET = "linearAsset"

const val MEASURING_RANGE_EXCEED_MESSAGE_ERROR = "E"
const val MEASURING_RANGE_EXCEED_MESSAGE_WARNING = "W"

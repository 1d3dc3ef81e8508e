package com.galderel.android.entities.dto

/**
 * Reading type value for an ordinary reading.
 */
const val MEASUREMENT_READING_TYPE_NORMAL = "NORMAL"
/**
 * Reading type value for a reading that replaces another.
 */
const val MEASUREMENT_READING_TYPE_REPLACEMENT = "REPLACEMENT"
/**
 * The constants below are field names for measurement readings, one per attribute of the entity.
 */
const val DTOMeasurementReading_REMARKS = "remarks"
const val DTOMeasurementReading_VALUATIONCODE = "valuationCode"
const val DTOMeasurementReading_READINGTYPE = "readingType"
const val DTOMeasurementReading_COUNTERREADING = "counterReading"
const val DTOMeasurementReading_POSITIONNUMBER = "positionNumber"
const val DTOMeasurementReading_MAINTENANCEORDERSUBOPERATION = "maintenanceOrderSubOperation"
const val DTOMeasurementReading_MAINTENANCEORDEROPERATION = "maintenanceOrderOperation"
const val DTOMeasurementReading_ISTOTALCOUNTERSETEXTERNALLY = "isTotalCounterSetExternally"
const val DTOMeasurementReading_ISREVERSED = "isReversed"
const val DTOMeasurementReading_ISDIFFERENCEENTERED = "isDifferenceEntered"
const val DTOMeasurementReading_ISAFTERTASKCOMPLETIONDONE = "isAfterTaskCompletionDone"
const val DTOMeasurementReading_DOCUMENTTEXT = "documentText"
const val DTOMeasurementReading_DOCUMENTREFERREDORDER = "documentReferredOrder"
const val DTOMeasurementReading_DOCUMENTHASLONGTEXT = "documentHasLongText"
const val DTOMeasurementReading_CHARACTERISTIC = "characteristic"
const val DTOMeasurementReading_UNIT = "unit"
const val DTOMeasurementReading_ENTRYUOM = "entryUom"
const val DTOMeasurementReading_STATUS = "status"
const val DTOMeasurementReading_TARGETVALUE = "targetValue"
const val DTOMeasurementReading_READINGDIFFERENCE = "readingDifference"
const val DTOMeasurementReading_LASTREADING = "lastReading"
const val DTOMeasurementReading_READING = "reading"
const val DTOMeasurementReading_READINGDATETIME = "readingDateTime"
/**
 * The measuring point has two keys, one for its id and one for the point itself.
 */
const val DTOMeasurementReading_MEASURING_POINT_ID = "measuringPointId"
const val DTOMeasurementReading_MEASURING_POINT = "measuringPoint"

/*
 * Holds two separate groups of int constants, each numbered from 0.
 */
package com.galderel.android.entities.dto

/**
 * Int codes used by the [MeasurementReadingType] and [MeasuringRangeExceedMessageType]
 * annotations: how a reading value is retrieved, and how a reading outside the measuring range is
 * handled.
 */
object DTOSubObject {
    const val TYPE_RETRIEVAL_USING_SNAPSHOT = 0
    const val TYPE_RETRIEVAL_USING_CUSTOM_INPUT = 1
    const val TYPE_RETRIEVAL_USING_MULTI_PICK = 2

    /**
     * Both groups reuse 0 to 2, so a value only has meaning next to the annotation it came from.
     */
    const val EXCEED_MESSAGE_TYPE_ALLOW_LATER = 0
    const val EXCEED_MESSAGE_TYPE_BLOCK = 1
    const val EXCEED_MESSAGE_TYPE_ALLOW = 2
}

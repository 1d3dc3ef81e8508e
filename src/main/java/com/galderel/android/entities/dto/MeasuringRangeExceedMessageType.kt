/*
 * Limits an Int to DTOSubObject's three EXCEED_MESSAGE_TYPE constants for lint checks. SOURCE
 * retention keeps it out of compiled classes.
 */
package com.galderel.android.entities.dto

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@IntDef(
    DTOSubObject.EXCEED_MESSAGE_TYPE_ALLOW_LATER,
    DTOSubObject.EXCEED_MESSAGE_TYPE_BLOCK,
    DTOSubObject.EXCEED_MESSAGE_TYPE_ALLOW
)
annotation class MeasuringRangeExceedMessageType

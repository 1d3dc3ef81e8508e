/*
 * Limits an Int to DTOSubObject's three TYPE_RETRIEVAL constants for lint checks. SOURCE retention
 * keeps it out of compiled classes.
 */
package com.galderel.android.entities.dto

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@IntDef(
    DTOSubObject.TYPE_RETRIEVAL_USING_SNAPSHOT,
    DTOSubObject.TYPE_RETRIEVAL_USING_CUSTOM_INPUT,
    DTOSubObject.TYPE_RETRIEVAL_USING_MULTI_PICK
)
annotation class MeasurementReadingType

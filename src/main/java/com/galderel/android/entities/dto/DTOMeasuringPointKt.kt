/*
 * Defines key strings for the measuring point entity's fields. @file:JvmName exposes them to Java
 * as static fields of DTOMeasuringPointKt.
 */
@file:JvmName("DTOMeasuringPointKt")

package com.galderel.android.entities.dto

const val DTOMeasuringPoint_ASSEMBLY = "assembly"

const val DTOMeasuringPoint_TECHNICALOBJECTTYPE = "technicalObjectType"

const val DTOMeasuringPoint_POSITIONNUMBER = "positionNumber"

const val DTOMeasuringPoint_SOURCEEXTERNALID = "sourceExternalId"

const val DTOMeasuringPoint_EXPONENT = "exponent"

const val DTOMeasuringPoint_DECIMALPLACES = "decimalPlaces"

const val DTOMeasuringPoint_UNIT = "unit"

const val DTOMeasuringPoint_TARGETVALUE = "targetValue"

const val DTOMeasuringPoint_ANNUALESTIMATE = "annualEstimate"

const val DTOMeasuringPoint_MINTHRESHOLD = "minThreshold"

const val DTOMeasuringPoint_MAXTHRESHOLD = "maxThreshold"

const val DTOMeasuringPoint_OVERFLOWTHRESHOLD = "overflowThreshold"

const val DTOMeasuringPoint_RANGEUNIT = "rangeUnit"

const val DTOMeasuringPoint_ISCOUNTINGBACKWARDS = "isCountingBackwards"

const val DTOMeasuringPoint_ISCOUNTER = "isCounter"

/**
 * Top-level constants from every file in this package share one namespace, so each name carries
 * its entity prefix. This key has the same value as DTOMeasuringPointCategory_DESCRIPTION without
 * a name clash, and the same holds for DTOMeasuringPoint_CATEGORY.
 */
const val DTOMeasuringPoint_DESCRIPTION = "description"

const val DTOMeasuringPoint_CHARACTERISTICS = "characteristics"

const val DTOMeasuringPoint_LONGTEXT = "longText"

const val DTOMeasuringPoint_TARGETVALUESHORTTEXT = "targetValueShortText"

const val DTOMeasuringPoint_ISTRANSFERSUPPORTED = "isTransferSupported"

const val DTOMeasuringPoint_ISVALUATIONCODESUFFICIENT = "isValuationCodeSufficient"

const val DTOMeasuringPoint_CODEGROUP = "codeGroup"

const val DTOMeasuringPoint_CATEGORY = "category"

/**
 * categoryId and equipmentId are keys separate from category and equipment, not derived from them,
 * so renaming one leaves the other unchanged.
 */
const val DTOMeasuringPoint_CATEGORY_ID = "categoryId"

const val DTOMeasuringPoint_EQUIPMENT = "equipment"

const val DTOMeasuringPoint_EQUIPMENT_ID = "equipmentId"

const val DTOMeasuringPoint_FUNCTIONALLOCATION = "functionalLocation"

const val DTOMeasuringPoint_FUNCTIONALLOCATIONLABEL = "functionalLocationLabel"

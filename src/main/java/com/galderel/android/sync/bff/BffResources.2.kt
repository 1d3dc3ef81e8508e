package com.galderel.android.sync.bff

import com.galderel.android.entities.dto.DTOCrew
import com.galderel.android.entities.dto.DTOCrewAssignment
import com.galderel.android.entities.dto.DTOLogbook
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.entities.dto.DTOMeasuringPointCategory
import com.galderel.android.entities.dto.DTOValueTranslation

/**
 * Domain and resource names are joined into BffResourceDescription keys, so a changed string no
 * longer matches the names the service echoes back in responses.
 */
private const val TRANSLATION_DOMAIN = "translation"
private const val VALUE_TRANSLATION_RESOURCE = "ValueTranslation"
private const val VALUE_TRANSLATION_DATA_RESOURCE = "ValueTranslationData"
private const val LOGBOOK_DOMAIN = "logbook"
private const val EVENTS_RESOURCE = "events"
private const val MEASURING_POINTS_DOMAIN = "measuring-points"
private const val MEASURING_POINTS_RESOURCE = "measuring-points"
private const val MEASURING_POINT_CATEGORIES_RESOURCE = "measuring-point-categories"
private const val MEASUREMENT_READINGS_RESOURCE = "measurement-readings"
private const val CREW_DOMAIN = "crew"
private const val CREW_RESOURCE = "crews"
private const val CREW_ASSIGNMENTS_RESOURCE = "assignments"

/**
 * HTTP 503 Service Unavailable, the status this code treats as a replica error of the BFF service.
 */
const val REPLICA_BFF_ERROR = 503

/**
 * Both translation resources map to DTOValueTranslation below, so two descriptions can resolve to
 * the same DTO class.
 */
val valueTranslationResource = BffResourceDescription(TRANSLATION_DOMAIN, VALUE_TRANSLATION_RESOURCE)
val valueTranslationDataResource = BffResourceDescription(TRANSLATION_DOMAIN, VALUE_TRANSLATION_DATA_RESOURCE)
val logbookResource = BffResourceDescription(LOGBOOK_DOMAIN, EVENTS_RESOURCE)
/**
 * The three measuring-point resources share one domain and differ only by resource name.
 */
val measurementPointsResource = BffResourceDescription(MEASURING_POINTS_DOMAIN, MEASURING_POINTS_RESOURCE)
val measurementPointsCategoryResource = BffResourceDescription(MEASURING_POINTS_DOMAIN, MEASURING_POINT_CATEGORIES_RESOURCE)
val measurementPointsReadingResource = BffResourceDescription(MEASURING_POINTS_DOMAIN, MEASUREMENT_READINGS_RESOURCE)
val crewResource = BffResourceDescription(CREW_DOMAIN, CREW_RESOURCE)
val crewAssignmentResource = BffResourceDescription(CREW_DOMAIN, CREW_ASSIGNMENTS_RESOURCE)

/**
 * Associates resources with their DTO classes.
 */
internal val persistentClasses: Map<BffResourceDescription, Class<out Any>> = mapOf(
        logbookResource to DTOLogbook::class.java,
        valueTranslationResource to DTOValueTranslation::class.java,
        valueTranslationDataResource to DTOValueTranslation::class.java,
        measurementPointsResource to DTOMeasuringPoint::class.java,
        measurementPointsCategoryResource to DTOMeasuringPointCategory::class.java,
        measurementPointsReadingResource to DTOMeasurementReading::class.java,
        crewResource to DTOCrew::class.java,
        crewAssignmentResource to DTOCrewAssignment::class.java,
)

/**
 * Upper bound on replica error attempts; kept private, so only code in this file can read it.
 */
private const val MAX_SYNC_REPLICA_ERROR_ATTEMPTS = 3

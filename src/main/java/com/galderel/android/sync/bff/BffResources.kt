/*
 * Maps backend resource descriptions to their DTO classes and keeps each resource's last-changed
 * cursor in shared preferences. The cursors are stored as a JSON list under a key supplied by the
 * sync context. Writing merges new cursors over the stored ones. Reading clones the matching
 * properties with the saved cursor. The remaining helpers merge property maps and pick the
 * resources that still have pages to fetch.
 */
package com.galderel.android.sync.bff

import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.PersistentObject
import com.galderel.android.sync.bff.context.BffServiceDataReadSyncContext
import com.galderel.android.sync.bff.context.BffSyncContext
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import com.galderel.android.entities.dto.DTOCrew
import com.galderel.android.entities.dto.DTOCrewAssignment
import com.galderel.android.entities.dto.DTOLogbook
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.entities.dto.DTOMeasuringPointCategory
import com.galderel.android.entities.dto.DTOValueTranslation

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
 * HTTP 503 Service Unavailable; BffResourceProperties treats it as retryable until the replica
 * error count is exceeded.
 */
const val REPLICA_BFF_ERROR = 503

/**
 * Because BffResourceDescription is a data class, these values act as map keys by domain and
 * resource. An equal instance built elsewhere finds the same entries.
 */
val valueTranslationResource = BffResourceDescription(TRANSLATION_DOMAIN, VALUE_TRANSLATION_RESOURCE)
val valueTranslationDataResource = BffResourceDescription(TRANSLATION_DOMAIN, VALUE_TRANSLATION_DATA_RESOURCE)
val logbookResource = BffResourceDescription(LOGBOOK_DOMAIN, EVENTS_RESOURCE)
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

private const val MAX_SYNC_REPLICA_ERROR_ATTEMPTS = 3

object BffResources {

    /**
     * Resolved on first use, so the default handler is not touched until a preference is actually
     * read or written.
     */
    private val sharedPrefHandler: SharedPrefHandler by lazy { SharedPrefHandler.getDefault() }

    /**
     * The TypeToken keeps the generic element type, which type erasure would otherwise lose, so
     * Gson can rebuild a List<BffSyncStatusPreference> rather than a list of untyped maps.
     */
    private val bffResourceType: Type = object : TypeToken<List<BffSyncStatusPreference>>() {}.type


    /**
     * Resources whose resolvedLastChanged is null are left out of the new list, so their stored
     * entry, if any, survives unchanged.
     */
    fun writeToPreferences(resources: Map<BffResourceDescription, BffResourceProperties>, prefKey: String) {
        val list = resources.mapNotNull { (description, properties) ->
            properties.resolvedLastChanged?.let {
                BffSyncStatusPreference(description.domain, description.resource, it)
            }
        }

        // Stored entries for the same description are dropped so each resource appears once. For
        // example, with stored A and B and new A, the result is new A followed by old B.
        val existing = getPreferenceData(prefKey)
                ?.filter { existingPref -> list.none { it.bffResourceDescription == existingPref.bffResourceDescription } }
                ?: emptyList()

        savePreferenceData(prefKey, list + existing)
    }

    /**
     * Returns a copy and leaves the input map untouched. Stored entries for resources not in the
     * map are ignored.
     */
    fun updateFromPreference(
        resources: Map<BffResourceDescription, BffResourceProperties>,
        prefKey: String
    ): Map<BffResourceDescription, BffResourceProperties> {
        return resources.toMutableMap().apply {
            getPreferenceData(prefKey)?.mapNotNull { preference ->
                val description = preference.bffResourceDescription
                // The matching properties are rebuilt with the saved cursor, so any paging
                // position and error they held are discarded.
                resources[description]?.let { description to it.cloneWithUpdatedSavedLastChanged(preference.lastChanged) }
            }?.forEach { set(it.first, it.second) }
        }
    }

    fun cleanPreferences(
        context: BffSyncContext,
        companyId: String? = null,
        resourceItem: BffResourceDescription? = null
    ) {
        // Falls back to the context's own company when none is given, so the same context can
        // clear another company's key.
        val prefKey = context.getPreferenceKey(companyId ?: context.companyId)

        // With no resource given, the whole key is deleted. Otherwise only that resource's entry
        // is removed, and nothing is written when no data was stored.
        if (resourceItem == null) {
            sharedPrefHandler.deleteKey(prefKey)
        } else {
            val newValues: List<BffSyncStatusPreference>? = getPreferenceData(prefKey)?.filter { it.bffResourceDescription != resourceItem }
            newValues?.let { savePreferenceData(prefKey, it) }
        }
    }

    /**
     * Clears only the ValueTranslation entry; the ValueTranslationData cursor under the same key
     * is kept.
     */
    fun cleanTranslationPreference() = cleanPreferences(BffServiceDataReadSyncContext(), resourceItem = valueTranslationResource)

    private fun getPreferenceData(prefKey: String): List<BffSyncStatusPreference>? {
        // An empty stored string is treated as "no data" and returns null rather than an empty
        // list.
        return sharedPrefHandler.getString(prefKey).let { if (it.isEmpty()) null else Gson().fromJson(it, bffResourceType) }
    }

    private fun savePreferenceData(prefKey: String, data: List<BffSyncStatusPreference>) {
        val preference = Gson().toJson(data, bffResourceType)
        sharedPrefHandler.saveString(prefKey, preference)
    }

    /**
     * Because of erasure, the cast only checks that the value is a Class, so null comes back only
     * for an unmapped description.
     */
    fun <T> getPersistentClass(bffResourceDescription: BffResourceDescription): Class<T>? where  T : Persistent, T : PersistentObject {
        return persistentClasses[bffResourceDescription] as? Class<T>
    }

    /**
     * Only keys already present in resourcesToUpdate are replaced. Extra entries in newResources
     * are not added, and the result is a read-only copy.
     */
    fun updateResources(resourcesToUpdate: Map<BffResourceDescription, BffResourceProperties>, newResources: Map<BffResourceDescription, BffResourceProperties>): Map<BffResourceDescription, BffResourceProperties> {
        return resourcesToUpdate.toMutableMap().apply {
            keys.forEach { bffResourceDescription ->
                newResources[bffResourceDescription]?.let {
                    set(bffResourceDescription, it)
                }
            }
        }.toMap()
    }

    /**
     * Builds a new map of the resources whose hasMorePages is true; an empty result means every
     * resource is finished or has failed fatally.
     */
    fun getResourceToRead(resource: Map<BffResourceDescription, BffResourceProperties>): MutableMap<BffResourceDescription, BffResourceProperties> {
        val resourcesToRead = mutableMapOf<BffResourceDescription, BffResourceProperties>()
        resource.forEach { (bffResourceDescription, resourceProperties) ->
            if (resourceProperties.hasMorePages)
                resourcesToRead[bffResourceDescription] = resourceProperties
        }
        return resourcesToRead
    }
}

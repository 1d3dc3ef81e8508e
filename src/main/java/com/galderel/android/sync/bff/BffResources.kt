package com.galderel.android.sync.bff

import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.PersistentObject
import com.galderel.android.sync.bff.context.BffServiceDataReadSyncContext
import com.galderel.android.sync.bff.context.BffSyncContext
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.google.myjson.Gson
import com.google.myjson.reflect.TypeToken

import java.lang.reflect.Type

object BffResources {

    private val sharedPrefHandler: SharedPrefHandler by lazy { SharedPrefHandler.default }

    private val bffResourceType: Type = object : TypeToken<List<BffSyncStatusPreference>>() {}.type


    fun writeToPreferences(resources: Map<BffResourceDescription, BffResourceProperties>, prefKey: String) {
        // Resources without any lastChanged are not written, so their earlier saved entry survives
        // from the existing list.
        val list = resources.mapNotNull { (description, properties) ->
            properties.resolvedLastChanged?.let {
                BffSyncStatusPreference(description.domain, description.resource, it)
            }
        }

        // Saved entries for resources not in this map are kept; entries for resources in it are
        // replaced by the new values.
        val existing = getPreferenceData(prefKey)
                ?.filter { existingPref -> list.none { it.bffResourceDescription == existingPref.bffResourceDescription } }
                ?: emptyList()

        savePreferenceData(prefKey, list + existing)
    }

    fun updateFromPreference(
        resources: Map<BffResourceDescription, BffResourceProperties>,
        prefKey: String
    ): Map<BffResourceDescription, BffResourceProperties> {
        return resources.toMutableMap().apply {
            // Only resources already present in the map are updated; saved entries for unknown
            // resources are ignored.
            getPreferenceData(prefKey)?.mapNotNull { preference ->
                val description = preference.bffResourceDescription
                resources[description]?.let { description to it.cloneWithUpdatedSavedLastChanged(preference.lastChanged) }
            }?.forEach { set(it.first, it.second) }
        }
    }

    fun cleanPreferences(
        context: BffSyncContext,
        companyId: String? = null,
        resourceItem: BffResourceDescription? = null
    ) {
        val prefKey = context.getPreferenceKey(companyId ?: context.companyId)

        // Without a resource, the whole key for that company is removed; otherwise only that
        // resource's entry is dropped.
        if (resourceItem == null) {
            sharedPrefHandler.deleteKey(prefKey)
        } else {
            val newValues: List<BffSyncStatusPreference>? = getPreferenceData(prefKey)?.filter { it.bffResourceDescription != resourceItem }
            // If nothing was stored yet, nothing is written, so an empty list never replaces a
            // missing key.
            newValues?.let { savePreferenceData(prefKey, it) }
        }
    }

    fun cleanTranslationPreference() = cleanPreferences(BffServiceDataReadSyncContext(), resourceItem = valueTranslationResource)

    private fun getPreferenceData(prefKey: String): List<BffSyncStatusPreference>? {
        // An empty string means nothing has been saved and yields null rather than an empty list.
        return sharedPrefHandler.getString(prefKey).let { if (it.isEmpty()) null else Gson().fromJson(it, bffResourceType) }
    }

    private fun savePreferenceData(prefKey: String, data: List<BffSyncStatusPreference>) {
        val preference = Gson().toJson(data, bffResourceType)
        sharedPrefHandler.saveString(prefKey, preference)
    }

    fun <T> getPersistentClass(bffResourceDescription: BffResourceDescription): Class<T>? where  T : Persistent, T : PersistentObject {
        // The unchecked cast gives null for an unregistered description, but it cannot check the
        // requested T.
        return persistentClasses[bffResourceDescription] as? Class<T>
    }

    fun updateResources(resourcesToUpdate: Map<BffResourceDescription, BffResourceProperties>, newResources: Map<BffResourceDescription, BffResourceProperties>): Map<BffResourceDescription, BffResourceProperties> {
        return resourcesToUpdate.toMutableMap().apply {
            // Only keys already in resourcesToUpdate are replaced; extra entries in newResources
            // are dropped.
            keys.forEach { bffResourceDescription ->
                newResources[bffResourceDescription]?.let {
                    set(bffResourceDescription, it)
                }
            }
        }.toMap()
    }

    fun getResourceToRead(resource: Map<BffResourceDescription, BffResourceProperties>): MutableMap<BffResourceDescription, BffResourceProperties> {
        val resourcesToRead = mutableMapOf<BffResourceDescription, BffResourceProperties>()
        // Resources with a fatal error or no further pages are left out, which ends their reading
        // loop.
        resource.forEach { (bffResourceDescription, resourceProperties) ->
            if (resourceProperties.hasMorePages)
                resourcesToRead[bffResourceDescription] = resourceProperties
        }
        return resourcesToRead
    }
}

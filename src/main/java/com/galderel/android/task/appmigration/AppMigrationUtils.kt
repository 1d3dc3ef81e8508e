/*
 * Copies per-company last-read timestamps from old flat preference keys into the BFF sync
 * settings. migrateToBffSyncSettings takes one snapshot of the store. getTimestamps turns the
 * entries matching each old base key into a company-to-timestamp map per resource.
 * updatePreference then merges those maps into each sync context's initial resources and writes
 * them per company. The two read contexts share the data-read map, and the deletion context gets
 * the deletion-log map.
 */
package com.galderel.android.task.appmigration

import androidx.annotation.WorkerThread
import com.galderel.android.repository.IKeyValueStore
import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.BffResources
import com.galderel.android.sync.bff.context.BffBusinessDataReadSyncContext
import com.galderel.android.sync.bff.context.BffDeletionSyncContext
import com.galderel.android.sync.bff.context.BffServiceDataReadSyncContext
import com.galderel.android.sync.bff.context.BffSyncContext
import com.galderel.android.sync.bff.logbookResource
import com.galderel.android.sync.bff.measurementPointsCategoryResource
import com.galderel.android.sync.bff.measurementPointsReadingResource
import com.galderel.android.sync.bff.measurementPointsResource
import com.galderel.android.sync.bff.valueTranslationDataResource
import com.galderel.android.sync.bff.valueTranslationResource
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty

object AppMigrationUtils {

    /**
     * Each base key is found as a substring of full stored keys, which carry a company and account
     * prefix before it.
     */
    private const val MEASUREMENT_READING_LAST_READ_TIMESTAMP_BASE = "MEASUREMENT_READING_LAST_READ_TIMESTAMP"
    private const val MEASUREMENT_READING_DELETION_LAST_READ_TIMESTAMP = "MEASUREMENT_READING_DELETION_LAST_READ_TIMESTAMP"

    private const val MEASURING_POINT_LAST_READ_TIMESTAMP_BASE = "MEASURING_POINT_LAST_READ_TIMESTAMP"
    private const val MEASURING_POINT_DELETION_LAST_READ_TIMESTAMP = "MEASURING_POINT_DELETION_LAST_READ_TIMESTAMP"

    private const val MEASURING_CATEGORY_LAST_READ_TIMESTAMP_BASE = "MEASURING_POINT_CATEGORY_LAST_READ_TIMESTAMP"
    private const val MEASURING_POINT_CATEGORY_DELETION_LAST_READ_TIMESTAMP = "MEASURING_POINT_CATEGORY_DELETION_LAST_READ_TIMESTAMP"

    private const val TRANSLATION_VALUE_LAST_READ_TIMESTAMP_BASE = "TRANSLATION_VALUE_LAST_READ_TIMESTAMP"
    private const val VALUE_TRANSLATION_DELETION_LAST_READ_TIMESTAMP = "VALUE_TRANSLATION_DELETION_LAST_READ_TIMESTAMP"

    private const val LOGBOOK_LAST_READ_TIMESTAMP_BASE = "LOGBOOK_LAST_READ_TIMESTAMP"

    /**
     * Marked for a worker thread because it reads the whole store and calls writeToPreferences
     * once per company for each of the three contexts.
     */
    @JvmStatic
    @WorkerThread
    fun migrateToBffSyncSettings(
        store: IKeyValueStore
    ) {
        // Read once so that both maps are built from the same snapshot.
        val allPreferences = store.getAll()

        // Resources mapped to the last read timestamps stored under their old preference key.
        val bffDataLastReadTimestampMap = mapOf(
            measurementPointsReadingResource to MEASUREMENT_READING_LAST_READ_TIMESTAMP_BASE,
            measurementPointsResource to MEASURING_POINT_LAST_READ_TIMESTAMP_BASE,
            measurementPointsCategoryResource to MEASURING_CATEGORY_LAST_READ_TIMESTAMP_BASE,
            valueTranslationResource to TRANSLATION_VALUE_LAST_READ_TIMESTAMP_BASE,
            logbookResource to LOGBOOK_LAST_READ_TIMESTAMP_BASE
        ).mapValues { (_, oldValueStoreKey) ->
            getTimestamps(oldValueStoreKey, allPreferences)
        }

        // Resources mapped to the deletion log timestamps stored under their old preference key.
        val bffDataLastDeletionReadTimestampMap = mapOf(
            measurementPointsReadingResource to MEASUREMENT_READING_DELETION_LAST_READ_TIMESTAMP,
            measurementPointsResource to MEASURING_POINT_DELETION_LAST_READ_TIMESTAMP,
            measurementPointsCategoryResource to MEASURING_POINT_CATEGORY_DELETION_LAST_READ_TIMESTAMP,
            valueTranslationDataResource to VALUE_TRANSLATION_DELETION_LAST_READ_TIMESTAMP
        ).mapValues { (_, oldValueStoreKey) ->
            getTimestamps(oldValueStoreKey, allPreferences)
        }

        // store in preferences
        BffServiceDataReadSyncContext().updatePreference(bffDataLastReadTimestampMap)
        // Service and business data contexts get the same map, so both start from identical values
        // per resource.
        BffBusinessDataReadSyncContext().updatePreference(bffDataLastReadTimestampMap)

        // The deletion map keys valueTranslationDataResource rather than valueTranslationResource
        // and has no logbook entry, so logbook gets a null initialLastChanged here.
        BffDeletionSyncContext().updatePreference(bffDataLastDeletionReadTimestampMap)
    }

    /**
     * For each company found in any resource map, every resource in the context's initialResources
     * is cloned with that company's timestamp for it. The timestamp is null when the resource has
     * no map or the company has no entry, so a company missing from one resource still has all
     * resources written.
     */
    private fun BffSyncContext.updatePreference(bffDataLastTimestampMap: Map<BffResourceDescription, Map<CompanyDescription, Long?>>) {
        getAllCompanies(bffDataLastTimestampMap.values)
            .forEach { companyDescription ->
                val accountId = companyDescription.accountId
                // The preference key comes from the context and depends on company and account,
                // which keeps each company's entry separate.
                val prefKey = getPreferenceKey(
                    companyId = companyDescription.companyId,
                    accountId = accountId
                )

                val mappedInitialResources = initialResources.mapValues { (resourceDescription, properties) ->
                    properties.cloneWithUpdatedSavedLastChanged(
                        initialLastChanged = bffDataLastTimestampMap[resourceDescription]?.get(
                            CompanyDescription(
                                accountId = accountId,
                                companyId = companyDescription.companyId
                            )
                        )
                    )
                }

                BffResources.writeToPreferences(mappedInitialResources, prefKey)
            }
    }

    /**
     * Example: "C1_A7_LOGBOOK_LAST_READ_TIMESTAMP" = 1500L splits into ["C1", "A7",
     * "LOGBOOK_LAST_READ_TIMESTAMP"] and yields CompanyDescription(accountId = "A7", companyId =
     * "C1") to 1500. A value that is not a Long, such as an Int, becomes 0 and is dropped by the
     * final filter. A split into fewer than three parts gives empty ids, which are dropped the
     * same way.
     */
    private fun getTimestamps(
        oldPrefKey: String,
        allPreferences: Map<String, Any?>
    ) = allPreferences.entries
        .filter { (key, _) -> key.contains(oldPrefKey) }
        .associate { (key, value) ->
            val timestamp = (value as? Long) ?: 0L
            // Keys are "<companyId>_<accountId>_<base key>"
            val companyDescription = key.split("_", limit = 3)
                .takeIf { it.size == 3 }
                ?.let { (companyId, accountId, _) ->
                    CompanyDescription(
                        accountId = accountId,
                        companyId = companyId
                    )
                } ?: CompanyDescription(
                accountId = String.empty(),
                companyId = String.empty()
            )
            // Later entries for the same company override earlier ones
            companyDescription to timestamp
        }.filter { (companyDescription, timestamp) ->
            companyDescription.accountId.isNotNullOrEmpty()
                    && companyDescription.companyId.isNotNullOrEmpty()
                    && timestamp != 0L
        }

    /**
     * Union of company keys across all resource maps, so a company with a timestamp for at least
     * one resource appears once.
     */
    private fun getAllCompanies(
        timestampInfo: Collection<Map<CompanyDescription, Long?>>,
    ) = timestampInfo.flatMapTo(HashSet<CompanyDescription>()) { it.keys }
        .toSet()
}

/*
 * Exposes company settings, held as a lazily loaded key/value list, through typed accessors for
 * three resource-planner service call status mappings and a parsed list of web container modules.
 * Every lookup goes through getStringSetting, which scans a copy of the list built once by
 * loadCachedSettings. Resolved strings and parsed modules are memoised too.
 */
package com.galderel.android.entities.dtoData

import android.os.Parcel

import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.entities.cache.CompanySettingsCache
import com.galderel.android.entities.data.WebModuleEntity
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.inlines.KeyValueHolder
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory

// Settings
// Resource Planner
private const val SERVICE_CALL_STATUS_CLOSED =
    "CoreSystems.ResourcePlanner.ServiceCallStatusForTechnicallyCompleteMapping"
private const val SERVICE_CALL_STATUS_OPEN =
    "CoreSystems.ResourcePlanner.ServiceCallStatusForReadyToPlanMapping"
private const val SERVICE_CALL_STATUS_CANCELED =
    "CoreSystems.ResourcePlanner.ServiceCallStatusForCancelledMapping"
private const val CORE_SYSTEMS_WEB_CONTAINER = "CoreSystems.WebContainer"

abstract class DTOCompanySettingsData : DTOSyncObject {

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    constructor(guid: String) : super(guid)

    /**
     * The JVM transient flag keeps this factory field out of field-based serialization.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOCompanySettingsData>()
    // Any change of the settings list invalidates the values derived from it
    var settings: ILazyLoadingDtoList<KeyValueHolder>? by delegateProviderFactory.getNullableProvider {
        cachedSettingsMap = null
        cachedSettings = CompanySettingsCache()
        cachedModuleEntities = null
        it
    }

    private var cachedSettingsMap: List<KeyValueHolder?>? = null
    private var cachedSettings: CompanySettingsCache = CompanySettingsCache()
    private var cachedModuleEntities: List<WebModuleEntity?>? = null

    /**
     * A null result is not remembered, so when the key is absent or maps to null the list is
     * scanned again on every read.
     */
    open val serviceCallStatusClosed: String?
        get() = cachedSettings.serviceCallStatusClosed
            ?: getStringSetting(SERVICE_CALL_STATUS_CLOSED, null).also {
                cachedSettings.serviceCallStatusClosed = it
            }

    open val serviceCallStatusOpen: String?
        get() = cachedSettings.serviceCallStatusOpen
            ?: getStringSetting(SERVICE_CALL_STATUS_OPEN, null).also {
                cachedSettings.serviceCallStatusOpen = it
            }

    val serviceCallStatusCanceled: String?
        get() = cachedSettings.serviceCallStatusCanceled
            ?: getStringSetting(SERVICE_CALL_STATUS_CANCELED, null).also {
                cachedSettings.serviceCallStatusCanceled = it
            }

    /**
     * Keys match ignoring case, so "coresystems.webcontainer" matches CORE_SYSTEMS_WEB_CONTAINER;
     * the first match wins and its value is returned even if null, defaultValue applying only when
     * no key matches.
     */
    fun getStringSetting(settingsName: String, defaultValue: String?): String? {
        loadCachedSettings().forEach {
            if (settingsName.equals(it.key, true)) return it.value
        }
        return defaultValue
    }

    private fun loadCachedSettings(): List<KeyValueHolder> {
        // Built once per settings assignment; a null settings or inner list yields an empty copy,
        // so every lookup returns its default.
        if (cachedSettingsMap == null) {
            val list = mutableListOf<KeyValueHolder?>()
            cachedSettingsMap = list
            settings?.list?.forEach {
                list.add(it)
            }
        }
        return cachedSettingsMap as List<KeyValueHolder>
    }

    /**
     * A null parse result is not cached, so the next call reads and parses the setting again.
     */
    fun fetchWebContainerModules(): List<WebModuleEntity?>? {
        return if (cachedModuleEntities != null) {
            cachedModuleEntities
        } else {
            WebModuleEntity.parseFromJsonArrayString(getStringSetting(CORE_SYSTEMS_WEB_CONTAINER, null))
                .also { cachedModuleEntities = it }
        }
    }

    override fun describeContents(): Int = 0

    override fun provideSyncObjectVersionNumber(): Int = 5
}

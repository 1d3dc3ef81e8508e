/*
 * Keeps one offline report settings object in memory and persists it as JSON in the default shared
 * preferences. `getSettings` loads lazily: it uses the value in memory, otherwise tries the cache
 * once, otherwise creates a default. `setSettings` changes only the in-memory value, and nothing
 * is written until `cacheSettingsAsync` is called.
 */
package com.galderel.android.modules.act.workflow.offlinereport.settings

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Modifier
import kotlinx.coroutines.launch

/**
 * The shared-preferences key under which the JSON is stored.
 */
const val OFFLINE_REPORT_SETTINGS_CACHE_KEY = "offline_report_settings_cache"

class OfflineReportSettingsProxy {

    private var offlineReportSettings: OfflineReportSettings? = null
    /**
     * Ensures shared preferences are read at most once for each instance.
     */
    private var shouldLoadFromCache = true

    private fun loadFromCacheOrDefault() {
        if (offlineReportSettings == null && shouldLoadFromCache) {
            val settingsJson = getCachedReportSettings()
            if (settingsJson != null) {
                offlineReportSettings =
                    getGson().fromJson(settingsJson, OfflineReportSettings::class.java)
            }
            // Cleared even when nothing was cached, so a missing entry is not looked up again.
            shouldLoadFromCache = false
        }

        if (offlineReportSettings == null) {
            offlineReportSettings = OfflineReportSettings()
        }
    }

    /**
     * Persisting needs a separate `cacheSettingsAsync` call.
     */
    fun setSettings(settings: OfflineReportSettings) {
        this.offlineReportSettings = settings
    }

    fun getSettings(): OfflineReportSettings {
        loadFromCacheOrDefault()
        // Never null here, because `loadFromCacheOrDefault` has assigned a value.
        return offlineReportSettings!!
    }

    /**
     * Does nothing if no settings were set or loaded. Otherwise it returns before the write
     * finishes; serialization and saving run on the default dispatcher in the application scope.
     */
    fun cacheSettingsAsync() {
        val settings = this.offlineReportSettings
        if (settings != null) {
            ScopeProvider.application.launch(DispatcherProvider.default) {
                val json = getGson().toJson(settings)
                saveReportSettings(json)
            }
        }
    }

    private fun getGson(): Gson {
        // Fields marked `transient` are neither written to nor read from the JSON.
        return GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT)
            .create()
    }

    private fun getCachedReportSettings(): String? {
        return SharedPrefHandler.getDefault().getString(OFFLINE_REPORT_SETTINGS_CACHE_KEY, null)
    }

    private fun saveReportSettings(settings: String) {
        SharedPrefHandler.getDefault().saveString(OFFLINE_REPORT_SETTINGS_CACHE_KEY, settings)
    }
}

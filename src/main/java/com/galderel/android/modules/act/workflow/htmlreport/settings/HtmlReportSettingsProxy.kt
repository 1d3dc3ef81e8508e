/*
 * Keeps one in-memory HtmlReportSettings that fills lazily on the first read of settings, from
 * JSON in company-related shared preferences or else from default values. The stored JSON is read
 * at most once per proxy, after which only the in-memory object is used. The setter changes memory
 * only, and cacheSettingsAsync writes the current object back as JSON on a background coroutine.
 */
package com.galderel.android.modules.act.workflow.htmlreport.settings

import androidx.annotation.WorkerThread
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.company.CompanyManager
import com.galderel.android.entities.data.htmlreport.HtmlReportSettings
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Modifier
import kotlinx.coroutines.launch

const val HTML_REPORT_SETTINGS_CACHE_KEY = "html_report_settings_cache"

class HtmlReportSettingsProxy {

    /**
     * Set to false after the first cache attempt, so later reads never go back to shared
     * preferences, even if nothing was stored.
     */
    private var shouldLoadFromCache: Boolean = true
    private val store: SharedPrefHandler = CompanyManager.getCompanyRelatedSharedPreference()

    private var htmlReportSettings: HtmlReportSettings? = null

    var settings: HtmlReportSettings
        get() {
            loadFromCacheOrDefault()
            // Never null here, because loadFromCacheOrDefault ends by assigning defaults when
            // nothing else was set.
            return htmlReportSettings!!
        }
        set(value) {
            // Nothing is saved until cacheSettingsAsync is called.
            htmlReportSettings = value
        }

    @WorkerThread
    private fun loadFromCacheOrDefault() {
        if (htmlReportSettings == null && shouldLoadFromCache) {
            val cacheJson = getCachedReportSettings()

            if (cacheJson != null) {
                val settings = getGson().fromJson(cacheJson, HtmlReportSettings::class.java)
                htmlReportSettings = settings

                // The template is rebuilt from the stored templateId and left null when
                // DTOReportTemplate reports it as unavailable.
                htmlReportSettings?.templateId?.let {
                    val reportTemplate = DTOReportTemplate(it)

                    if (reportTemplate.dtoAvailable) {
                        htmlReportSettings!!.template = DTOReportTemplate(it)
                    } else {
                        htmlReportSettings!!.template = null
                    }
                }
            }

            shouldLoadFromCache = false
        }

        // Covers a missing cache entry, a skipped cache read, or JSON that Gson parsed to null.
        if (htmlReportSettings == null) {
            htmlReportSettings = HtmlReportSettings().apply { setupDefaultValues() }
        }
    }

    fun cacheSettingsAsync() {
        // Nothing is saved when settings was never read or set; the application scope lets the
        // write outlive the caller.
        htmlReportSettings?.let { settings ->
            ScopeProvider.application.launch(DispatcherProvider.default) {
                val json = getGson().toJson(settings)
                saveReportSettings(json)
            }
        }
    }


    /**
     * Instantiates Gson object with option to exclude all transient fields
     */
    private fun getGson(): Gson {
        // Transient fields are skipped both when saving and when loading, so they come back with
        // their constructor values.
        return GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.TRANSIENT)
            .create()
    }


    private fun getCachedReportSettings(): String? {
        return store.getString(HTML_REPORT_SETTINGS_CACHE_KEY, null)
    }

    private fun saveReportSettings(htmlSettings: String) {
        store.saveString(HTML_REPORT_SETTINGS_CACHE_KEY, htmlSettings)
    }
}

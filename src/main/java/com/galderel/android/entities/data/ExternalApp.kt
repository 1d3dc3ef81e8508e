package com.galderel.android.entities.data

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import utilities.Trace

object ExternalApp {

    private const val TAG: String = "ExternalAppEntity"

    private const val EXTERNAL_APP_ENTITY_TITLE_TRANSLATIONS = "titleTranslations"
    private const val EXTERNAL_APP_ENTITY_NAME = "name"
    private const val EXTERNAL_APP_ENTITY_TITLE = "title"
    private const val EXTERNAL_APP_ENTITY_CONFIGURATION = "configuration"
    private const val EXTERNAL_APP_ENTITY_ORDER = "order"

    /**
     * Create external activities from App modules setting
     * Each app module setting has a JSON format eg:
     * [
     * {"name":"ExampleApp","title":"ExampleApp","configuration":{"appId":"<app-id>","appPublicKey":"<app-public-key>","disableBack":true,"disableClose":true,"startupPage":"","startupArguments":{"key1":"value1","key2":"value2"}},"titleTranslations":{"de":"ExampleApp","en":"ExampleApp"},"order":1}
     * ]
     * @param settingString            The JSON representation of the App modules setting
     * @return The list of external activities created
     */
    @JvmStatic
    fun createExternalAppEntitiesFromCloudSetting(settingString: String?): List<ExternalAppEntity> {
        val externalActivities: MutableList<ExternalAppEntity> = ArrayList()
        if (settingString != null) {
            try {
                // A single malformed entry throws and stops the loop, so the entries parsed before
                // it are kept and the rest are dropped.
                val jsonArray = JSONArray(settingString)
                var i = 0
                val size = jsonArray.length()
                while (i < size) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val externalActivity = parseExternalAppSettingJson(jsonObject)
                    // Fields absent from an entry become empty strings or zero, since every field
                    // is read with an opt accessor rather than a getter.
                    externalActivities.add(externalActivity)
                    i++
                }
            } catch (e: JSONException) {
                Trace.e(
                    TAG,
                    String.format(
                        "Failed to parse external app modules for setting [%1\$s]",
                        settingString
                    ),
                    e
                )
            }
        }

        if (externalActivities.size > 1) {
            // Sort the modules by their configured order
            externalActivities.sortBy { it.order }
        }

        return externalActivities
    }

    /**
     * Parse the JSON representation of an external application.
     * @param jsonObject The JSON representing an external application
     * @return The external app entity created
     */
    private fun parseExternalAppSettingJson(jsonObject: JSONObject): ExternalAppEntity {
        // Parse the translations
        val translations: MutableMap<String, String> = HashMap()
        val translationsObject = jsonObject.optJSONObject(EXTERNAL_APP_ENTITY_TITLE_TRANSLATIONS)
        if (translationsObject != null) {
            val translationKeyIterator = translationsObject.keys()
            while (translationKeyIterator.hasNext()) {
                val key = translationKeyIterator.next()
                // A non-string translation value is stored as its string form rather than skipped.
                val element = translationsObject.optString(key)
                translations[key] = element

            }
        }

        val name = jsonObject.optString(EXTERNAL_APP_ENTITY_NAME)
        val title = jsonObject.optString(EXTERNAL_APP_ENTITY_TITLE)
        // The configuration object is kept as its JSON text, so it must be parsed again wherever
        // it is used.
        val configuration = jsonObject.optString(EXTERNAL_APP_ENTITY_CONFIGURATION)
        val order = jsonObject.optInt(EXTERNAL_APP_ENTITY_ORDER)

        return ExternalAppEntity(name, title, configuration, translations, order)
    }


}

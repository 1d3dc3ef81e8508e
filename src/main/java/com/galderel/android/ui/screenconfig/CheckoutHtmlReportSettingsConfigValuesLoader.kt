/*
 * Maps screen-configuration field keys under "reportInstance" to the HTML report settings held by
 * a service checkout DTO. The loader is built with no UDF meta object type and declares that it
 * uses fields not tied to the DTO. Reads go through getFieldValueFromDto, while defaults for a
 * newly created DTO are written or removed through the two setter methods. Every access passes
 * through the nullable htmlReportSettings. When it is null, reads of the name, language and email
 * return an empty string and writes are skipped.
 */
package com.galderel.android.ui.screenconfig

import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.modules.reportTemplate.getLanguagesFromInline

class CheckoutHtmlReportSettingsConfigValuesLoader :
    ScreenConfigValuesLoader<DTOServiceCheckout>(null) {

    override fun isUsingNonDtoRelatedFields() = true

    /**
     * Keys not listed here, including applySameSettings and processedActivities, fall through to
     * the base implementation.
     */
    override fun getFieldValueFromDto(fieldName: String): Any? {
        return when (fieldName) {
            // The target key reads the checkout activity itself rather than a report setting.
            HTML_REPORT_SETTINGS_SCREEN_CONFIG_TARGET_KEY -> dto.checkoutActivity()
            HTML_REPORT_SETTINGS_SCREEN_CONFIG_REPORT_TEMPLATE_KEY -> dto.htmlReportSettings?.template
            HTML_REPORT_SETTINGS_SCREEN_CONFIG_NAME_KEY -> dto.htmlReportSettings?.name ?: ""
            HTML_REPORT_SETTINGS_SCREEN_CONFIG_LANGUAGE_KEY -> dto.htmlReportSettings?.language ?: ""
            HTML_REPORT_SETTINGS_SCREEN_CONFIG_EMAIL_KEY -> dto.htmlReportSettings?.email ?: ""
            else -> super.getFieldValueFromDto(fieldName)
        }
    }

    override fun setCreatedDtoDefaultValue(name: String, defaultValue: String?) {
        when (name) {
            HTML_REPORT_SETTINGS_SCREEN_CONFIG_NAME_KEY ->
                dto.htmlReportSettings?.name = defaultValue
            // A default language is stored only if it matches one of the template's languages,
            // ignoring case. For example, a default of "EN" against a parsed "en" stores "EN"
            // exactly as given. With no template or no languages, nothing is set.
            HTML_REPORT_SETTINGS_SCREEN_CONFIG_LANGUAGE_KEY ->
                dto.htmlReportSettings?.template?.languages?.run {
                    getLanguagesFromInline(this).forEach { language ->
                        if (defaultValue.equals(language, ignoreCase = true)) {
                            dto.htmlReportSettings?.language = defaultValue
                        }
                    }
                }
            HTML_REPORT_SETTINGS_SCREEN_CONFIG_EMAIL_KEY ->
                dto.htmlReportSettings?.email = defaultValue
            // Do nothing
        }
    }

    /**
     * Resets only the three text fields that setCreatedDtoDefaultValue can fill; other keys are
     * ignored.
     */
    override fun clearCreatedDtoAppDefaultValue(name: String) {
        when (name) {
            HTML_REPORT_SETTINGS_SCREEN_CONFIG_NAME_KEY -> dto.htmlReportSettings?.name = null
            HTML_REPORT_SETTINGS_SCREEN_CONFIG_LANGUAGE_KEY ->
                dto.htmlReportSettings?.language = null
            HTML_REPORT_SETTINGS_SCREEN_CONFIG_EMAIL_KEY -> dto.htmlReportSettings?.email = null
        }
    }

    override fun getScreenConfigurationKey(): String {
        return HTML_REPORT_SETTINGS_SCREEN_CONFIG_KEY
    }

    override fun getScreenConfigurationCode(): String {
        return HTML_REPORT_SETTINGS_SCREEN_CONFIG_CODE
    }
}

const val HTML_REPORT_SETTINGS_SCREEN_CONFIG_KEY = "reportInstance"
const val HTML_REPORT_SETTINGS_SCREEN_CONFIG_CODE = "HtmlReport"

const val HTML_REPORT_SETTINGS_SCREEN_CONFIG_TARGET_KEY = "$HTML_REPORT_SETTINGS_SCREEN_CONFIG_KEY.object"
const val HTML_REPORT_SETTINGS_SCREEN_CONFIG_REPORT_TEMPLATE_KEY = "$HTML_REPORT_SETTINGS_SCREEN_CONFIG_KEY.reportTemplate"
const val HTML_REPORT_SETTINGS_SCREEN_CONFIG_NAME_KEY = "$HTML_REPORT_SETTINGS_SCREEN_CONFIG_KEY.name"
const val HTML_REPORT_SETTINGS_SCREEN_CONFIG_LANGUAGE_KEY = "$HTML_REPORT_SETTINGS_SCREEN_CONFIG_KEY.language"
const val HTML_REPORT_SETTINGS_SCREEN_CONFIG_EMAIL_KEY = "$HTML_REPORT_SETTINGS_SCREEN_CONFIG_KEY.email"
const val HTML_REPORT_SETTINGS_SCREEN_CONFIG_APPLY_SAME_SETTINGS_KEY = "$HTML_REPORT_SETTINGS_SCREEN_CONFIG_KEY.applySameSettings"
const val HTML_REPORT_SETTINGS_SCREEN_CONFIG_PROCESSED_ACTIVITIES_KEY = "$HTML_REPORT_SETTINGS_SCREEN_CONFIG_KEY.processedActivities"

/*
 * Serves the "reportInstance" screen configuration from an HtmlReportInputData instead of a DTO,
 * so the base loader gets no object type. Defaults are written into reportData fields, and
 * clearing sets the same fields back to null. Reads return those fields with null text turned into
 * empty strings. Keys not matched in getFieldValueFromDto go to the base loader, while unmatched
 * keys in the two setters are ignored.
 */
package com.galderel.android.ui.screenconfig

import com.galderel.android.database.getListOfDTOsFromIdList
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.act.workflow.htmlreport.printandsend.HtmlReportInputData
import com.galderel.android.modules.reportTemplate.getLanguagesFromInline

class HtmlReportSettingsConfigValuesLoader<T : DTOSyncObject>(private val reportData: HtmlReportInputData) : ScreenConfigValuesLoader<T>(null) {

    override fun setCreatedDtoDefaultValue(name: String, defaultValue: String?) {
        when (name) {
            "reportInstance.name" -> reportData.name = defaultValue
            "reportInstance.language" -> {
                // The language default is kept only if the template's inline languages contain it.
                // With languages "en" and "de", a default of "fr" leaves reportData.language as it
                // was, and so does a template with no languages.
                reportData.template?.languages?.also { languages ->
                    getLanguagesFromInline(languages).forEach { language ->
                        // only select the default language if it's available
                        if (language == defaultValue) {
                            reportData.language = defaultValue
                        }
                    }
                }
            }
            "reportInstance.email" -> reportData.email = defaultValue
        }
    }

    override fun clearCreatedDtoAppDefaultValue(name: String) {
        when (name) {
            "reportInstance.name" -> reportData.name = null
            "reportInstance.language" -> reportData.language = null
            "reportInstance.email" -> reportData.email = null
        }
    }

    override fun getFieldValueFromDto(fieldName: String): Any? {
        // The single object is built from the first target id, so this key needs at least one
        // entry in targetObjectIds.
        return when (fieldName) {
            "reportInstance.object" -> ObjectRef(reportData.targetObjectType, reportData.targetObjectIds[0]).relatedObject
            "reportInstance.email" -> reportData.email.orEmpty()
            "reportInstance.reportTemplate" -> reportData.template
            HTML_REPORT_SETTINGS_SCREEN_CONFIG_TARGETS_KEY -> getListOfDTOsFromIdList(
                    null,
                    reportData.targetObjectIds,
                    reportData.targetObjectClass
            )
            "reportInstance.language" -> reportData.language.orEmpty()
            "reportInstance.name" -> reportData.name.orEmpty()
            else -> super.getFieldValueFromDto(fieldName)
        }
    }

    override fun isUsingNonDtoRelatedFields(): Boolean {
        return true
    }

    override fun getScreenConfigurationCode(): String =
         "HtmlReport"
    override fun getScreenConfigurationKey(): String =
         "reportInstance"
}

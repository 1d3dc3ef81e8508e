package com.galderel.android.modules.reportTemplate

import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.util.DTOReportTemplateUtils
import com.galderel.android.utilities.FileUtil
import com.galderel.extensions.isNotNullNorBlank

/**
 * Preselects the report template depending on the latest selection available or the first
 * available from the list, if the latest was not selected previously
 */
internal suspend fun PrintingContainer.selectDefaultTemplate() {
    val availableTemplates = DTOReportTemplateUtils.fetchAvailableReportTemplatesForObject(objectType!!)
    if (!availableTemplates.isEmpty()) {

        // filter out templates that are not allowed for selected object
        val filteredAllowedTemplates = ArrayList<DTOReportTemplate>()
        for (DTOReportTemplate in availableTemplates) {
            // An empty allowed-ids list means no restriction: every available template is kept.
            if (allowedReportTemplatesIds.isNotEmpty()) {
                if (allowedReportTemplatesIds.contains(DTOReportTemplate.realGuid())) {
                    filteredAllowedTemplates.add(DTOReportTemplate)
                }
            } else {
                filteredAllowedTemplates.add(DTOReportTemplate)
            }
        }

        // get the information of the last entered values
        val valuesFileName = getObjectCachedValuesFileName(objectType!!)
        val valuesCachedFilePath = FileUtil.getReportCachedFilePath(valuesFileName)
        val rememberedValueObject = getStringObjectHashMap(valuesCachedFilePath)
        if (rememberedValueObject.containsKey(TEMPLATE_ID_KEY)) {
            // The cast fails if the cached value is stored as something other than a String.
            val templateId = rememberedValueObject[TEMPLATE_ID_KEY] as String
            if (templateId.isNotNullNorBlank()) {
                val defaultTemplate: DTOReportTemplate?
                defaultTemplate = filteredAllowedTemplates.firstOrNull { templateId == it.realGuid() }
                if (defaultTemplate != null) {
                    dtoTemplate = defaultTemplate
                }
            }
        }
        // Falls back to the first allowed template only when nothing is set yet, so an already
        // chosen template is kept.
        if (dtoTemplate == null && filteredAllowedTemplates.isNotEmpty()) {
            dtoTemplate = filteredAllowedTemplates[0]
        }
    }
}

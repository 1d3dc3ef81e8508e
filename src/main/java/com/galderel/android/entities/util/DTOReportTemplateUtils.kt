/*
 * Stores and reads, per object type, the id of the report template used last, and picks a PDF file
 * name for a report template. The last-used id lives under the "templateId" key of a serialized
 * map in a cached file, whose path comes from the object type. Both template functions switch to
 * the IO dispatcher before touching that file.
 */
package com.galderel.android.entities.util

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.modules.act.workflow.htmlreport.settings.HtmlReportTemplateExpressionEvaluator
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.IOUtilities
import com.galderel.extensions.isNotNullOrEmpty
import kotlinx.coroutines.withContext
import com.galderel.android.modules.reportTemplate.getObjectCachedValuesFileName
import com.galderel.android.modules.reportTemplate.getStringObjectHashMap

/**
 * Reads the whole map first and writes it all back, so other cached values in the same file
 * survive while only "templateId" is replaced.
 */
suspend fun markReportTemplateAsLastUsed(objectType: String, reportTemplateId: String) {
    withContext(DispatcherProvider.IO) {
        val fileName = FileUtil.getReportCachedFilePath(getObjectCachedValuesFileName(objectType))
        val stringObjectHashMap = getStringObjectHashMap(fileName)
        stringObjectHashMap["templateId"] = reportTemplateId
        IOUtilities.writeSerializableIntoFile(stringObjectHashMap, fileName)
    }
}

suspend fun getLastUsedReportTemplate(objectType: String): DTOReportTemplate? {
    return withContext(DispatcherProvider.IO) {
        val fileName = FileUtil.getReportCachedFilePath(getObjectCachedValuesFileName(objectType))
        // A missing key or a value that is not a String gives null here.
        val reportTemplateId = getStringObjectHashMap(fileName)["templateId"] as? String?
        reportTemplateId
            ?.takeUnless { it.isBlank() }
            ?.let(::DTOReportTemplate)
            ?.takeIf { it.dtoAvailable }
    }
}

val DTOReportTemplate?.isHTMLReport: Boolean
    get() = this?.reportTemplateType == "HTML"

/**
 * The Boolean is true when no name expression is set and the default is returned, or when the
 * expression gives a non-empty name. It is false when evaluation is invalid or empty and the
 * default is used as a fallback.
 */
fun resolveFileName(
    evaluator: HtmlReportTemplateExpressionEvaluator,
    reportTemplateId: String,
    activity: DTOSyncObject?,
    entity: DTOSyncObject?,
    default: String
): Pair<String, Boolean> {
    val template = DTOReportTemplate(reportTemplateId)
    val expression = template.reportNameExpression ?: return default to true

    val result = evaluator.evaluate(
        HtmlReportTemplateExpressionEvaluator.Input(
            expression = expression,
            activity,
            entity,
        )
    )
    val value = if (result.isValid) result.result else null
    // For example, a valid result "Visit" becomes "Visit." followed by the PDF extension, paired
    // with true.
    return value
        .takeIf { it.isNotNullOrEmpty() }
        ?.let { "$it." + EnumAttachmentType.PDF.extension }
        ?.let { it to true } ?: (default to false)
}

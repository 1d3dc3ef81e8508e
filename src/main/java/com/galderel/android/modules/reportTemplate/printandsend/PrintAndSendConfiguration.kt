/*
 * Holds what a print-and-send flow needs to know about the objects a report is made for: their ids
 * and class, display label and icon, default recipient and language, and an optional batch filter
 * and attach-to target. The secondary constructors cover one id, one object, a batch of objects,
 * and one object with a separate object to attach to. The object forms take the language from the
 * current locale. fetchTargetData reads the attach-to or target object fresh from the database and
 * packs it into TargetData. TargetData's getHtmlReportFileName then builds a timestamped name and
 * passes it through the template's expression evaluator.
 */
package com.galderel.android.modules.reportTemplate.printandsend

import androidx.annotation.DrawableRes
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.resolveFileName
import com.galderel.android.modules.act.ActivityBatchListFilterData
import com.galderel.android.modules.act.workflow.htmlreport.settings.HtmlReportTemplateExpressionEvaluator
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.TimeUtil
import java.io.Serializable
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.modules.act.workflow.htmlreport.printandsend.HtmlReportInputData

/**
 * Copies the target and default fields, together with the chosen template, into the HTML report
 * input; regularPdfGenerationFileName and the attach-to id and class are not carried over.
 */
fun PrintAndSendConfiguration.toHtmlReportInputData(template: DTOReportTemplate) =
    HtmlReportInputData(
        template,
        targetObjectIds,
        targetObjectClass,
        targetObjectType,
        targetObjectLabel,
        targetObjectIcon,
        defaultPersonName,
        defaultEmail,
        defaultLanguage,
        batchFilterData
    )


data class PrintAndSendConfiguration(
    val targetObjectIds: List<String>,
    val targetObjectClass: Class<out DTOSyncObject>,
    val targetObjectType: String,
    val targetObjectLabel: String,
    @param:DrawableRes val targetObjectIcon: Int,
    val defaultPersonName: String?,
    val defaultEmail: String?,
    val defaultLanguage: String?,
    val regularPdfGenerationFileName: String?,
    private val targetObjectToAttachToId: String?,
    private val targetObjectToAttachToClass: Class<out DTOSyncObject>?,
    val batchFilterData: ActivityBatchListFilterData?
) : Serializable {

    // Takes a single id and an explicit language; the attach-to fields and the batch filter stay
    // null.
    constructor(
        targetObjectId: String,
        targetObjectClass: Class<out DTOSyncObject>,
        targetObjectType: String,
        targetObjectLabel: String,
        @DrawableRes targetObjectIcon: Int,
        defaultPersonName: String?,
        defaultEmail: String?,
        defaultLanguage: String?,
        regularPdfGenerationFileName: String?
    ) : this(
        listOf(targetObjectId),
        targetObjectClass,
        targetObjectType,
        targetObjectLabel,
        targetObjectIcon,
        defaultPersonName,
        defaultEmail,
        defaultLanguage,
        regularPdfGenerationFileName,
        null,
        null,
        null
    )

    // Takes the id and runtime class from the object itself and the language from the current
    // locale.
    constructor(
        targetObject: DTOSyncObject,
        targetObjectType: String,
        targetObjectLabel: String,
        @DrawableRes targetObjectIcon: Int,
        defaultPersonName: String?,
        defaultEmail: String?,
        regularPdfGenerationFileName: String?
    ) : this(
        listOf(targetObject.realGuid()),
        targetObject.javaClass,
        targetObjectType,
        targetObjectLabel,
        targetObjectIcon,
        defaultPersonName,
        defaultEmail,
        AndroidUtils.getCurrentLocale().language,
        regularPdfGenerationFileName = regularPdfGenerationFileName,
        targetObjectToAttachToId = null,
        targetObjectToAttachToClass = null,
        batchFilterData = null
    )

    // Batch form: each object's realGuid becomes an id, but the class comes from the first object
    // alone. The list must therefore hold at least one object, and objects of other classes still
    // get the first one's class. No default person or email is set.
    constructor(
        targetObjects: List<DTOSyncObject>,
        targetObjectType: String,
        targetObjectLabel: String,
        @DrawableRes targetObjectIcon: Int,
        activityBatchListFilterData: ActivityBatchListFilterData
    ) : this(
        targetObjectIds = targetObjects.map { it.realGuid() },
        targetObjectClass = targetObjects[0].javaClass,
        targetObjectType = targetObjectType,
        targetObjectLabel = targetObjectLabel,
        targetObjectIcon = targetObjectIcon,
        defaultPersonName = null,
        defaultEmail = null,
        defaultLanguage = AndroidUtils.getCurrentLocale().language,
        regularPdfGenerationFileName = null,
        targetObjectToAttachToId = null,
        targetObjectToAttachToClass = null,
        batchFilterData = activityBatchListFilterData
    )

    // Like the single-object form, but with an object to attach the report to.
    constructor(
        targetObject: DTOSyncObject,
        targetObjectType: String,
        targetObjectLabel: String,
        @DrawableRes targetObjectIcon: Int,
        defaultPersonName: String?,
        defaultEmail: String?,
        regularPdfGenerationFileName: String?,
        targetObjectToAttachToId: String?,
        targetObjectToAttachToClass: Class<out DTOSyncObject>?
    ) : this(
        listOf(targetObject.realGuid()),
        targetObject.javaClass,
        targetObjectType,
        targetObjectLabel,
        targetObjectIcon,
        defaultPersonName,
        defaultEmail,
        AndroidUtils.getCurrentLocale().language,
        regularPdfGenerationFileName = regularPdfGenerationFileName,
        targetObjectToAttachToId = targetObjectToAttachToId,
        targetObjectToAttachToClass = targetObjectToAttachToClass,
        batchFilterData = null
    )

    /**
     * Re-fetches the persistent counterpart of the configuration's [targetObject][TargetData.targetObjectId]
     * from the database, taking potentially modified data into account.
     */
    fun fetchTargetData(reportId: String?) = targetObjectToAttach.run {
        // The class and id come from the attach-to object, or from the target when none is set,
        // using its runtime class. sourceObject is the first target read again and kept only when
        // it is a checklist instance, otherwise null. Without attach-to fields, the same object is
        // therefore read twice here.
        TargetData(
            targetObjectClass = this::class.java,
            targetObjectId = this.realGuid(),
            sourceObject = freshTargetObject as? DTOChecklistInstance,
            reportId = reportId
        )
    }

    /**
     * Re-fetches the persistent counterpart of the configuration's source [targetObject][TargetData.targetObjectId]
     * from the database.
     */
    private val freshTargetObject: DTOSyncObject
        get() = ObjectRef.getDTOInstance(targetObjectClass, targetObjectIds[0])

    /**
     * Re-fetches the object to attach to, identified by [targetObjectToAttachToId] and [targetObjectToAttachToClass],
     * from the database, falling back to the source target object if either is missing.
     */
    private val targetObjectToAttach: DTOSyncObject
        get() {
            val targetObjectToAttachToId = targetObjectToAttachToId
            val targetObjectToAttachToClass = targetObjectToAttachToClass
            // Both values must be non-null to use the attach-to object; an id alone or a class
            // alone falls back to the target read again.
            return if (targetObjectToAttachToId != null && targetObjectToAttachToClass != null) {
                ObjectRef.getDTOInstance(targetObjectToAttachToClass, targetObjectToAttachToId)
            } else {
                freshTargetObject
            }
        }

    // Holds the object a report is attached to, plus the checklist instance it came from (for
    // checklist reports) and the report template id.
    data class TargetData(
        val targetObjectClass: Class<out DTOSyncObject>,
        val targetObjectId: String,
        private val sourceObject: DTOChecklistInstance?,
        private val reportId: String?
    ) {
        /**
         * Returns what resolveFileName gives back; the base name built below is only passed in as
         * its default.
         */
        fun getHtmlReportFileName(): Pair<String, Boolean> {
            // The pattern uses hyphens only (day-month-year-hour-minute-second), which keeps
            // characters such as colons and slashes out of the name.
            val timestamp = TimeUtil.format(
                "dd-MM-yyyy-HH-mm-ss",
                System.currentTimeMillis()
            )

            // With a checklist instance, the base name is template name, target id, checklist guid
            // and timestamp, e.g. <name>-T1-C9-<timestamp>. Without one, it is the DTO name of the
            // target class, the id and the timestamp, e.g. <name>-T1-<timestamp>. A blank or
            // missing template name falls back to the checklist DTO name.
            val fileNameBeforeExpressionEvaluation = if (sourceObject != null) {
                val entityName = sourceObject.template?.originalName
                    .orEmpty()
                    .takeIf { it.isNotBlank() }
                    ?: DBUtilities.getDTOName(DTOChecklistInstance::class.java)

                "$entityName-$targetObjectId-${sourceObject.realGuid()}-$timestamp"
            } else {
                val entityName = DBUtilities.getDTOName(targetObjectClass)

                "$entityName-$targetObjectId-$timestamp"
            }

            val htmlReportTemplateExpressionEvaluator = HtmlReportTemplateExpressionEvaluator()

            // The target is read again here, so values that changed after fetchTargetData are
            // used.
            val targetObject = ObjectRef.getDTOInstance(targetObjectClass, targetObjectId)

            // The checklist instance, when present, is the activity context; otherwise the target
            // serves as both activity and entity. A null reportId is passed as an empty string.
            val fileName = resolveFileName(
                evaluator = htmlReportTemplateExpressionEvaluator,
                reportTemplateId = reportId.orEmpty(),
                activity = sourceObject ?: targetObject,
                entity = targetObject,
                default = fileNameBeforeExpressionEvaluation
            )

            // A new evaluator is made on each call and released after its single use.
            htmlReportTemplateExpressionEvaluator.release()

            return fileName
        }
    }
}

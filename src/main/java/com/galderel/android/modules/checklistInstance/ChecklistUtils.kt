@file:JvmName("ChecklistUtils")

package com.galderel.android.modules.checklistInstance

import android.graphics.drawable.Drawable
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.util.isWriteForHtmlReportEnabled
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.utilities.AndroidUtils
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.toLowerCase
import com.sap.checklists.model.ChecklistVariable
import com.sap.checklists.model.ChecklistVariableValueProvider
import com.sap.fsm.R
import java.io.IOException

/**
 * These colours are resolved once, when the file's top-level properties are first initialized, so
 * a later theme or configuration change does not update them.
 */
val checklistDefaultTintColor = ContextCompat.getColor(GalderelApplication.mContext, R.color.default_icon_tint_color)
val checklistClosedTintColor = ContextCompat.getColor(GalderelApplication.mContext, R.color.checklist_closed_tint)
val checklistReadOnlyTintColor = ContextCompat.getColor(GalderelApplication.mContext, R.color.checklist_list_item_readonly)
val checklistMandatoryTintColor = ContextCompat.getColor(GalderelApplication.mContext, R.color.red_500)

/**
 * will create checklist pdf file name for example if the tag is null: Root_1_120000000.pdf
 * @return name of pdf file
 */
fun DTOChecklistTemplate.createReportViewPdfFileName(): String {
    return StringBuilder().apply {
        append(originalName ?: "")
        append("_")
        if (tag.isNotNullOrEmpty()) {
            append(tag)
            append("_")
        }
        // The name always ends with the template version, the current time in milliseconds and the
        // PDF extension, so two exports of the same template get different names.
        append(version.toString(), "_", System.currentTimeMillis().toString(), ".", EnumAttachmentType.PDF.extension)
    }.toString()
}

/**
 * The checklist name consist of title and tag for example: Root, Tag
 * @return checklist name
 */
fun DTOChecklistInstance?.getChecklistName(): String {
    return StringBuilder().apply {
        // A null instance or a missing template yields an empty string rather than failing.
        this@getChecklistName?.template?.let { template ->
            val title = template.fetchDetailDescribe()
            val tag = template.tag
            if (title.isNotNullOrEmpty()) {
                append(title)
            }
            if (tag.isNotNullOrEmpty()) {
                // The separator is added only when a title was written, so a tag alone appears
                // without a leading comma.
                if (isNotEmpty()) {
                    append(", ")
                }
                append(tag)
            }
        }
    }.toString()
}

/**
 * The checklist status icon (tinted vector drawable) & it's proposed color for example:<br></br>
 * if the responsible person for the activity associated with the checklist instance and this checklist mandatory so the icon is
 * checklist and its color is RED
 * 
 * @return status details with the checklist color, whether it is tinted, and the icon if requested
 */
fun DTOChecklistInstance.getStatusDetails(fetchIcon: Boolean = true): ChecklistStatusDetails {
    val closed = this.closed
    val responsible = this.isResponsiblePersionForCurrentErpUser
    val mandatory = this.mandatory
    var tint: Int
    var isTinted = true
    // Branch order matters: closed wins over everything, and a mandatory checklist is red only for
    // the responsible user. Only the responsible, non-mandatory, open case is untinted.
    when {
        closed -> {
            tint = checklistClosedTintColor
        }
        responsible && mandatory -> {
            tint = checklistMandatoryTintColor
        }
        !responsible -> {
            tint = checklistReadOnlyTintColor
        }
        else -> {
            isTinted = false
            tint = checklistDefaultTintColor
        }
    }
    var drawable: Drawable? = null
    if (fetchIcon) {
        // The icon uses only the closed or default colour, so it can differ from the returned
        // tint, for example on read-only checklists.
        drawable = when {
            closed -> AndroidUtils.getTintedVectorDrawable(R.drawable.checklists, checklistClosedTintColor)
            else -> AndroidUtils.getTintedVectorDrawable(R.drawable.checklists, checklistDefaultTintColor)
        }
    }
    return ChecklistStatusDetails(tint, isTinted, drawable)
}

/**
 * This function is responsible for write attachment to html report
 *
 * @param writer => this is the writer to html
 */
@Throws(IOException::class)
@WorkerThread
fun writeAttachmentToHtmlReport(writer: IStreamWriter, attachmentId: String?, jsonKey: String? = null) {
    // A null attachment id writes nothing, not even the JSON key.
    attachmentId?.let {
        val attachment = DTOAttachment(it)
        val attachmentWriterData = attachment.isWriteForHtmlReportEnabled(writer)
        if (attachmentWriterData.isWriteToStreamEnabled) {
            // The key is written only when the attachment will actually be written, so the stream
            // never holds a name without a value.
            jsonKey?.let {
                writer.name(it)
            }
            attachment.writeToHtmlReportData(writer, attachmentWriterData)
        }
    }
}

/**
 * For example, the entity "Activity" gives the table name "dtoactivity".
 */
val <T : ChecklistVariableValueProvider> ChecklistVariable<T>.tableName: String
    get() = (VARIABLE_DTO_PREFIX + this.entity).toLowerCase(false)

private const val VARIABLE_DTO_PREFIX = "dto"

/*
 * Describes a file to be stored as an attachment on a sync object, which is identified by its
 * class and id. The secondary constructors take that class and id either from a live DTOSyncObject
 * or from print-and-send TargetData. toAttachment then turns the data into a DTOAttachment that is
 * complete and not yet synchronized.
 */
package com.galderel.android.task

import com.galderel.android.database.DTOUtil
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.util.getDTOAttachmentCreationInstance
import com.galderel.android.modules.reportTemplate.printandsend.PrintAndSendConfiguration

data class ReportAsAttachmentData(
    val attachmentType: EnumAttachmentType = EnumAttachmentType.CANNOT_PICK,
    val attachToClass: Class<out DTOSyncObject>,
    val attachToId: String,
    val filePath: String,
    val fileName: String,
    val sourceObjectId: String?,
    val sourceObjectType: String?,
    val category: String?,
    val description: String?
) {

    /**
     * Uses the runtime class of attachTo, so a subclass instance yields the subclass as
     * attachToClass, and realGuid as the id.
     */
    constructor(
        attachmentType: EnumAttachmentType = EnumAttachmentType.CANNOT_PICK,
        attachTo: DTOSyncObject,
        filePath: String,
        fileName: String,
        sourceObjectId: String?,
        sourceObjectType: String?,
        category: String?,
        description: String?
    ) : this(
        attachmentType, attachTo::class.java, attachTo.realGuid(), filePath, fileName, sourceObjectId,
        sourceObjectType, category, description
    )

    constructor(
        attachmentType: EnumAttachmentType = EnumAttachmentType.CANNOT_PICK,
        attachToData: PrintAndSendConfiguration.TargetData,
        filePath: String,
        fileName: String,
        sourceObjectId: String?,
        sourceObjectType: String?,
        category: String?,
        description: String?
    ) : this(
        attachmentType, attachToData.targetObjectClass,
        attachToData.targetObjectId, filePath, fileName, sourceObjectId,
        sourceObjectType, category, description
    )

    /**
     * Generates attachment object from provided data
     */
    fun toAttachment(): DTOAttachment {
        // The owning type is passed as the upper-cased DTO name derived from attachToClass,
        // together with attachToId.
        return getDTOAttachmentCreationInstance(DTOUtil.getUpperCaseDTOName(attachToClass), attachToId).apply {
            type = attachmentType.name
            // The attachment's file content field receives the path string, not the file's bytes.
            fileContent = filePath
            description = this@ReportAsAttachmentData.description
            category = this@ReportAsAttachmentData.category
            // The file name doubles as the attachment title.
            title = this@ReportAsAttachmentData.fileName
            fileName = this@ReportAsAttachmentData.fileName
            sourceObjectId = this@ReportAsAttachmentData.sourceObjectId
            sourceObjectType = this@ReportAsAttachmentData.sourceObjectType
            isComplete = true
            isSynchronized = false
        }
    }

}

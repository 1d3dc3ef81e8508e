/*
 * Handles attachment records and their files: picking, copying, checking, compressing, saving,
 * downloading and querying. Picked clip data goes through getAttachmentsFromClipData, which copies
 * each uri into a cache file named after the attachment guid and builds compress inputs.
 * compressAndSaveAttachments then compresses each input and checks it against the allowed types
 * and the size limit. It saves the batch only when saveAttachments is set and no item failed. A
 * download writes the server file to the cached path and copies lastChanged into
 * lastChangedCachedData, which shouldDownloadImage compares later. The other functions build SQL
 * over the attachment table, check permissions, and read cached files for reports and streams.
 */
package com.galderel.android.entities.util

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.async.attachments.CompressAttachmentCallBack
import com.galderel.android.async.attachments.CompressAttachmentInput
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.IDHelper
import com.galderel.android.database.closeAsync
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.isRequestResultNotEmpty
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.query.QueryBuilder
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncDirection
import com.galderel.android.entities.sync.attachmentbackgroundsync.DownloadAttachmentCallback
import com.galderel.android.entities.sync.attachmentbackgroundsync.IAttachmentExtendedProgressCallback
import com.galderel.android.entities.sync.error.DataModificationError
import com.galderel.android.entities.sync.error.DataModificationErrors
import com.galderel.android.net.RequestInformation
import com.galderel.android.net.client.HttpClient
import com.galderel.android.net.client.STATUS_CREATED
import com.galderel.android.permission.Permission
import com.galderel.android.picker.AttachmentPickerActivity
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.UrlProvider
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.IOUtilities
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.attachment.removeInvalidCharsFromAttachmentName
import com.galderel.extensions.TAG
import com.galderel.extensions.empty
import com.galderel.extensions.getExtension
import com.galderel.extensions.getName
import com.galderel.extensions.getSQLInStatement
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.isUUIDWithDashes
import com.galderel.extensions.isUUIDWithoutDashes
import com.galderel.extensions.nullIfEmpty
import com.galderel.extensions.removeDashesFromId
import com.galderel.extensions.toUpperCase
import com.sap.fsm.R
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utilities.Trace

/**
 * Codes returned by checkAttachmentAvailability. compressAndSaveAttachments treats every code
 * except OK as a failure. getDtoAttachmentCompressInput maps them onto EnumAttachmentType names
 * stored in the attachment type.
 */
const val ATTACHMENT_AVAILABILITY_TYPE_CANNOT_PICK = -1
const val ATTACHMENT_AVAILABILITY_TYPE_MAXSIZE_EXCEED = 0
const val ATTACHMENT_AVAILABILITY_TYPE_OK = 1
const val ATTACHMENT_AVAILABILITY_TYPE_NOT_ALLOWED = 2

const val TITLE_OBJECT_PICTURE_MAIN_THUMBNAIL = "OBJECT_PICTURE_MAIN_THUMBNAIL"
/**
 * Key of the attachment entry in the conflicts map of DataModificationErrors.
 * resolveAllAttachmentSyncConflicts reads it and then removes it.
 */
const val ATTACHMENTS_PLURAL_NAME = "Attachments"

private const val TAG = "DTOAttachmentUtils"
/**
 * Compared against the upper-cased extension. Files with these extensions skip only the size
 * limit; they must still pass the allowTypes check.
 */
private val NotSubjectToMaxFileSize = listOf("PNG", "JPEG", "JPG", "BMP", "TIFF", "TIF")
/**
 * Keyed by mime type and read by resolveAttachmentTypeIcon. Any mime type not listed here gets the
 * generic attachments icon.
 */
private val TYPES_ICON = hashMapOf(
    EnumAttachmentType.PDF.mimeType to R.drawable.pdf,
    EnumAttachmentType.DOC.mimeType to R.drawable.word,
    EnumAttachmentType.DOCX.mimeType to R.drawable.word,
    EnumAttachmentType.XLS.mimeType to R.drawable.excel,
    EnumAttachmentType.XLSX.mimeType to R.drawable.excel,
    EnumAttachmentType.PPT.mimeType to R.drawable.powerpoint,
    EnumAttachmentType.PPTX.mimeType to R.drawable.powerpoint
)

fun compressAndSaveAttachments(
    attachmentInputs: List<CompressAttachmentInput?>,
    allowTypes: String?,
    attachmentMaxSize: Long,
    areAttachmentsForChecklists: Boolean,
    saveAttachments: Boolean,
    callback: CompressAttachmentCallBack,
    scope: CoroutineScope
) {
    // Launched on the main dispatcher so the callback runs there. The copying, checking and saving
    // all happen inside the async block on the default dispatcher.
    scope.launch(DispatcherProvider.main) {
        val export = async(DispatcherProvider.default) {
            val dtoAttachmentList = ArrayList<DTOAttachment>()
            //mark as failed if any input is failed, so we dont need to compress others
            var isFailedAny = false
            // Starts as OK, so an empty input list reports success: the callback gets an empty
            // list, false and OK, and an empty list is passed to newOrUpdateObjs when
            // saveAttachments is set.
            var result = AvailabilityResult(ATTACHMENT_AVAILABILITY_TYPE_OK, 0L)
            for (compressAttachmentInput in attachmentInputs) {
                // After the first failure no further input is compressed; for each remaining input
                // only its source file at path is deleted.
                if (!isFailedAny) {
                    //compress
                    val compressedFilePath =
                        compressAttachment(compressAttachmentInput)
                    //check availability
                    result =
                        checkAttachmentAvailability(
                            compressedFilePath,
                            allowTypes,
                            attachmentMaxSize
                        )
                    if (result.availability == ATTACHMENT_AVAILABILITY_TYPE_OK) {
                        compressAttachmentInput!!.attachment.type =
                            compressAttachmentInput.attachmentType.name
                        compressAttachmentInput.attachment.fileContent = compressedFilePath
                        // Checklist attachments get their file name from the dashed guid plus the
                        // dotted extension of the compressed file, for example the dashed guid
                        // followed by ".jpg".
                        if (areAttachmentsForChecklists) {
                            compressAttachmentInput.attachment.fileName =
                                IDHelper.addDashesToId(compressAttachmentInput.attachment.realGuid()) +
                                        getFileExtension(compressedFilePath, true)
                        }
                        compressAttachmentInput.attachment.isComplete = true
                        // The attachment is flagged complete and unsynchronized before it is added
                        // to the result and possibly saved.
                        compressAttachmentInput.attachment.isSynchronized = false
                        //add result dto
                        dtoAttachmentList.add(compressAttachmentInput.attachment)
                    } else {
                        //check failed
                        compressAttachmentInput!!.attachment.setFileSize(result.fileSize)
                        // The measured size is stored on the failing attachment. The list is then
                        // cleared, so the callback receives no attachment from this batch.
                        isFailedAny = true
                        //clear the failed/not permitted attachment
                        FileUtil.deleteFile(compressedFilePath)
                        //clear all the compressed, as long as 1 is failed, will not get any of them
                        dtoAttachmentList.clear()
                    }
                } else {
                    //failed mean already exceed max size or not allowed type
                    //just clear the original uncompressed file
                    FileUtil.deleteFile(compressAttachmentInput?.path)
                }
            }
            // Nothing is written to the database when any item failed, even if saveAttachments is
            // set.
            if (!isFailedAny && saveAttachments) {
                RepositoryProvider.getSqlRepository()?.newOrUpdateObjs(dtoAttachmentList)
            }
            // The result is the last one checked: the failing result when an item failed,
            // otherwise the result of the last input.
            Pair(dtoAttachmentList, result)
        }.await()
        // The second argument is true for any code other than OK. The third argument passes the
        // code itself so the caller can tell size failures from type failures.
        callback.onFinish(export.first, export.second.availability != ATTACHMENT_AVAILABILITY_TYPE_OK, export.second.availability)
    }
}

@WorkerThread
internal fun compressAttachment(attachmentInput: CompressAttachmentInput?): String? {
    // A null input yields a null path, which checkAttachmentAvailability reports as CANNOT_PICK.
    // Otherwise the copy uses the input path, the attachment type, the guid and userLocation, and
    // returns the path of the new file.
    return attachmentInput?.let {
        IOUtilities.copyAttachmentToGalderelPackage(
            it.path,
            it.attachmentType,
            it.attachment.realGuid(),
            it.userLocation
        )
    }
}

/**
 * Checks the file at [filePath] against the allowed types and the max size limit.
 * If the extension is not subject to max file size ("PNG", "JPEG", "JPG", "BMP", "TIFF", "TIF"),
 * the file size is not checked.
 */
internal fun checkAttachmentAvailability(
    filePath: String?,
    allowTypes: String?,
    attachmentMaxSize: Long
): AvailabilityResult {
    val compressedAttachmentFile = filePath?.let { File(it) }
    // These defaults are returned unchanged when filePath is null or no file exists there:
    // CANNOT_PICK with size 0.
    var availability = ATTACHMENT_AVAILABILITY_TYPE_CANNOT_PICK
    var fileSize = 0L
    compressedAttachmentFile?.let { attachmentFile ->
        if (attachmentFile.exists()) {
            val extension = getFileExtension(filePath, false)
            fileSize = attachmentFile.length()
            val extensionUpperCase = extension.toUpperCase(false)
            // A null or empty allowTypes allows every extension, including none, so only the size
            // rule applies.
            if (JavaUtils.isNotNullNorEmptyString(allowTypes)) {
                //not allowed attachment check: no file extension, but attachment allowed type does not permitted empty
                if (JavaUtils.isNullOrEmptyString(extension)) {
                    //not allowed type: return 2
                    return AvailabilityResult(ATTACHMENT_AVAILABILITY_TYPE_NOT_ALLOWED, fileSize)
                }
                // The allowed list is split on runs of characters that are neither letters nor
                // digits, and only exact matches count. For example, "pdf, jpg;png" becomes PDF,
                // JPG and PNG, so a file "x.jpg" (JPG) passes and "x.jpeg" (JPEG) does not.
                val attachmentTypeAllowedUpperCase = allowTypes!!.toUpperCase(false)
                //not allowed attachment check: file extension exists, but not exists in allowed type
                if (!attachmentTypeAllowedUpperCase.split(Regex("[^\\p{L}\\p{N}]+")).contains(extensionUpperCase)) {
                    //not allowed type: return 2
                    return AvailabilityResult(ATTACHMENT_AVAILABILITY_TYPE_NOT_ALLOWED, fileSize)
                }
            }
            //exceeds max size check
            availability = when (fileSize < attachmentMaxSize || NotSubjectToMaxFileSize.contains(extensionUpperCase)) {
                // The comparison is strict. With a limit of 1000, a 1000-byte pdf gives
                // MAXSIZE_EXCEED, while a 1000-byte or larger PNG gives OK because its extension
                // is exempt.
                true -> ATTACHMENT_AVAILABILITY_TYPE_OK
                else -> ATTACHMENT_AVAILABILITY_TYPE_MAXSIZE_EXCEED
            }
        }
    }
    //returns result with pair of availability, size
    return AvailabilityResult(availability, fileSize)
}

/**
 * Returns the text after the last dot. It returns "" when the path is null, has no dot, or ends in
 * a dot or blank text. For example, "/a/b.jpg" gives "jpg", or ".jpg" when isNeedDot is set. Any
 * exception also yields "" through runCatching.
 */
fun getFileExtension(filePath: String?, isNeedDot: Boolean): String = runCatching {
    when (val filePathLastDotIndex = filePath?.lastIndexOf(".")) {
        null, -1 -> ""
        else -> {
            val extension = filePath!!.substring(filePathLastDotIndex + 1)
            when {
                extension.isBlank() -> ""
                isNeedDot -> ".$extension"
                else -> extension
            }
        }
    }
}.getOrDefault("")

/**
 * The extension is looked up in order: from fileContent, then from the enum entry matching type,
 * then from fileName. The fileName extension is used only if a known enum extension equals it
 * ignoring case, and the enum's own spelling is returned. For example, with empty fileContent, an
 * unknown type and fileName "Report.PDF", the PDF entry's extension is returned.
 */
fun DTOAttachment?.fetchExtension(withDot: Boolean = false): String {
    if (this == null) return String.empty()
    val fileContent = this.fileContent
    var extension = getFileExtension(fileContent, false)
    if (extension.isBlank()) {
        extension = EnumAttachmentType.valueOf(this.type, null)?.extension ?: String.empty()
        if (extension.isBlank()) {
            //if extension not found, then uploaded from non CS APP, get from extension fileName from the uploaded value
            val realExtension = getFileExtension(this.fileName, false)
            if (realExtension.isNotNullNorBlank()) {
                extension = EnumAttachmentType.values().find { it.extension.equals(realExtension, true) }?.extension ?: String.empty()
            }
        }
    }
    // A dot is added only when an extension was found, so an unknown type yields "" rather than
    // ".".
    if (extension.isBlank()) return String.empty()
    return when (withDot) {
        true -> ".$extension"
        false -> extension
    }
}

fun getAttachmentsFromClipData(
    context: Activity,
    clipData: ClipData,
    relatedDTOClass: Class<out DTOSyncObject>,
    relatedDTOGuid: String,
    allowTypes: String?,
    attachmentMaxSize: Long,
    isPickingForChecklists: Boolean,
    callback: (List<CompressAttachmentInput?>) -> Unit
) {
    // The callback is invoked on the main dispatcher after all clip items have been handled.
    ScopeProvider.application.launch(DispatcherProvider.main) {
        // Items are handled in order on the default dispatcher. Items whose
        // input cannot be built are skipped, so the list may be shorter than itemCount.
        val attachmentInputList = async(DispatcherProvider.default) {
            val itemCount = clipData.itemCount
            val attachmentInputList = ArrayList<CompressAttachmentInput?>(itemCount)
            if (itemCount > 0) {
                for (i in 0 until itemCount) {
                    //get item
                    val item = clipData.getItemAt(i)
                    // Each clip item gets a new attachment bound to the related DTO class and guid
                    // before its file is examined.
                    val attachment = DTOAttachment().getCreationInstance<DTOAttachment>(relatedDTOClass, relatedDTOGuid)!!
                    // The real path of the source is used both for the creation date and, later,
                    // as a file name fallback in getDtoAttachmentCompressInput.
                    val originalFile = FileUtil.getRealFilePath(context, item.uri)
                    val creationDate = getAttachmentCreationDate(originalFile)
                    // This call must come before the checklist description step: it copies the
                    // source into the cache and fills fileName when it is missing, and the next
                    // step reads fileName.
                    val attachmentUri = extractAttachmentUri(attachment, item.uri)

                    // For checklists with no description, the file name without its last extension
                    // becomes the description; for example, "photo.jpg" becomes "photo".
                    if (isPickingForChecklists && attachment.description == null) {
                        //get filename without extension
                        attachment.description = removeExtensionFromFileName(attachment.fileName!!)
                    }

                    getDtoAttachmentCompressInput(
                        context = context,
                        attachment = attachment,
                        uri = attachmentUri,
                        creationDate = creationDate,
                        originalFile = originalFile,
                        allowTypes = allowTypes,
                        attachmentMaxSize = attachmentMaxSize
                    )?.let { attachmentInput ->
                        attachmentInputList.add(attachmentInput)
                    }
                }
            }
            attachmentInputList
        }.await()
        callback.invoke(attachmentInputList)
    }
}

fun getAttachmentCreationDate(originalFile: String?): Long {
    // File.lastModified returns 0 for a missing file, so a null path, an empty path and a missing
    // file all lead to the current time.
    val creationDate =
        when (JavaUtils.isNotNullNorEmptyString(originalFile)) {
            true -> File(originalFile!!).lastModified()
            false -> 0L
        }
    //if creationDate is null use current date
    return when (creationDate == 0L) {
        true -> TimeUtil.getCurrentTime()
        false -> creationDate
    }
}

fun extractAttachmentUri(attachment: DTOAttachment, uri: Uri?): Uri? {
    try {
        //if the file name is missing, take it from the uri
        if (attachment.fileName == null) {
            var fileName = uri.getName(GalderelApplication.mContext)
            //get uri file extension with the dot, empty if there is none
            val extension = getFileExtension(fileName, true)
            val namePrefix = fileName?.run {
                //get filename without extension, by splitting
                val name = if (extension.isNotEmpty()) substringBeforeLast(extension) else this
                name.removeInvalidCharsFromAttachmentName(0, name.length)
            }
            fileName = when (namePrefix.isNullOrEmpty()) {
                //if name is empty, use unnamed title
                true -> Language.trans(R.string.CreateActivity_Unnamed_L)
                //use source filename
                false -> namePrefix
            }
            //add extension to the file name
            fileName += (extension)
            attachment.fileName = fileName
        }
        // The source content is copied to a cache file named after the guid. Copy failure returns
        // null, and an IOException is logged and also returns null.
        val uriNewName = getAttachmentUri(attachment, uri!!)
        return when (FileUtil.copy(GalderelApplication.mContext, uri, uriNewName)) {
            true -> uriNewName
            false -> null
        }
    } catch (e: IOException) {
        Trace.e(TAG, "Error extracting attachment uri", e)
    }
    return null
}

/**
 * Returns the cached file uri named after the attachment guid, with the extension of the source uri
 */
private fun getAttachmentUri(attachment: DTOAttachment, uri: Uri): Uri? {
    // For guid "abc" and a source extension "png", this gives a file uri for the cached path of
    // "abc.png". It returns null when the source uri has no extension.
    return uri.getExtension(GalderelApplication.mContext)
        ?.let {
            Uri.fromFile(
                File(FileUtil.getAttachmentCachedFilePath("${attachment.realGuid()}.$it"))
            )
        }
}

fun getDtoAttachmentCompressInput(
    context: Activity,
    attachment: DTOAttachment,
    uri: Uri?,
    creationDate: Long,
    originalFile: String?,
    allowTypes: String?,
    attachmentMaxSize: Long
): CompressAttachmentInput? {
    // The content resolver's mime type decides which branch runs below. A null uri gives a null
    // mime type and falls into the uri == null branch, which returns null.
    val fileType = uri?.run { context.contentResolver.getType(this) }
    var attachmentPath: String? = null
    //default attachment input type is invalid type
    var type: EnumAttachmentType? = null

    // The type and fileContent are reset first so every path starts from CANNOT_SUPPORT with no
    // content. The branches below only narrow this.
    attachment.type = EnumAttachmentType.CANNOT_SUPPORT.name
    attachment.fileContent = null
    //set creation date
    if (creationDate != 0L) {
        attachment.createDateTime = creationDate
        attachment.createDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
    }
    when {
        //resolve file type from mime type
        JavaUtils.isNotNullNorEmptyString(fileType) -> {
            // A mime type unknown to the enum leaves attachmentPath null, so the function returns
            // null and the item is dropped.
            type = EnumAttachmentType.getByMimeType(fileType)
            type?.let {
                //resolve attachment path
                attachmentPath = FileUtil.getFilePathByUri(context, uri)
                // Size and type failures still return an input; they are only marked through the
                // attachment type, so callers receive the item with EXCEED_MAXSIZE or CANNOT_PICK.
                when (checkAttachmentAvailability(attachmentPath, allowTypes, attachmentMaxSize).availability) {
                    ATTACHMENT_AVAILABILITY_TYPE_OK -> {
                        //nothing to do
                    }
                    ATTACHMENT_AVAILABILITY_TYPE_MAXSIZE_EXCEED -> {
                        attachment.type = EnumAttachmentType.EXCEED_MAXSIZE.name
                    }
                    ATTACHMENT_AVAILABILITY_TYPE_NOT_ALLOWED -> {
                        attachment.type = EnumAttachmentType.CANNOT_PICK.name
                    }
                    ATTACHMENT_AVAILABILITY_TYPE_CANNOT_PICK -> {
                        attachment.type = EnumAttachmentType.CANNOT_PICK.name
                    }
                }
            }
        }
        uri == null -> {

        }
        else -> {
            //resolve file type from the uri extension if the mime type is missing
            val extension = uri.getExtension(context) //get extension, eg: jpg, png
            // When no mime type is available, the extension decides the type, and uri.path becomes
            // the source path only for a known type. This branch runs no availability check.
            type = EnumAttachmentType.getByExtension(extension)
            attachmentPath = when (type != null) {
                true -> uri.path
                false -> null
            }
        }
    }
    // set attachment path
    if (JavaUtils.isNotNullNorEmptyString(attachmentPath)) {
        //set filename from the original
        if (JavaUtils.isNotNullNorEmptyString(originalFile)) {
            // The last segment of the original path, for example "IMG_1.jpg" from
            // "/storage/x/IMG_1.jpg", is used only if no file name was set earlier.
            val originalFileName = Uri.parse(originalFile).lastPathSegment
            //use the original filename if the attachment has none
            if (attachment.fileName.isNullOrEmpty()) {
                attachment.fileName = originalFileName
            }
        }
        // An input is returned only when a source path was resolved. The attachment passed in is
        // the same object that the caller receives inside the input.
        return CompressAttachmentInput(attachmentPath, type, attachment, attachmentMaxSize, null)
    }
    return null
}

fun isAttachmentCached(attachment: DTOAttachment?): Boolean {
    attachment?.let {
        val cachedFile = File(it.fetchAttachmentCachedFilePath())
        // An empty cached file counts as not cached, so a zero-length leftover causes a new
        // download.
        return cachedFile.exists() && cachedFile.length() > 0
    }
    return false
}

fun shouldDownloadImage(attachment: DTOAttachment): Boolean {
    // A download is needed when the cache file is missing or the server stamp is newer. For
    // example, lastChanged 200 against lastChangedCachedData 100 gives true; after
    // updateAttachmentCacheVersion both are equal and the result depends only on the cache file.
    return !isAttachmentCached(attachment) || attachment.lastChanged > attachment.lastChangedCachedData
}

@WorkerThread
fun getAttachmentsByObjectId(objectId: String, objectType: String): Collection<DTOAttachment> {
    // Quotes inside the values are doubled before being placed in the where clause, so O'Neil
    // becomes 'O''Neil'.
    val query = QueryBuilder(DBUtilities.getReguarTableName(DTOAttachment::class.java))
        .addSelect()
        .addWhereDefinition("objectId = '${objectId.replace("'", "''")}' AND objectType = '${objectType.replace("'", "''")}'")
        .buildQuery()

    val attachmentsCursor = RepositoryProvider.getSqlRepository()?.queryObjs(query.query)
    val result = ArrayList<DTOAttachment>()
    attachmentsCursor?.let {
        while (it.moveToNext()) {
            // Each row fills a fresh DTO. The cursor is closed only after all rows are read, and a
            // null repository or cursor gives an empty list.
            result.add(DBUtilities.setValuesOfObj(DTOAttachment(), it))
        }
        it.closeAsync()
    }
    return result
}

@DrawableRes
fun DTOAttachment.resolveAttachmentTypeIcon(): Int {
    val mimeType = fetchMIMEType()
    // The mime type is looked up in TYPES_ICON; the !! holds because the key was just found there.
    return if (mimeType.isNotNullNorEmpty() && mimeType in TYPES_ICON) {
        TYPES_ICON[mimeType]!!
    } else {
        R.drawable.attachments
    }
}

fun getAttachmentSizeDescription(attachment: DTOAttachment?): String {
    var cachedFileSize = 0.0
    try {
        val cachedFilePath = attachment?.fetchAttachmentCachedFileWithFileName()
        if (attachment != null && !cachedFilePath.isNullOrEmpty()) {
            // A RuntimeException while resolving or sizing the file leaves the size at 0, so an
            // empty string is returned.
            cachedFileSize = FileUtil.getFileSize(File(cachedFilePath)).toDouble()
        }
    } catch (e: RuntimeException) {
        // the size stays 0 and no description is shown
    }
    return when (cachedFileSize > 0.0) {
        // Bytes are shown in mebibytes with two decimals; for example, 1572864 bytes gives "1.50
        // MB". Locale.ENGLISH keeps the decimal point a dot.
        true -> String.format(Locale.ENGLISH, "%.2f MB", cachedFileSize / (1024 * 1024))
        false -> String.empty()
    }
}

@WorkerThread
fun clearAttachmentCache(attachment: DTOAttachment?) {
    attachment?.let {
        // The attachment record is untouched; only the file at the cached path is removed, so the
        // next shouldDownloadImage check returns true.
        FileUtil.deleteFile(it.fetchAttachmentCachedFilePath())
    }
}

@WorkerThread
fun downloadAttachment(
    attachment: DTOAttachment,
    statusProvider: IAttachmentExtendedProgressCallback? = null,
    isCheckForCaching: Boolean = true,
    exceptionProvider: ((GalderelException?) -> Unit)? = null
): DTOAttachment? {
    // When the cached copy is current, no request is made. The value of this branch is then
    // neither null nor a GalderelException, so wasDownloadSuccessful treats it as success.
    val downloadAttachmentCallResult = when (isCheckForCaching && !shouldDownloadImage(attachment)) {
        true -> Trace.e(TAG, "NO NEED DOWNLOAD")
        false -> {
            // The DownloadAttachmentCallback writes the response into the cached path. The value
            // returned by handleResponse becomes the branch result judged by
            // wasDownloadSuccessful.
            val downloadUrl = UrlProvider.getDownloadAttachmentMicroserviceUrl(attachment.id)
            val requestInformation = RequestInformation(downloadUrl, "GET", AccessTokenProvider)
            requestInformation.setCallback(DownloadAttachmentCallback(attachment.fetchAttachmentCachedFilePath(), statusProvider))
            try {
                val response = HttpClient.execute(requestInformation)
                requestInformation.requestCallback.handleResponse(response, statusProvider)
            } catch (galderelException: GalderelException) {
                Trace.e(TAG, "An exception occurred, while downloading an attachment", galderelException)
                // A thrown GalderelException becomes the branch value instead of propagating, so
                // it can still count as success when it carries the created status.
                galderelException
            }
        }
    }
    // On success, the cache stamp is updated and the download is logged before the same attachment
    // is returned. On failure, exceptionProvider receives the exception, or null when the value
    // was not an exception.
    return if (wasDownloadSuccessful(downloadAttachmentCallResult)) {
        Trace.i(TAG, "Attachment has been downloaded successfully.")
        //cache version only available after successful download
        updateAttachmentCacheVersion(attachment.id)
        AnalyticsLogger.logSyncAttachmentNotification(attachment.type, AttachmentSyncDirection.DOWNLOAD)
        attachment
    } else {
        val exception = downloadAttachmentCallResult as? GalderelException
        Trace.e(TAG, "Downloading the attachment failed", exception)
        exceptionProvider?.invoke(exception)
        null
    }
}

private fun wasDownloadSuccessful(requestResult: Any?): Boolean {
    // A null value and any value that is not an exception count as success. An exception counts
    // only when its errorInfo holds STATUS_CREATED; a different code or missing errorInfo gives
    // false.
    if (requestResult == null) return true
    if (requestResult is GalderelException) {
        val statusCode = requestResult.errorInfo?.getInt("sync_error_cloud_response_status_code")
        return statusCode == STATUS_CREATED
    }
    return true
}

fun updateAttachmentCacheVersion(attachmentId: String) {
    val tableName = DBUtilities.getReguarTableName(DTOAttachment::class.java)
    // lastChanged is copied into lastChangedCachedData for the row with this id. The id has quotes
    // doubled before it is placed in the literal.
    val sql = "update $tableName set lastChangedCachedData=lastChanged where id='${attachmentId.replace("'", "''")}'"
    RepositoryProvider.getSqlRepository()?.rawExecSQL(sql)
}

fun prepareAttachmentNameAndDescription(attachment: DTOAttachment, description: String?, emptyDescriptionFallback: String?, shouldFileNameMatchGuid: Boolean) {
    // mimeType holds the dotted extension from fetchExtension, for example ".pdf", or "" when none
    // is known.
    val mimeType = attachment.fetchExtension(true)
    // The guid branch names the file after the dashed guid and keeps the description separate,
    // using the fallback when description is null or empty.
    if (shouldFileNameMatchGuid) {
        attachment.fileName = IDHelper.addDashesToId(attachment.realGuid()) + mimeType
        attachment.description = if (description.isNotNullOrEmpty()) description else emptyDescriptionFallback
        return
    }
    var fileName = attachment.fileName
    // The fallback names the file only when there is no description and no existing file name.
    // Otherwise a non-empty description renames the file; for example, "Invoice" with ".pdf" gives
    // "Invoice.pdf".
    if (description.isNullOrBlank() && emptyDescriptionFallback.isNotNullOrEmpty() && fileName.isNullOrBlank()) {
        fileName = emptyDescriptionFallback + mimeType
        attachment.fileName = fileName
    } else if (description.isNotNullOrEmpty()) {
        fileName = description + mimeType
        attachment.fileName = fileName
    }
    // Outside the guid branch, the description always ends up equal to the file name, extension
    // included, for example "Invoice.pdf".
    attachment.description = attachment.fileName
}

@WorkerThread
fun attachmentToDrawable(context: Context, attachment: DTOAttachment): Drawable {
    val filePath = FileUtil.getAttachmentCachedFilePath(attachment.realGuid()) + '.' + attachment.fetchExtention()
    // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded; the
    // drawable is still created in that case.
    return BitmapDrawable(context.resources, BitmapFactory.decodeFile(filePath))
}

/**
 * Returns list of attachments which have [DTOAttachment.isSynchronized] equals to `true` and
 * [DTOAttachment.type] NOT equals to AAC, deleted attachments are excluded,
 * checkout attachments are filtered when [addCheckoutAttachmentsCondition] is set
 */
fun fetchSyncedAttachmentsExcludeVoice(dtoId: String, attachmentObjectType: DTOAttachment.EnumAttachmentObjectType, addCheckoutAttachmentsCondition: Boolean = true, includeCheckoutAttachments: Boolean = false): List<DTOAttachment> {
    val checkoutAttachmentsFilter = when (addCheckoutAttachmentsCondition) {
        true -> getCheckoutAttachmentsFilter(includeCheckoutAttachments)
        false -> String.empty()
    }
    val tableName = DBUtilities.getReguarTableName(DTOAttachment::class.java)
    // The bound values are the object id, the object type name, the excluded type "AAC", "0" for
    // not deleted and "1" for synchronized. The checkout filter is appended as literal text.
    val query = "select * from $tableName where objectId = ? and objectType = ? and type != ? and isDeleted = ? and isSynchronized = ? $checkoutAttachmentsFilter"
    return getListOfDTOsFromRequest(DTOAttachment::class.java, query, arrayOf(dtoId, attachmentObjectType.name, "AAC", "0", "1"))
}

/**
 * Returns list of attachments which have [DTOAttachment.isSynchronized] equals to `false` and
 * [DTOAttachment.type] NOT equals to AAC, deleted attachments are excluded,
 * checkout attachments are filtered when [addCheckoutAttachmentsCondition] is set
 */
fun fetchNoSyncedAttachmentsExcludeVoice(dtoId: String, attachmentObjectType: DTOAttachment.EnumAttachmentObjectType, addCheckoutAttachmentsCondition : Boolean = true , includeCheckoutAttachments: Boolean = false): List<DTOAttachment> {
    val checkoutAttachmentsFilter = when (addCheckoutAttachmentsCondition) {
        true -> getCheckoutAttachmentsFilter(includeCheckoutAttachments)
        false -> String.empty()
    }
    val tableName = DBUtilities.getReguarTableName(DTOAttachment::class.java)
    val query = "select * from $tableName where objectId = ? and objectType = ? and type != ? and isDeleted = ? and isSynchronized = ? $checkoutAttachmentsFilter"
    // This is the same query as the synced variant, except that the last bound value is "0", which
    // selects unsynchronized rows.
    return getListOfDTOsFromRequest(DTOAttachment::class.java, query, arrayOf(dtoId, attachmentObjectType.name, "AAC", "0", "0"))
}


private fun getCheckoutAttachmentsFilter(includeCheckoutAttachments: Boolean) : String {
    // For example, true gives " and category  is  'ServiceCheckout' ". The false form uses IS NOT,
    // which unlike != also treats a NULL category as different, so rows without a category are
    // kept when checkout attachments are excluded.
    return String.format(" and %s %s '%s' ", "category", if (includeCheckoutAttachments) " is " else " is not ", "ServiceCheckout")
}

fun fetchCheckoutAttachments(dtoId: String): List<DTOAttachment> = getListOfDTOsFromRequest(
    DTOAttachment::class.java,
    getCheckoutAttachmentQuery(),
    getCheckoutAttachmentQueryArguments(dtoId)
)

private fun getCheckoutAttachmentQueryArguments(dtoId: String): Array<String> {
    // The order must match the three placeholders in getCheckoutAttachmentQuery: the object id,
    // then the ACTIVITY object type, then "0" for not deleted.
    return arrayOf(
        dtoId,
        DTOAttachment.EnumAttachmentObjectType.ACTIVITY.name,
        "0"
    )
}

private fun getCheckoutAttachmentQuery(): String {
    val tableName = DBUtilities.getReguarTableName(DTOAttachment::class.java)
    return "select * from $tableName where objectId = ? and objectType = ? and isDeleted = ? ${getCheckoutAttachmentsFilter(true)}"
}

@WorkerThread
fun hasCheckoutAttachments(dtoId: String): Boolean = isRequestResultNotEmpty(
    getCheckoutAttachmentQuery(),
    getCheckoutAttachmentQueryArguments(dtoId)
)

/**
 * Returns list of all not deleted attachments, without the given types
 */
fun fetchAllAttachments(dtoId: String, attachmentObjectType: DTOAttachment.EnumAttachmentObjectType, addCheckoutAttachmentsCondition: Boolean, includeCheckoutAttachments: Boolean, typesToExclude: Collection<EnumAttachmentType> = emptyList()): List<DTOAttachment> {
    // Unlike the synced and unsynced fetches, this query has no type or synchronization condition,
    // only not-deleted and the optional checkout filter.
    val checkoutAttachmentsFilter = when (addCheckoutAttachmentsCondition) {
        true -> getCheckoutAttachmentsFilter(includeCheckoutAttachments)
        false -> ""
    }

    val tableName = DBUtilities.getReguarTableName(DTOAttachment::class.java)
    var query = "select * from $tableName where objectId = ? and objectType = ? and isDeleted = ? $checkoutAttachmentsFilter"
    var queryArguments = arrayOf(dtoId, attachmentObjectType.name, "0")

    // Each excluded type adds one bound argument and one condition. For example, excluding a type
    // whose extension is "aac" binds "AAC" and appends " and upper(type) is not ?", comparing the
    // upper-cased type column with that extension.
    if (typesToExclude.isNotEmpty()) {
        for (value in typesToExclude) {
            val extension = value.extension.uppercase()
            queryArguments += extension
            query += " and upper(type) is not ?"
        }
    }
    return getListOfDTOsFromRequest(DTOAttachment::class.java, query, queryArguments)
}

fun DTOAttachment.getAttachmentType(): EnumAttachmentType {
    // A null or empty type gives CANNOT_SUPPORT; other values go through the enum's valueOf by
    // name.
    return type?.nullIfEmpty()?.let { EnumAttachmentType.valueOf(it) } ?: EnumAttachmentType.CANNOT_SUPPORT
}

fun canDeleteAttachment(activity: DTOActivity, attachment: DTOAttachment): Boolean {
    // Deletion needs the activity to be open and the attachment delete permission to hold.
    return !DTOActivityUtils.isActivityClosed(activity) &&
            hasPermissionToDeleteAttachment(attachment)
}

/**
 * For expenses and opportunities, the company must be a standalone account in addition to holding
 * the delete permission.
 */
fun canDeleteAttachmentFromExpenseOrOpportunity(attachment: DTOAttachment) =
    GalderelApplication.getCompanySettings().isStandaloneAccount && hasPermissionToDeleteAttachment(attachment)

@VisibleForTesting
fun hasPermissionToDeleteAttachment(attachment: DTOAttachment) =
    GalderelApplication.getPermissions().hasPermissionsForDeleteWithValueALL(Permission.Target.ATTACHMENT) ||
            DTOSyncObjectUtils.isCreatePersonOfDTO(attachment) && GalderelApplication.getPermissions().hasPermissionsForDeleteWithValueOWN(Permission.Target.ATTACHMENT)

fun hasPermissioForCreateValueALLOrOwn() =
    GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ATTACHMENT)

fun hasPermissionForEditValueALL() =
    GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueALL(Permission.Target.ATTACHMENT)

fun hasPermissionForEditValueOwn() =
    GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueOWN(Permission.Target.ATTACHMENT)

/**
 * A lastChanged of 0 allows editing without any permission check. Otherwise ALL update permission,
 * or OWN permission for the creator, is needed.
 */
fun DTOAttachment.isEditAllowed() = this.lastChanged == 0L ||
        hasPermissionForEditValueALL() ||
        hasPermissionForEditValueOwn() && DTOSyncObjectUtils.isCreatePersonOfDTO(this)

fun resolveAllAttachmentSyncConflicts(scope: CoroutineScope, errors: DataModificationErrors?) {
    Trace.i(TAG, "#resolveAllAttachmentSyncConflicts start")
    val conflicts = errors?.conflicts
    if (conflicts != null) {
        val attachmentsConflicts = conflicts[ATTACHMENTS_PLURAL_NAME]
        // Each conflict is resolved in its own coroutine. The map entry is removed right after
        // launching, before those coroutines finish, so later handling of the conflicts no longer
        // sees attachments.
        attachmentsConflicts?.forEach { attachmentDataModificationError ->
            resolveAndSaveAttachmentConflict(scope, attachmentDataModificationError)
        }
        conflicts.remove(ATTACHMENTS_PLURAL_NAME)
    }
    Trace.i(TAG, "#resolveAllAttachmentSyncConflicts end")
}

@VisibleForTesting
fun resolveAndSaveAttachmentConflict(scope: CoroutineScope, error: DataModificationError?) {
    error?.let {
        scope.launch(DispatcherProvider.main) {
            Trace.i(this.TAG, "#resolveAndSaveAttachmentConflict updating ${it.cloudObject?.id}")
            // The conflict is marked merged, and the cloud copy is saved locally as unsynchronized
            // through the repository on the default dispatcher.
            it.isMerged = true

            it.cloudObject?.let { dtoAttachment ->
                dtoAttachment.isSynchronized = false
                withContext(DispatcherProvider.default) {
                    RepositoryProvider.getRepository()?.newOrUpdateObj(dtoAttachment)
                }
            }
            Trace.i(this.TAG, "#resolveAndSaveAttachmentConflict finished")
        }
    }
}

/**
 * The new record gets a fresh id and the current time and time zone. It is created by the
 * profile's ERP user and bound to the given object id and type name.
 */
fun getDTOAttachmentCreationInstance(relatedDTOClassName: String?, guid: String?): DTOAttachment {
    val attachment = DTOAttachment()
    attachment.id = IDHelper.generateNew()
    attachment.createDateTime = TimeUtil.getCurrentTime()
    attachment.createDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
    attachment.createPerson = DTOPerson(GalderelApplication.profileObject.erpUserId)
    attachment.objectId = guid
    attachment.objectType = relatedDTOClassName

    return attachment
}

fun getAttachmentDetailsIntent(item: DTOAttachment): Intent {
    val intent = Intent(GalderelApplication.mContext, AttachmentPickerActivity::class.java)
    // The picker is opened with the show action and a single reflect argument carrying the
    // attachment guid, titled by its description.
    val activityUserInfo = UserInfo.getActivityUserInfo(
        AttachmentPickerActivity::class.java,
        item.description,
        UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW,
        arrayOf(
            ReflectArgs(
                "attachments",
                DTOAttachment::class.java,
                item.realGuid()
            )
        )
    )
    intent.putExtra("general_user_info_key", activityUserInfo as Parcelable)
    return intent
}


/**
 * Report writing reads the cached download path, while isWriteToStreamEnabled below reads
 * fileContent.
 */
fun DTOAttachment?.isWriteForHtmlReportEnabled(writer: IStreamWriter) =
    isWriteToStreamEnabled(writer, this?.fetchAttachmentCachedFilePath())

fun DTOAttachment?.isWriteToStreamEnabled(writer: IStreamWriter) =
    isWriteToStreamEnabled(writer, this?.fileContent)

private fun DTOAttachment?.isWriteToStreamEnabled(
    writer: IStreamWriter,
    fileContent: String?
): IsWriteAttachmentToStreamEnabledResult {
    // The writer decides the format: binary fills attachByte, otherwise a Base64 string fills
    // attachStr. Only one of them is ever set.
    val isWriteAsBinaryEnabled = writer.isWriteDataAsBinaryEnabled()
    var attachStr: String? = null
    var attachByte: ByteArray? = null
    var result = false

    // A null receiver, or a read that throws GalderelException, yields false with no data.
    this?.let {
        try {
            if (isWriteAsBinaryEnabled) {
                attachByte = IOUtilities.readFromFileBinary(fileContent)
            } else {
                attachStr = IOUtilities.readFromFileByBase64(fileContent)
            }
            //read the file has no exception
            result = true
        } catch (e: GalderelException) {
            //handle file inconsistency state where isSynchronized is set Yes but file not exists
            Trace.e(DTOAttachment::class.java.simpleName, "Missing attachment with object type = '" + JavaUtils.getEmptyWhenNull(
                it.objectType) + "' and isSynchronized = " + it.isSynchronized)
        }
    }
    return IsWriteAttachmentToStreamEnabledResult(result, isWriteAsBinaryEnabled, attachStr, attachByte)
}

@WorkerThread
@Throws(IOException::class)
fun writeToHtmlReportData(writer: IStreamWriter, tag: String, attachments: Collection<DTOAttachment>) {
    // The attachments are written as one named array. Each is downloaded first, which is skipped
    // when the cached copy is current, and a failed download does not stop the loop.
    writer.name(tag)
    writer.beginArray()
    for (attachment in attachments) {
        // for HTML, we need the physical attachment being available on the file system.
        downloadAttachment(attachment)
        attachment.writeToHtmlReportData(writer)
    }
    writer.endArray()
}

fun getAttachmentsCreatableObjectOption(targetObjectId: String?, targetObjectClass: Class<out Persistent>): CreatableObjectOption {
    // The picker opens for media, bound to the target object class and id, and is titled with the
    // attachments label.
    val pickerAttachmentUserInfo = UserInfo.getPickerAttachmentUserInfo(
        Language.trans(R.string.SCDet_Activity_Attachments_F),
        arrayOf(ReflectArgs(String::class.java)),
        EnumAttachmentType.PICK_MEDIA,
        targetObjectClass,
        targetObjectId, true, true
    )
    // These flags are put into the picker user info before it is wrapped in the creatable option.
    pickerAttachmentUserInfo.putInfo("force_reload", true)
    pickerAttachmentUserInfo.putInfo("mark_as_completed_after_save", true)
    return CreatableObjectOption(
        ExtraMenuAction.ExtraMenuActionType.ATTACHMENTS,
        DTOAttachment::class.java,
        AttachmentPickerActivity::class.java,
        R.string.SCDet_Activity_Attachments_F,
        pickerAttachmentUserInfo,
        R.id.generalAllAttachments
    )
}

fun addExtensionToAttachmentFileName(attachmentFileName: String, attachmentType: String?): String =
    EnumAttachmentType.getByExtension(attachmentType).extension.let {
        if (it.isNotEmpty() && !attachmentFileName.endsWith(".$it")) "$attachmentFileName.$it"
        else attachmentFileName
    }

/**
 * Only the last extension is removed: "a.b.c" gives "a.b", and a name with no dot is returned
 * unchanged.
 */
fun removeExtensionFromFileName(attachmentFileName: String): String =
    attachmentFileName.substringBeforeLast('.', attachmentFileName)

@WorkerThread
fun fetchAttachmentWithNameOrId(
        fileNameOrId: String,
        objectId: String?
): DTOAttachment? {
    var attachment: DTOAttachment? = null

    // An optional objectId restricts the match, with quotes doubled; a null objectId searches
    // every object.
    val objectIdQueryCondition =
            objectId?.let { " and objectId='${it.replace("'", "''")}'" } ?: ""

    val fileNameWithoutExtension = removeExtensionFromFileName(fileNameOrId)
    // Any dot marks an extension, so "a.b" gives true and "ab" gives false.
    val isExtensionExists = fileNameWithoutExtension != fileNameOrId

    // The id match is tried only when the name without extension is a UUID, with or without
    // dashes; dashes are removed because ids are compared in that form.
    val idWithoutDashes: String? = when {
        fileNameWithoutExtension.isUUIDWithoutDashes ->
            fileNameWithoutExtension
        fileNameWithoutExtension.isUUIDWithDashes ->
            fileNameWithoutExtension.removeDashesFromId()
        else -> null
    }

    // For a dashless UUID, the candidate file names use the dashed form. The full input is added
    // as a second candidate when it had an extension, and each candidate is quoted with quotes
    // doubled.
    val fileNames = if (fileNameWithoutExtension.isUUIDWithoutDashes) {
        mutableListOf(IDHelper.addDashesToId(fileNameWithoutExtension))
                .apply {
                    if (isExtensionExists) this += IDHelper.addDashesToId(fileNameOrId)
                }
    } else {
        mutableListOf(fileNameWithoutExtension).apply {
            if (isExtensionExists) add(fileNameOrId)
        }
    }.map { "'${it.replace("'", "''")}'" }

    // The condition matches the file name IN the candidates, OR-ed with the id condition inside
    // parentheses when an id was derived.
    var fileNameOrIdCondition = "fileName ${fileNames.getSQLInStatement()}"
    val idCondition: String? = idWithoutDashes?.let { "id='$idWithoutDashes'" }
    idCondition?.let {
        fileNameOrIdCondition = "($fileNameOrIdCondition or $it)"
    }
    val query = "select * from ${DBUtilities.getReguarTableName(DTOAttachment::class.java)} where $fileNameOrIdCondition$objectIdQueryCondition"

    RepositoryProvider.getRepository()?.queryObjs(query)?.use {
        // Only the first matching row is returned, and null is returned when no row matches or no
        // repository is available.
        if (it.moveToFirst()) {
            attachment = DTOAttachment().also { dto -> DBUtilities.setValuesOfObj(dto, it) }
        }
    }
    return attachment
}

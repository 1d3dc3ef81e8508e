/*
 * Holds the helpers behind report generation from a template. They pick the report language and
 * output format from cached choices, the business partner and the device locale, name the cache
 * and output files, and resolve display titles and field types for template elements. Cached
 * choices are read with getStringObjectHashMap and passed to getReportLanguage and
 * getFormatFromCachedReportValues, which return only values the template offers. bindImage works
 * on an IO dispatcher, copies a logo into app storage when needed and hands the scaled bitmap back
 * to the UI scope. Other helpers build the template picker intent, find the recipient contact,
 * read a download file name from an HTTP response and log analytics events.
 */
@file:JvmName("ReportUtils")

package com.galderel.android.modules.reportTemplate

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcelable
import android.widget.TextView
import androidx.annotation.WorkerThread
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.TemporaryStorageComponent
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.images.ImageDimensions
import com.galderel.android.components.images.ScaleType
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DtoObjectType
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.StringValue
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOSalesOpportunity
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOSalesQuotation
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dtoData.DTOServiceCallData
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.util.DTOReportTemplateUtils
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.net.client.HttpResponse
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.IOUtilities
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.widgets.reportTemplate.PDFReportViewFactory
import com.galderel.android.widgets.reportTemplate.ReportByteRowView
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.toLowerCase
import com.galderel.extensions.toUpperCase
import com.sap.fsm.R
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.collections.ArrayList
import kotlin.collections.HashMap
import com.galderel.android.components.images.ImageProcessor.dpToPx
import com.galderel.android.components.images.ImageProcessor.loadBitmap
import com.galderel.android.components.images.ImageProcessor.writeToFile

const val ENGLISH_LANGUAGE = "en"
private const val TAG = "ReportUtils"
const val FIELD_NAME_COMPANYLOGO             = "companyLogo"
const val SELECTED_FORMAT_KEY                = "selectedFormat"
const val SELECTED_LANGUAGE_KEY              = "selectedLanguage"
/**
 * The prefix, separator and extension below are joined by getReportCachedValuesFileName and
 * getObjectCachedValuesFileName to name the files that hold cached report choices.
 */
private const val REPORT_FILE_EXTENSION      = ".dat"
private const val REPORT_FILE_PREFIX         = "Input_"
private const val REPORT_FILE_SEPARATOR      = "_"
private const val FIELD_NAME_TITLE           = "title"
private const val FIELD_NAME_NOTE            = "note"
private const val COMPANY_LOGO               = "COMPANY_LOGO"
/**
 * Matches a quoted plain filename="..." value, capturing the text between the quotes; the negative
 * lookahead rejects a value that begins with "=?".
 */
private const val FILENAME_PATTERN           = "filename=\"((?!=\\?).*?)\""
/**
 * Splits an extended value of the form charset'language'value into group 1, the charset, and group
 * 2, the percent-encoded name; the language part between the quotes is skipped.
 */
private const val UTF_VALUE_PATTERN          = "(.*?)'.*?'(.*?)$"
/**
 * Captures everything after filename*= up to the end of the segment; the ";" alternative never
 * fires here, because segments are split on ";" before matching.
 */
private const val FILENAME_UTF_PATTERN       = "filename\\*=(.*?)$|;"

private const val REPORT_EVENT = "Report Generated"
private const val REPORT_EVENT_OBJECT_TYPE = "report-generated-object"
private const val REPORT_EVENT_REPORT_TYPE = "report-generated-type"

/**
 * Module-level handle on the analytics logger, used only by logReportEvent.
 */
private val logger = AnalyticsLogger

fun getLanguageFromCachedReportValues(
    cachedReportValues: HashMap<String, *>,
    reportLanguages: MutableList<String>
): String? {
    // Returns null when no language was cached, so getReportLanguage moves on to its next source;
    // a cached value must be a String for the cast to hold.
    return if (cachedReportValues.containsKey(SELECTED_LANGUAGE_KEY)) {
        val language = cachedReportValues[SELECTED_LANGUAGE_KEY] as String
        // A cached language counts only if it is still one of the template's languages.
        getLanguageFromReportLanguages(reportLanguages, language)
    } else {
        null
    }
}

/**
 * Compares without case and returns the list's own spelling, e.g. "DE" against ["de", "fr"] gives
 * "de"; a null or empty language, or no match, gives null.
 */
fun getLanguageFromReportLanguages(reportLanguages: MutableList<String>, language: String?): String? {
    var reportLanguage: String? = null
    if (language.isNotNullOrEmpty()) {
        for (currentLanguage in reportLanguages) {
            if (currentLanguage.equals(language, ignoreCase = true)) {
                reportLanguage = currentLanguage
                break
            }
        }
    }
    return reportLanguage
}

fun getLanguageFromBusinessPartner(
    reportLanguages: MutableList<String>,
    objectType: String?,
    objectId: String?
): String? {
    var language: String? = null
    // Both type and id are required; without them no partner lookup is attempted and null is
    // returned.
    if (objectId.isNotNullOrEmpty() && objectType.isNotNullOrEmpty()) {
        val partner = getBusinessPartnerFromObject(objectType!!, objectId!!)
        if (partner != null) {
            language = getLanguageFromReportLanguages(reportLanguages, partner.language)
        }
    }
    return language
}

fun getBusinessPartnerFromObject(objectType: String, objectId: String): DTOBusinessPartner? {
    var partner: DTOBusinessPartner? = null
    // Object types are compared with DtoObjectType names ignoring case; a type not listed here
    // leaves the partner null.
    when {
        objectType.equals(DtoObjectType.BUSINESSPARTNER.name, true) -> {
            partner = DTOBusinessPartner(objectId)
        }
        objectType.equals(DtoObjectType.ACTIVITY.name, true) -> {
            partner = DTOActivity(objectId).businessPartner
        }
        objectType.equals(DtoObjectType.SALESOPPORTUNITY.name, true) -> {
            partner = DTOSalesOpportunity(objectId).businessPartner
        }
        objectType.equals(DtoObjectType.SERVICECALL.name, true) -> {
            partner = DTOServiceCall(objectId).businessPartner
        }
        objectType.equals(DtoObjectType.SALESORDER.name, true) -> {
            partner = DTOSalesOrder(objectId).businessPartner
        }
        objectType.equals(DtoObjectType.SALESQUOTATION.name, true) -> {
            partner = DTOSalesQuotation(objectId).businessPartner
        }
        objectType.equals(DtoObjectType.EQUIPMENT.name, true) -> {
            partner = DTOEquipment(objectId).businessPartner
        }
        objectType.equals(DtoObjectType.CHECKLISTINSTANCE.name, true) -> {
            // a checklist takes the business partner of the object it is attached to
            val checklistInstanceDtoData = DTOChecklistInstance(objectId)
            // The checklist's parent type and id feed a recursive call, so the partner comes from
            // whatever object the checklist hangs on, even another checklist.
            val newObjectType = checklistInstanceDtoData.objectType
            val newObjectId = checklistInstanceDtoData.objectId
            if (newObjectType.isNotNullOrEmpty() && newObjectId.isNotNullOrEmpty()) {
                partner = getBusinessPartnerFromObject(newObjectType!!, newObjectId!!)
            }
        }
    }
    return partner
}

fun getLanguagesFromInline(langContainer: InlineContainer) : ArrayList<String> {
    // The container's inline list is cast to StringValue items; every code is lowercased so later
    // case-insensitive lookups and cached values line up.
    val inline = langContainer.inline as List<StringValue>
    val languages = ArrayList<String>(inline.size)
    inline.forEach { language ->
        languages.add(language.value.toLowerCase(false))
    }
    return languages
}

fun getFormatFromCachedReportValues(
    tps: ArrayList<StringValue>,
    cachedReportValues: HashMap<String, Any>
): String? {
    return if (cachedReportValues.containsKey(SELECTED_FORMAT_KEY)) {
        // A cached extension is mapped to an attachment type first; CANNOT_PICK means it names no
        // known format.
        val cachedFormat = cachedReportValues[SELECTED_FORMAT_KEY] as String
        val attachmentType = EnumAttachmentType.getByExtension(cachedFormat)
        if (attachmentType == EnumAttachmentType.CANNOT_PICK) {
            null
        } else {
            // The format is returned only if the template's own format list offers the type's
            // extension, so a choice cached for another template is dropped.
            val filteredList = tps.filter { format -> format.value.equals(attachmentType.extension, ignoreCase = true) }
            if (filteredList.isNotEmpty()) attachmentType.extension else null
        }
    } else {
        null
    }
}

/**
 * Reads the serialized map of cached report choices; a missing or unreadable file gives a new
 * empty map, so callers can always query it.
 */
fun getStringObjectHashMap(cacheFilePatch: String): HashMap<String, Any> {
    val cacheFile = File(cacheFilePatch)
    if (cacheFile.exists()) {
        val cachedValues = IOUtilities.readSerializableFromFile(cacheFile.absolutePath)
        if (cachedValues != null) {
            return cachedValues as HashMap<String, Any>
        }
    }
    return HashMap(0)
}

/**
 * For example objectType "ServiceCall" and templateId "T1" give "Input_ServiceCall_T1.dat".
 */
fun getReportCachedValuesFileName(objectType: String, templateId: String): String {
    return REPORT_FILE_PREFIX + objectType + REPORT_FILE_SEPARATOR + templateId + REPORT_FILE_EXTENSION
}

/**
 * Object-level variant without a template id, e.g. "Input_ServiceCall.dat".
 */
fun getObjectCachedValuesFileName(objectType: String): String {
    return REPORT_FILE_PREFIX + objectType + REPORT_FILE_EXTENSION
}

fun getSelectedLanguageLocale(languageField: TextView?): String? {
    // The language code travels in the view's tag, not its text; a missing view or a non-String
    // tag yields String.empty().
    return if (languageField?.tag is String) {
        val tag = languageField.tag as String
        tag
    } else {
        String.empty()
    }
}

fun bindImage(
    logoView: ReportByteRowView,
    originImageInfo: String,
    objectId: String?,
    uiScope: CoroutineScope,
    compressionFormat: Bitmap.CompressFormat
): Job {
    // The returned Job belongs to uiScope, so cancelling that scope also stops the file copy and
    // bitmap load.
    return uiScope.launch(DispatcherProvider.IO) {
        // An input that is not an existing file path is handled as image data to be copied into
        // app storage.
        val isImageNotSaved = !FileUtil.isFileExist(originImageInfo)
        // Without an object id, a freshly generated unique id keeps the copied file's name
        // distinct.
        val newObjectId = objectId ?: JavaUtils.newUniqueId(false)
        val originalPath = if (isImageNotSaved) {
            createTempFile(originImageInfo, newObjectId, compressionFormat)
        } else {
            originImageInfo
        }
        // originImageInfo is passed on unchanged so the view keeps both the original input and the
        // stored path.
        setBitmap(originImageInfo, originalPath, logoView, uiScope)
    }
}

@WorkerThread
private suspend fun setBitmap(
    originImageInfo: String,
    tempFilePath: String,
    logoView: ReportByteRowView,
    uiScope: CoroutineScope
) {
    val file = File(tempFilePath)
    val context = logoView.context

    // The logo is decoded as a square preview sized from the logo_preview_size dimension,
    // converted to pixels.
    val pixelSize = dpToPx(context, R.dimen.logo_preview_size)
    val preferredImage = ImageDimensions(pixelSize, pixelSize).apply {
        fallbackScaleType = ScaleType.Calculated
    }
    // If loading fails the view is left untouched; only a decoded bitmap leads to the UI update.
    loadBitmap(file, preferredImage, false)?.let { bitmap ->
        withContext(uiScope.coroutineContext) {
                logoView.apply {
                // objectForStore holds the app-storage copy, while originMediaFile keeps the
                // caller's original input.
                objectForStore = tempFilePath
                originMediaFile = originImageInfo
                setImageBitmap(bitmap)
            }
        }
    }
}

@WorkerThread
private fun createTempFile(
    originImageInfo: String,
    objectId: String,
    compressionFormat: Bitmap.CompressFormat
): String {
    // Base64 image data is first written to a temporary file; an ordinary path passes through
    // unchanged.
    val originalPath = originImageInfo.checkPathIsBase64Bitmap(compressionFormat)
    // The stored name joins the source name without extension and the object id, e.g. "logo.png"
    // with id "42" gives "logo_42".
    val fileName = File(originalPath).nameWithoutExtension + REPORT_FILE_SEPARATOR + objectId
    // The copy is registered with EnumAttachmentType.PNG whatever compressionFormat was used for
    // the temporary file.
    return IOUtilities.copyAttachmentToGalderelPackage(originalPath, EnumAttachmentType.PNG, fileName)
}

/**
 * If the string is a base64 encoded image, writes it to a temporary file and returns that path;
 * otherwise returns the string itself.
 */
private fun String.checkPathIsBase64Bitmap(compressionFormat: Bitmap.CompressFormat): String {
    var path = this

    // The whole string is decoded as base64; only if those bytes form a bitmap is it treated as
    // image data.
    val imageArray = JavaUtils.fromBase64AsByteArray(this)
    val bitmap = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.size)

    if (bitmap != null) {
        path = TemporaryStorageComponent.createTmpFile(true)
        writeToFile(File(path), bitmap, compressionFormat)
        // The bitmap is recycled once written, because only the file path leaves this function.
        bitmap.recycle()
    }
    return path
}

fun pickPickLanguageTextItems(
    selectedValue: String?,
    languages: InlineContainer?
): ArrayList<TextArrayPickerItem> {
    // Each language code becomes a picker item showing its language name, keeping the code as
    // value and the current selection; a null container gives an empty list.
    val list = ArrayList<TextArrayPickerItem>()
    (languages?.inline as Iterable<StringValue>?)?.forEach { codeItem ->
        val languageName = Language.getLanguageNameByCode(codeItem.value)
        list.add(TextArrayPickerItem(languageName, codeItem.value, selectedValue))
    }
    return list
}

fun pickPickFormatTextItems(
    selectedValue: String?,
    types: InlineContainer?
): ArrayList<TextArrayPickerItem> {
    // Formats are shown and stored by the same value; a null container gives an empty list.
    val list = ArrayList<TextArrayPickerItem>()
    (types?.inline as ArrayList<StringValue>?)?.forEach {
        list.add(TextArrayPickerItem(it.value, it.value, selectedValue))
    }
    return list
}

fun createFilePath(
    fileName: String,
    selectedFormat: EnumAttachmentType
): String {
    val sb = StringBuilder()
    sb.append(fileName)
    if (selectedFormat != EnumAttachmentType.CANNOT_PICK) {
        sb.append(".")
        // The extension comes from the enum name in lowercase, e.g. PDF turns "report" into
        // "report.pdf"; CANNOT_PICK adds no extension.
        sb.append(selectedFormat.name.toLowerCase(false))
    }
    val path = FileUtil.getReportCachedFilePath(sb.toString())
    // Any file already at the path is deleted, so the caller always writes a new report there.
    FileUtil.deleteFile(path)
    return path
}

fun createHtmlPreviewFilePath(fileName: String): String {
    // Same as createFilePath but with a fixed ".html" extension for the preview.
    val path = FileUtil.getReportCachedFilePath(fileName + "." + "HTML".toLowerCase(false))
    FileUtil.deleteFile(path)
    return path
}

/**
 * Picks the first non-empty title from the SalesOrderReport string resource for the key, the
 * English translation, the JSON title and the built-in custom field labels, and falls back to the
 * raw key.
 */
fun getRegularDisplayTitle(elementKey: String, titleFromJson: String, enTranslation: String?): String {
    val regularKey = getRegularString(elementKey)
    // The English translation is used only when no string resource exists for the key.
    var displayTitle = if (regularKey.isNullOrEmpty() && enTranslation.isNotNullOrEmpty()) enTranslation else regularKey
    displayTitle = if (displayTitle.isNullOrEmpty()) titleFromJson else displayTitle
    if (displayTitle.isNullOrEmpty()) {
        // For example "note", with no resource, no English text and an empty JSON title, gets the
        // Export_Settings_Note_L translation.
        displayTitle = getCustomInputFieldString(elementKey)
    }
    return if (displayTitle.isNotNullOrEmpty()) displayTitle!! else elementKey
}

private fun getCustomInputFieldString(regularKey: String): String? {
   // Only the title, note and companyLogo keys have built-in labels; they match without case.
   return when{
       FIELD_NAME_TITLE.equals(regularKey, true) -> Language.trans(R.string.Export_Settings_Custom_Title_L)
       FIELD_NAME_NOTE.equals(regularKey, true)-> Language.trans(R.string.Export_Settings_Note_L)
       FIELD_NAME_COMPANYLOGO.equals(regularKey, true)-> Language.trans(R.string.Export_Settings_Logo_L)
       else-> null
   }
}

private fun getRegularString(regularKey: String?): String? {
    var formattedKey = regularKey
    if (regularKey.isNotNullOrEmpty()) {
        // capitalize the first character of the key
        formattedKey = regularKey!!.replaceFirst(regularKey.substring(0, 1).toRegex(), regularKey.substring(0, 1).toUpperCase(false))
    }
    @Suppress("SpellCheckingInspection")
    val stringResourceName = String.format("SalesOrderReport_%s_L", formattedKey)
    val resourceId = AndroidUtils.getStringResId(stringResourceName)
    // A resource id of zero or less means no such string exists, and null lets the caller try its
    // next source.
    return if (resourceId > 0) Language.trans(resourceId) else null
}

fun getFormatType(type: String, format: String): PDFReportViewFactory.ReportTypes {
    // Branch order matters: the string types with a specific format are checked before plain
    // STRING, so "string" with a date format becomes DATE, while "string" with an unknown format
    // falls to STRING.
    return when {
        PDFReportViewFactory.ReportTypes.BOOLEAN.format.equals(type, true) -> PDFReportViewFactory.ReportTypes.BOOLEAN
        PDFReportViewFactory.ReportTypes.INTEGER.format.equals(type, true) -> PDFReportViewFactory.ReportTypes.INTEGER
        PDFReportViewFactory.ReportTypes.NUMBER.format.equals(type, true) -> PDFReportViewFactory.ReportTypes.NUMBER
        PDFReportViewFactory.ReportTypes.OBJECTREF.format.equals(type, true) -> PDFReportViewFactory.ReportTypes.OBJECTREF
        // For BOOLEAN, INTEGER, NUMBER and OBJECTREF only the type counts; the format is used only
        // for string fields.
        PDFReportViewFactory.ReportTypes.STRING.format.equals(type, true) && PDFReportViewFactory.ReportTypes.BYTE.format.equals(format, true) -> PDFReportViewFactory.ReportTypes.BYTE
        PDFReportViewFactory.ReportTypes.STRING.format.equals(type, true) && PDFReportViewFactory.ReportTypes.DATE.format.equals(format, true) -> PDFReportViewFactory.ReportTypes.DATE
        PDFReportViewFactory.ReportTypes.STRING.format.equals(type, true) && PDFReportViewFactory.ReportTypes.DATE_TIME.format.equals(format, true) -> PDFReportViewFactory.ReportTypes.DATE_TIME
        PDFReportViewFactory.ReportTypes.STRING.format.equals(type, true) && PDFReportViewFactory.ReportTypes.UUID.format.equals(format, true) -> PDFReportViewFactory.ReportTypes.UUID
        PDFReportViewFactory.ReportTypes.STRING.format.equals(type, true) -> PDFReportViewFactory.ReportTypes.STRING
        else -> PDFReportViewFactory.ReportTypes.UNSUPPORT
    }
}

fun createChooseTemplateIntent(
    context: Context,
    objectType: String,
    allowedReportTemplatesIds: List<String>? = null
): Intent {
    // A single ReflectArgs with all null parts is shared by the fragment and activity user info.
    val reflectArgs = arrayOf(ReflectArgs(null, null, null))
    // Starts from the template filter for the object type and drops deleted templates.
    var reportTemplateWhereClause =
        FilterUtils.addExcludeDeletedDtosFilter(
            DTOReportTemplateUtils.predicateFilterStmt(objectType)
        )

    if (!allowedReportTemplatesIds.isNullOrEmpty()) {
        // Each id is wrapped in single quotes and joined, e.g. ["a", "b"] gives "... AND id IN
        // ('a', 'b')"; a null or empty list keeps every template.
        val escapedIds = allowedReportTemplatesIds.joinToString(", ") { "'$it'" }
        reportTemplateWhereClause = "$reportTemplateWhereClause AND id IN ($escapedIds)"
    }

    val moduleListFragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(
            ReportTemplateListFragment::class.java, null, reflectArgs, null,
            reportTemplateWhereClause
        )

    val activityUserInfo = UserInfo.getActivityUserInfo(null, Language.trans(R.string.Export_Settings_Screen_Title), reflectArgs).apply {
        addModuleListFragmentUserInfo(moduleListFragmentUserInfo)
    }
    return Intent(context, ReportTemplateModuleContainer::class.java).apply {
        // The user info is stored under "general_user_info_key" as a Parcelable.
        putExtra("general_user_info_key", activityUserInfo as Parcelable)
    }
}

fun getSelectedFormat(formatEditTextView: TextView): EnumAttachmentType {
    val exportFormat = formatEditTextView.text.toString()
    return if (exportFormat.isNotNullOrEmpty()) {
        // The field text is read as a file extension; empty text gives CANNOT_PICK, the same value
        // createFilePath uses to add no extension.
        EnumAttachmentType.getByExtension(exportFormat)
    } else {
        EnumAttachmentType.CANNOT_PICK
    }
}

/**
 * Returns the contact's e-mail address first and full name second; the second value is the full
 * name, not a postal address.
 */
@WorkerThread
fun getMailAndAddressFromObjectType(objectType: String, objectId: String): Pair<String?, String?> {
    val contactPerson: DTOContact? = when {
        DtoObjectType.ACTIVITY.name.equals(objectType, true) -> {
            val activity = DTOActivity(objectId)

            val contact = activity.contact
            // An activity contact is used directly only when it has an e-mail address.
            if (contact != null && !contact.emailAddress.isNullOrEmpty()) {
                contact
            } else {
                // without an e-mail on the activity contact, fall back to the contact of the related service call
                val objectRef = activity.fetchObject()
                // Falls back to the service call contact only when the activity's linked object is
                // a service call; it is taken even if it has no e-mail, and otherwise the original
                // contact, possibly null, is kept.
                if (objectRef != null && DtoObjectType.SERVICECALL.name.equals(objectRef.objectType, ignoreCase = true)) {
                    val serviceCallData: DTOServiceCallData? = objectRef.relatedObject as DTOServiceCall?
                    serviceCallData?.contact
                } else contact
            }
        }
        objectType.equals(DtoObjectType.SALESOPPORTUNITY.name, true) -> {
            DTOSalesOpportunity(objectId).contact
        }
        objectType.equals(DtoObjectType.SERVICECALL.name, true) -> {
            DTOServiceCall(objectId).contact
        }
        objectType.equals(DtoObjectType.SALESORDER.name, true) -> {
            DTOSalesOrder(objectId).contact
        }
        objectType.equals(DtoObjectType.SALESQUOTATION.name, true) -> {
            DTOSalesQuotation(objectId).contact
        }
        else -> null
    }

    val emailAddress: String?
    val fullName: String?
    if(objectType.equals(DtoObjectType.BUSINESSPARTNER.name, true)) {
        val businessPartner = DTOBusinessPartner(objectId)
        emailAddress = businessPartner.emailAddress
        fullName = null
    } else {
        emailAddress = contactPerson?.emailAddress
        fullName =
            contactPerson?.fullName
    }
    return Pair(emailAddress, fullName)
}

fun getReportLanguage(
    objectType: String?,
    objectId: String?,
    languages: ArrayList<String>,
    cachedReportValues: HashMap<String, Any>
): String? {
    var reportLanguage: String? = null
    // The lookup chain runs only when there is a real choice: cached choice, then the business
    // partner's language, then the device locale, then English.
    if (languages.size > 1) {
        reportLanguage = getLanguageFromCachedReportValues(cachedReportValues, languages)
        if (reportLanguage.isNullOrEmpty()) {
            reportLanguage = getLanguageFromBusinessPartner(languages, objectType, objectId)
        }
        if (reportLanguage.isNullOrEmpty()) {
            reportLanguage = getLanguageFromReportLanguages(languages, AndroidUtils.getCurrentLocale().language)
        }
        if (reportLanguage.isNullOrEmpty()) {
            reportLanguage = getLanguageFromReportLanguages(languages, ENGLISH_LANGUAGE)
        }
    }

    // A missing match, or a single-language list, falls back to the first entry, e.g. ["de", "fr"]
    // with no match gives "de"; an empty list gives null.
    if (reportLanguage.isNullOrEmpty() && languages.isNotEmpty()) {
        reportLanguage = languages[0]
    }
    return reportLanguage
}

/**
 * Reads the file name from the Content-Disposition header; an encoded `filename*` value
 * is preferred over a plain `filename` value.
 */
fun getOverriddenFileName(response: HttpResponse): String? {
    // A response without a Content-Disposition header gives null.
    return response.contentDisposition?.let { rawContentDisposition ->
        val patterns = listOf(FILENAME_UTF_PATTERN, FILENAME_PATTERN).map { Pattern.compile(it) }
        var attachmentName: String? = null
        try {
            // For example "attachment; filename=\"a.pdf\"; filename*=UTF-8''my%20report.pdf"
            // splits into three segments, and each one is tried against both patterns.
            val filenames = rawContentDisposition.split(";").map { it.trim() }
            filenames.forEach { itemLine ->
                patterns.forEach { pattern ->
                    val matcher = pattern.matcher(itemLine)
                    if (matcher.find()) {
                        // A decoded extended name always replaces an earlier result, so it wins
                        // whichever order the segments come in; the example gives "my report.pdf".
                        if (pattern.pattern() == FILENAME_UTF_PATTERN) {
                            val filenameValue = matcher.group(1)
                            val matcherUtf8 =
                                Pattern.compile(UTF_VALUE_PATTERN, Pattern.CASE_INSENSITIVE)
                                    .matcher(filenameValue)
                            if (matcherUtf8.find()) {
                                val charset = matcherUtf8.group(1)
                                val encodedFileName = matcherUtf8.group(2)
                                try {
                                    // URLDecoder also turns "+" into a space; a charset the
                                    // runtime does not support is logged and skipped.
                                    attachmentName = URLDecoder.decode(encodedFileName, charset)
                                } catch (e: UnsupportedEncodingException) {
                                    AnalyticsLogger.logError(TAG, "can't decode value:$filenameValue", e)
                                }
                            }
                        } else {
                            // A plain quoted name is kept only if no name has been set, so it
                            // cannot replace a decoded extended one.
                            if (attachmentName == null) {
                                attachmentName = matcher.group(1)
                            }
                        }
                    }
                }
            }
        } catch (e: IllegalArgumentException) {
            AnalyticsLogger.logError(TAG, "can't process content disposition value:$rawContentDisposition", e)
        }
        attachmentName
    }
}

fun appendAllowedReportTemplates(statusDefinition: DTOServiceAssignmentStatusDefinition?, intent: Intent) {
    // The extra is added only for a non-empty template list; templates without an id are skipped,
    // so the stored list may still be empty.
    statusDefinition?.reportTemplates?.list?.let { list ->
        if (list.isNotEmpty()) {
            val listOfAllowedIds = ArrayList<String>(list.size)
            list.forEach { item ->
                item.id?.let {
                    listOfAllowedIds.add(it)
                }
            }
            intent.putStringArrayListExtra("allowed-report-templates", listOfAllowedIds)
        }
    }
}

@WorkerThread
fun getLogoAttachment(): DTOAttachment? {
    val compInfo = GalderelApplication.getCompanyInfo()
    if (compInfo != null) {
        // Logos are stored as attachments of the company object, keyed by its real GUID and the
        // COMPANY_LOGO category.
        val objectId = compInfo.realGuid()
        val repo = RepositoryProvider.getRepository()
        if (repo != null) {
            val condFields = arrayOf("objectId", "category")
            val condValues = arrayOf(objectId, COMPANY_LOGO)
            // The cursor is closed by use; only the first matching row is mapped, so extra logo
            // attachments are ignored.
            repo.simpleQuery(DTOAttachment::class.java, null, condFields, condValues)?.use {
                if (it.moveToFirst()) {
                    return DTOAttachment().apply { DBUtilities.setValuesOfObj(this, it) }
                }
            }
        }
    }
    // Null comes back when there is no company info, no repository, or no matching attachment.
    return null
}

fun logReportEvent(objectType: String, reportType: PrintAndSentReportType) {
    // Sends one event carrying the object type and the report type's enum name as properties.
    logger.logEvent(REPORT_EVENT,
        mapOf(
            REPORT_EVENT_OBJECT_TYPE to objectType,
            REPORT_EVENT_REPORT_TYPE to reportType.name
        ))
}

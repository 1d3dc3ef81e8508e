/*
 * Hosts the screen where a report template is chosen, its parameters filled in and a report
 * requested. initializeData reads the intent's UserInfo and extras, then initializeViews
 * preselects a template off the main thread, and showTemplate starts row setup, which ends in
 * setUpViewsWithTemplate. The save item launches executeReport through UnsyncedObjectsQuery, and
 * answers to the not-synced dialog arrive in onEvent, which either starts a sync or launches it
 * again. generatePdf gathers row values, writes the remembered values to cache files and calls
 * requestBuildReport. startPreviewActivity and finishWithReport then return the report.
 * dtoTemplate, cachedReportValues, rowViews, tempFilePath and awaitingSync carry state between
 * these steps.
 */
package com.galderel.android.modules.reportTemplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.StringValue
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.util.isAttachmentCached
import com.galderel.android.modules.reportPreview.ReportPreviewActivity
import com.galderel.android.picker.TextArrayPicker
import com.galderel.android.task.ReportAPITask
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.DialogButtonClickedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.IOUtilities
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.dialogs.MessageDialog
import com.galderel.android.widgets.descriptor.date.DateTimePickerUtils
import com.galderel.android.widgets.reportTemplate.AbstractReportRowView
import com.galderel.android.widgets.reportTemplate.PDFReportViewFactory
import com.galderel.android.widgets.reportTemplate.ReportByteRowView
import com.galderel.android.widgets.text.CustomFontTextView
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R
import java.io.Serializable
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

/**
 * Intent extra keys read in initializeData; EXTRA_KEY_OVERRIDDEN_FILE_NAME is also written into
 * the preview and result intents.
 */
const val EXTRA_KEY_TYPE = "type"
const val EXTRA_KEY_ALLOWED_REPORT_TEMPLATES = "allowed-report-templates"
const val EXTRA_KEY_AUTO_CONFIRM_PREVIEW = "auto-confirm-preview"
const val EXTRA_KEY_AUTO_GENERATE_REPORT = "autoGenerateReport"
const val EXTRA_KEY_OVERRIDDEN_FILE_NAME = "overridden-file-name"

/**
 * Read into unsyncObjectCountToExclude, defaulting to 0 when the caller sets nothing.
 */
const val GENERATE_REPORT_UNSYNCED_OBJECT_COUNT_TO_EXCLUDE =
    "GENERATE_REPORT_UNSYNCED_OBJECT_COUNT_TO_EXCLUDE"
/**
 * A serializable map merged into the request in generatePdf. It goes in after the auto-set
 * parameters, so it overrides them, and rows override it in turn.
 */
const val GENERATE_REPORT_REQUEST_PARAMS_KEY = "GENERATE_REPORT_REQUEST_PARAMS_KEY"
/**
 * Read into onSyncLaterSelected, which onEvent also sets when the user chooses to sync later.
 */
const val SYNC_LATER_SELECTED_KEY = "sync-later-selected"

// Action constant values
private const val ACTION_PICK_LANGUAGE = 153
/**
 * Request codes for startActivityForResult. onActivityResult picks its branch by code alone, so
 * every code must stay distinct.
 */
private const val ACTION_PICK_TEMPLATE = 152
private const val ACTION_PICK_FORMAT = 151
private const val ACTION_PICK_LOGO = 256
/**
 * A non-OK result under this code while awaitingSync closes the screen with RESULT_SYNC_CANCELLED.
 */
private const val PERFORM_SYNC_REQUEST_CODE = 103
private const val ACTION_PICK_DATE_OR_NUMBER = 257
private const val ACTION_PICK_OBJECT_REF = 258
private const val ACTION_PICK_SIGNATURE = 259

/**
 * Extra carrying the HTML preview path to ReportPreviewActivity.
 */
const val EXTRA_KEY_HTML_FILE_PATH = "html_file_path"
/**
 * Result code 2 differs from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
 * tell a declined sync apart.
 */
const val RESULT_SYNC_CANCELLED = 2

/**
 * onEvent ignores button events from any dialog without this tag.
 */
private const val REPORT_DATA_NOT_SYNCED_DIALOG_TAG =
    "MSG_DIALOG_TAG_ACTIVITY_NOT_SYNCED_OR_PROCESSED"
/**
 * generatePdf stores the template guid under this key in the per-object-type cache file, and
 * selectDefaultTemplate reads it back.
 */
const val TEMPLATE_ID_KEY = "templateId"

private const val TEMPLATE_OBJECTTYPE_ENUM_KEY = "enum"

/**
 * Keys looked up in each property object of the parameters schema by setUpViewsWithTemplate.
 */
private const val TEMPLATE_PROPERTY_ELEMENT_TYPE_KEY = "type"
private const val TEMPLATE_PROPERTY_ELEMENT_FORMAT_KEY = "format"
private const val TEMPLATE_OBJECTTYPE_KEY = "objectType"
private const val TEMPLATE_PROPERTY_ELEMENT_SIGNATURE_KEY = "signature"
private const val TEMPLATE_PROPERTIES_KEY = "properties"
private const val TEMPLATE_PROPERTY_ELEMENT_TRANSLATION_EN_KEY = "en"
private const val TEMPLATE_PROPERTY_ELEMENT_TITLE_KEY = "title"
private const val TEMPLATE_PROPERTY_ELEMENT_DESCRIPTION_KEY = "description"
private const val TEMPLATE_PROPERTY_ELEMENT_REMEMBER_KEY = "remember"
private const val TEMPLATE_PROPERTY_ELEMENT_TRANSLATIONS_KEY = "translations"
private const val TEMPLATE_PROPERTY_ELEMENT_DEFAULT_KEY = "default"
private const val TEMPLATE_PROPERTY_ELEMENT_MULTILINE_KEY = "multiLine"
/**
 * An OK result from the preview under this code calls finishWithReport.
 */
private const val ACTION_PREVIEW_REPORT = 260
/**
 * Tag of the progress dialog shown while the report is being built.
 */
private const val GENERATING_REPORT_DIALOG_TAG = "GENERATING_REPORT_DIALOG_TAG"
/**
 * Passed to ReportAPITask as its tag.
 */
private const val TAG = "PrintingContainer"

/**
 * Cloud report generator: the user picks a report template (the last one used for the object type
 * is preselected), its format and language, and fills the template's parameters (text, numbers,
 * switches, dates, a logo). Generating first checks that the data is synchronized, then asks the
 * cloud to build the report into a temporary file and shows it in the preview; confirming the
 * preview copies the report and finishes with it (path under "key_report_path_extra", template
 * under "key_report_extra", format under "extra_key_format"). The entered values are remembered
 * per object type and template.
 */
class PrintingContainer : BaseFragmentActivity() {

    /**
     * Puts the company logo into the remembered values of a newly loaded template when the user
     * has not chosen a logo of his own.
     */
    inner class ReportTemplateChangedInitializer {
        /**
         * A remembered logo under FIELD_NAME_COMPANYLOGO is kept as it is. Otherwise the logo
         * attachment's cached path is stored, but only if isAttachmentCached confirms it, so a
         * missing logo or file leaves the key absent.
         */
        fun setupCompanyLogoCachedValue(cachedValues: HashMap<String, Any>) {
            if (cachedValues.containsKey(FIELD_NAME_COMPANYLOGO)) {
                return
            }
            val logo = getLogoAttachment() ?: return
            if (isAttachmentCached(logo)) {
                cachedValues[FIELD_NAME_COMPANYLOGO] = logo.fetchAttachmentCachedFilePath()
            }
        }
    }

    /**
     * Counts the unsynced objects and goes on with the report (see executeReport).
     */
    inner class UnsyncedObjectsQuery {
        /**
         * Each call launches a new coroutine in the given scope and returns its Job.
         */
        fun execute(scope: CoroutineScope): Job = scope.launch { executeReport() }
    }

    /**
     * Remembered values keyed by schema key, plus SELECTED_FORMAT_KEY and SELECTED_LANGUAGE_KEY.
     * They seed the rows, the format view and the language view, and generatePdf updates them
     * before writing a copy to disk.
     */
    val cachedReportValues = HashMap<String, Any>()
    /**
     * A null or empty type skips preselection, so showTemplate shows the empty view straight away.
     */
    var objectType: String? = null
        private set
    private var objectId: String? = null
    /**
     * Base report name: the printing filename from UserInfo, otherwise the object type, otherwise
     * empty.
     */
    private var fileName: String = ""
    /**
     * The selected template. Null disables the generate menu item, shows the empty view and makes
     * generatePdf return early.
     */
    var dtoTemplate: DTOReportTemplate? = null
    /**
     * An empty list means every available template is allowed.
     */
    var allowedReportTemplatesIds: List<String> = emptyList()
        private set
    var autoGenerateReport = false
    var unsyncObjectCountToExclude = 0
        private set
    /**
     * Set to true before executeReport is launched again after the user chooses to sync later.
     */
    var onSyncLaterSelected = false
        private set
    /**
     * Jobs created by bindImageToView. The list is cleared whenever rows are rebuilt, so jobs of
     * removed rows drop out of it.
     */
    val bindImagesJobs: MutableList<Job> = ArrayList()
    /**
     * One instance serves the menu item, the dialog answer and sync completion.
     */
    val unsyncedObjectsQuery = UnsyncedObjectsQuery()

    /**
     * Set in generatePdf from createFilePath(fileName, format). finishWithReport copies the report
     * from here.
     */
    var tempFilePath: String? = null
        private set
    /**
     * Reset to null on every generatePdf.
     */
    var previewFilePath: String? = null
        private set
    /**
     * When set, this name replaces fileName in the preview and result intents.
     */
    var overriddenFileName: String? = null
        private set

    /**
     * DateTimePickedListener searches under this view for a date row by its key tag.
     */
    var detailRootLayout: ViewGroup? = null
        private set
    /**
     * Holds the parameter rows. It is hidden while a report is requested and shown again in
     * startPreviewActivity.
     */
    var mainContainer: ViewGroup? = null
        private set
    /**
     * The newest logo row built, or the logo row last tapped before the image picker opened.
     */
    var lastImageGroupRowView: ReportByteRowView? = null
        private set

    /**
     * Assigned in initializeData, which must run before anything reads it.
     */
    private lateinit var userInfo: UserInfo
    /**
     * Cancelled in onDestroy, so coroutines launched here stop with the activity.
     */
    private val uiScope = ScopeProvider.newScope()
    /**
     * Insertion order follows the schema order, so generatePdf checks rows in display order and
     * stops at the first missing required one.
     */
    private val rowViews = LinkedHashMap<String, View>()
    private var autoConfirmPreview = false
    private var hasCallingActivity = false
    /**
     * True only between the user accepting a sync and that sync completing or being cancelled.
     * onSyncCompleted and onActivityResult react only while it is set.
     */
    private var awaitingSync = false
    /**
     * Looked up from the object off the main thread; null reaches the preview callback as an empty
     * string.
     */
    private var emailAddress: String? = null
    private var fullName: String? = null
    /**
     * formatView text holds the format extension, while languageView keeps the language code in
     * its tag and the display name in its text.
     */
    private var formatView: TextView? = null
    private var languageView: TextView? = null

    override fun isSyncSupported(): Boolean = true

    override fun isNavigationDrawerEnabled(): Boolean = false

    /**
     * Caches the views that the other methods read through these fields.
     */
    override fun setContentView() {
        setContentView(R.layout.online_printing_settings_detail)
        detailRootLayout = findViewById(R.id.mReportTmpContainer)
        mainContainer = findViewById(R.id.main_container)
        formatView = findViewById(R.id.mExportFormat)
        languageView = findViewById(R.id.mExportLanguage)
    }

    override fun initializeData(savedInstanceState: Bundle?) {
        // A missing UserInfo falls back to an empty one, leaving objectType and objectId possibly
        // null.
        userInfo = intent.getParcelableExtra(UserInfo.GENERAL_USER_INFO_KEY) ?: UserInfo()
        objectType = userInfo.getString(UserInfo.DTO_RELATED_TYPE)
        objectId = userInfo.getString(UserInfo.DTO_RELATED_GUID)
        fileName = userInfo.getString(UserInfo.ATTACHMENT_PRINTING_FILENAME) ?: objectType.orEmpty()
        // A missing list becomes an empty one, meaning no restriction.
        allowedReportTemplatesIds = intent.getStringArrayListExtra(EXTRA_KEY_ALLOWED_REPORT_TEMPLATES).orEmpty()
        autoConfirmPreview = intent.getBooleanExtra(EXTRA_KEY_AUTO_CONFIRM_PREVIEW, false)
        autoGenerateReport = intent.getBooleanExtra(EXTRA_KEY_AUTO_GENERATE_REPORT, false)
        overriddenFileName = intent.getStringExtra(EXTRA_KEY_OVERRIDDEN_FILE_NAME)
        unsyncObjectCountToExclude = intent.getIntExtra(GENERATE_REPORT_UNSYNCED_OBJECT_COUNT_TO_EXCLUDE, 0)
        onSyncLaterSelected = intent.getBooleanExtra(SYNC_LATER_SELECTED_KEY, false)
        hasCallingActivity = intent.getBooleanExtra("hasCallingActivity", false)
    }

    override fun initializeViews() {
        title = Language.trans(R.string.Export_Settings_Screen_Title)
        findViewById<TextView>(R.id.mReportTemplateLabel).text = Language.trans(R.string.ReportTemplate_SingularName)
        findViewById<View>(R.id.mReportTemplateChooseContainer).setOnClickListener {
            // The chooser receives the allowed ids, so it can offer only those templates.
            startActivityForResult(
                createChooseTemplateIntent(this, objectType.orEmpty(), allowedReportTemplatesIds),
                ACTION_PICK_TEMPLATE
            )
        }
        findViewById<View>(R.id.mReportFormatGroup).setOnClickListener {
            // Items are built from the current text and the template's types. pickText opens
            // nothing when the list is empty.
            pickText(Language.trans(R.string.Export_Settings_Screen_Title), pickPickFormatTextItems(formatView?.text?.toString(), dtoTemplate?.types), ACTION_PICK_FORMAT)
        }
        findViewById<View>(R.id.mReportLanguageGroup).setOnClickListener {
            pickText(Language.trans(R.string.language), pickPickLanguageTextItems(languageView?.tag as? String, dtoTemplate?.languages), ACTION_PICK_LANGUAGE)
        }
        // Local copy so the null check holds inside the coroutine.
        val type = objectType
        if (type.isNullOrEmpty()) {
            showTemplate()
            return
        }
        // Preselection and the mail lookup run on the default dispatcher. The loading view and
        // showTemplate run only after both finish.
        uiScope.launch {
            showLoading(false, 0)
            withContext(DispatcherProvider.default) {
                selectDefaultTemplate()
                // Without an object id, the email and name stay null.
                objectId?.let { id ->
                    val (email, name) = getMailAndAddressFromObjectType(type, id)
                    emailAddress = email
                    fullName = name
                }
            }
            hideLoading(false, 0)
            showTemplate()
        }
    }

    /**
     * An empty item list returns without opening the picker. The picked item comes back under
     * SELECTED_PICKER_ITEM_KEY.
     */
    private fun pickText(title: String?, items: ArrayList<com.galderel.android.entities.TextArrayPickerItem>, requestCode: Int) {
        if (items.isEmpty()) {
            return
        }
        val pickerUserInfo = UserInfo.getPickerTextArrayUserInfo(title, arrayOf(ReflectArgs(String::class.java)), items)
        pickerUserInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_PICK)
        val intent = Intent(this, TextArrayPicker::class.java)
        intent.putExtra(UserInfo.GENERAL_USER_INFO_KEY, pickerUserInfo as Parcelable)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Shows the selected template, or the empty view when there is none.
     */
    private fun showTemplate() {
        val template = dtoTemplate
        // The empty view is shown only when there is no template.
        findViewById<View>(android.R.id.empty).visibility = if (template == null) View.VISIBLE else View.GONE
        findViewById<TextView>(android.R.id.empty).text = Language.trans(R.string.General_NoItems_M)
        findViewById<TextView>(R.id.mReportTemplateName).text = template?.name
        // Makes onCreateOptionsMenu run again so the generate item's enabled state follows the
        // template.
        invalidateOptionsMenu()
        if (template != null) {
            // Row setup runs in uiScope and gets a fresh ReportTemplateChangedInitializer.
            uiScope.launch { initializeReportTemplate(this, ReportTemplateChangedInitializer()) }
        } else {
            // Drops the old rows and their map entries so generatePdf finds nothing stale.
            mainContainer?.removeAllViews()
            rowViews.clear()
        }
    }

    fun setUpLanguageView() {
        // Templates without languages give an empty list.
        val languages = dtoTemplate?.languages?.let { getLanguagesFromInline(it) } ?: ArrayList()
        val language = getReportLanguage(objectType, objectId, languages, cachedReportValues)
        // The tag carries the language code read by getSelectedLanguageLocale and used to
        // preselect in the picker.
        languageView?.tag = language
        languageView?.text = language?.let { Language.getLanguageNameByCode(it) }
        findViewById<TextView>(R.id.mPrintingPDFLanguageLabel).text = Language.trans(R.string.language)
        // The group is hidden with no languages, and the arrow is shown only with two or more. A
        // single language shows the group but no arrow.
        findViewById<View>(R.id.mReportLanguageGroup).visibility = if (languages.isEmpty()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.mExportLanguageArrow).visibility = if (languages.size > 1) View.VISIBLE else View.INVISIBLE
    }

    @Suppress("UNCHECKED_CAST")
    fun setUpFormatView() {
        // Null types, or inline data that isn't an ArrayList of StringValue, give an empty list.
        val types = (dtoTemplate?.types?.inline as? ArrayList<StringValue>) ?: ArrayList()
        // Precedence is the remembered format, then the template's first type, then the PDF
        // extension. With nothing remembered and no types, the view shows the PDF extension.
        val format = getFormatFromCachedReportValues(types, cachedReportValues)
            ?: types.firstOrNull()?.value
            ?: EnumAttachmentType.PDF.extension
        formatView?.text = format
        // The arrow appears only when more than one format is offered.
        findViewById<View>(R.id.mExportFormatArrow).visibility = if (types.size > 1) View.VISIBLE else View.INVISIBLE
    }

    /**
     * One row per parameter of the template schema, in the schema's order, filled with the
     * remembered values; parameters the report sets itself (the object id, for example) get no row.
     */
    fun setUpViewsWithTemplate(parametersSchema: String?) {
        // Without mainContainer no rows are built.
        val container = mainContainer ?: return
        // Resetting views, map, jobs and the logo target together keeps rowViews matched to the
        // rows on screen.
        container.removeAllViews()
        rowViews.clear()
        bindImagesJobs.clear()
        lastImageGroupRowView = null
        // Passing null for the group activities means an objectIds property with an objectId
        // auto-set gets the single objectId.
        val content = ReportTemplateContent(parametersSchema, objectId, objectType, null)
        findViewById<TextView>(R.id.mPrintingMsgLabel).text = content.description
        for (element in content.elements) {
            val key = element.elementKey
            if (content.autoSetParameters.containsKey(key)) {
                continue
            }
            val schema = element.elementObject
            val translations = schema.optJSONObject(TEMPLATE_PROPERTY_ELEMENT_TRANSLATIONS_KEY)
            // The English title is passed to getRegularDisplayTitle alongside the plain title.
            val enTitle = translations?.optJSONObject(TEMPLATE_PROPERTY_ELEMENT_TRANSLATION_EN_KEY)
                ?.optString(TEMPLATE_PROPERTY_ELEMENT_TITLE_KEY)
            val title = getRegularDisplayTitle(key, schema.optString(TEMPLATE_PROPERTY_ELEMENT_TITLE_KEY), enTitle)
            // A remembered value wins over the schema default.
            val cached = cachedReportValues[key] ?: schema.opt(TEMPLATE_PROPERTY_ELEMENT_DEFAULT_KEY)
            val type = getFormatType(
                schema.optString(TEMPLATE_PROPERTY_ELEMENT_TYPE_KEY),
                schema.optString(TEMPLATE_PROPERTY_ELEMENT_FORMAT_KEY)
            )
            // Types other than those listed get no row and no map entry, so generatePdf never
            // sends them.
            val row: View = when (type) {
                PDFReportViewFactory.ReportTypes.BOOLEAN ->
                    ReportViewFactory.addBooleanGroup(title, cached as? Boolean, container, element.required)
                PDFReportViewFactory.ReportTypes.STRING, PDFReportViewFactory.ReportTypes.INTEGER,
                PDFReportViewFactory.ReportTypes.NUMBER, PDFReportViewFactory.ReportTypes.UUID ->
                    ReportViewFactory.addStringGroup(
                        title, cached?.toString(), container,
                        schema.optBoolean(TEMPLATE_PROPERTY_ELEMENT_MULTILINE_KEY, false), element.required
                    )
                PDFReportViewFactory.ReportTypes.BYTE -> addLogoRow(container, key, title, cached as? String, element.required)
                PDFReportViewFactory.ReportTypes.DATE, PDFReportViewFactory.ReportTypes.DATE_TIME ->
                    addDateRow(container, key, title, cached as? String, element.required,
                        type == PDFReportViewFactory.ReportTypes.DATE)
                else -> continue
            }
            // The key tag is what DateTimePickedListener searches for.
            row.tag = key
            rowViews[key] = row
        }
    }

    private fun addLabel(container: ViewGroup, title: String, required: Boolean) {
        container.addView(CustomFontTextView(this).apply {
            text = title
            // Required parameters get a red label, others a black one.
            setTextColor(if (required) android.graphics.Color.RED else android.graphics.Color.BLACK)
        })
    }

    private fun addLogoRow(container: ViewGroup, key: String, title: String, path: String?, required: Boolean): View {
        addLabel(container, title, required)
        val row = ReportByteRowView(this)
        row.isRequired = required
        row.onClearListener = LogoClearListener()
        row.setOnClickListener {
            // Recording the row before the picker opens marks it as the one the picked image
            // belongs to.
            lastImageGroupRowView = row
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            startActivityForResult(pick, ACTION_PICK_LOGO)
        }
        row.setOnLongClickListener {
            row.clear()
            true
        }
        // The logo row takes the full width with its height wrapping the content.
        container.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The newest logo row becomes the default target.
        lastImageGroupRowView = row
        if (path.isNotNullOrEmpty()) {
            // isNewPick is false here, so bindImage receives objectId.
            bindImageToView(path!!, row, false)
        }
        return row
    }

    private fun addDateRow(container: ViewGroup, key: String, title: String, value: String?, required: Boolean, dateOnly: Boolean): View {
        addLabel(container, title, required)
        val row = DateReportRowView(this)
        row.isRequired = required
        row.setValue(value)
        row.setOnClickListener {
            val descriptor = DateTimeDescriptor(dateOnly)
            // The picker starts from the value passed in when the row was built.
            val rowUserInfo = UserInfo.getDateTimePickerUserInfo(ReflectArgs(null, String::class.java, value))
            // Requests ISO 8601 output only for date-time rows.
            rowUserInfo.putInfo("iso8601_format", !dateOnly)
            // Lets DateTimePickedListener find this row by its tag.
            rowUserInfo.putInfo("template_report_element_key", key)
            descriptor.userInfo = rowUserInfo
            val listener = DateTimePickedListener(descriptor, rowUserInfo, this)
            if (dateOnly) {
                // Both pickers get the current time.
                DateTimePickerUtils.pickDate(this, descriptor, System.currentTimeMillis(), true, listener)
            } else {
                DateTimePickerUtils.pickDateTime(this, descriptor, System.currentTimeMillis(), 1, listener)
            }
        }
        container.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return row
    }

    /**
     * Loads the image into the logo row; pending loads are awaited before a report is generated.
     */
    fun bindImageToView(originalFilePath: String, logoView: ReportByteRowView?, isNewPick: Boolean): Job? {
        // A null view returns null and nothing is tracked.
        val view = logoView ?: return null
        // New picks pass null instead of objectId to bindImage, and images are encoded as PNG.
        val job = bindImage(view, originalFilePath, if (isNewPick) null else objectId, uiScope, Bitmap.CompressFormat.PNG)
        bindImagesJobs.add(job)
        return job
    }

    fun showPickedLogo(selectedLogoPath: String) {
        // copyPickedLogo calls this on the main dispatcher.
        bindPickedLogo(selectedLogoPath)
    }

    /**
     * Collects the parameters, remembers them and asks the cloud for the report.
     */
    fun generatePdf() {
        // With no template nothing is sent.
        val template = dtoTemplate ?: return
        val parameters = HashMap<String, Any>()
        val content = ReportTemplateContent(template.parametersSchema, objectId, objectType, null)
        // Auto-set entries with null values are left out.
        content.autoSetParameters.forEach { (key, value) -> if (value != null) parameters[key] = value }
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra(GENERATE_REPORT_REQUEST_PARAMS_KEY) as? HashMap<String, Any>)?.let { parameters.putAll(it) }
        for ((key, row) in rowViews) {
            val value = rowValue(row)
            // A required row whose value is null or prints as an empty string shows a warning and
            // stops. Rows checked before it have already changed cachedReportValues in memory, but
            // nothing is written or sent.
            if (isRowRequired(row) && (value == null || value.toString().isEmpty())) {
                MessageDialog.Builder()
                    .setTitle(Language.trans(R.string.General_Warning_L).orEmpty())
                    .setMessage(Language.trans(R.string.General_AllFieldRequired_L).orEmpty())
                    .build()
                    .showAllowingStateLoss(supportFragmentManager, null)
                return
            }
            if (value == null) {
                // A null value removes the remembered value for that key.
                cachedReportValues.remove(key)
                continue
            }
            if (row is ReportByteRowView) {
                // Logo rows send the file content as Base64 and remember the original media file
                // path.
                parameters[key] = IOUtilities.readFromFileByBase64(value.toString())
                row.originMediaFile?.let { cachedReportValues[key] = it }
            } else {
                parameters[key] = value
                cachedReportValues[key] = value
            }
        }
        val format = getSelectedFormat(formatView!!)
        val language = getSelectedLanguageLocale(languageView)
        // The format is stored by extension and the language only when one is chosen.
        cachedReportValues[SELECTED_FORMAT_KEY] = format.extension
        language?.let { cachedReportValues[SELECTED_LANGUAGE_KEY] = it }
        val type = objectType.orEmpty()
        // A copy of all values goes into the per-template file, and only the template guid goes
        // into the per-object-type file.
        IOUtilities.writeSerializableIntoFile(
            HashMap(cachedReportValues),
            FileUtil.getReportCachedFilePath(getReportCachedValuesFileName(type, template.realGuid()))
        )
        IOUtilities.writeSerializableIntoFile(
            hashMapOf<String, Any>(TEMPLATE_ID_KEY to template.realGuid()),
            FileUtil.getReportCachedFilePath(getObjectCachedValuesFileName(type))
        )

        tempFilePath = createFilePath(fileName, format)
        // previewFilePath is cleared so that no earlier preview path remains.
        previewFilePath = null
        val reportEntity = ReportEntity().apply {
            setReportTemplate(template.realGuid())
            reportLanguage = language
            parameterMap = parameters
            reportType = format.name
            // Sends the device's time zone id.
            setReportTimeZone(TimeZone.getDefault().id)
        }
        logReportEvent(type, PrintAndSentReportType.JASPER)
        requestBuildReport(reportEntity)
    }

    /**
     * Views of any other kind give null.
     */
    private fun rowValue(row: View): Any? = when (row) {
        is AbstractReportRowView -> row.getValue()
        is ReportViewFactory.DataInterface -> row.value
        else -> null
    }

    /**
     * Views of any other kind count as not required.
     */
    private fun isRowRequired(row: View): Boolean = when (row) {
        is AbstractReportRowView -> row.isRequired
        is ReportViewFactory.DataInterface -> row.isRequired
        else -> false
    }

    /**
     * Sends the report request; the report is written into [tempFilePath] and then previewed.
     */
    fun requestBuildReport(reportEntity: ReportEntity) {
        // When reportType maps to no supported type, the format shown in formatView is used.
        val format = EnumAttachmentType.getByExtension(reportEntity.reportType)
            .takeIf { it != EnumAttachmentType.CANNOT_SUPPORT } ?: getSelectedFormat(formatView!!)
        // The rows stay hidden while the generating dialog is up.
        mainContainer?.visibility = View.GONE
        val dialog = MessageDialog.Builder()
            .setMessage(Language.trans(R.string.General_GenerateReport_L).orEmpty())
            .build()
        dialog.showAllowingStateLoss(supportFragmentManager, GENERATING_REPORT_DIALOG_TAG)
        val callback = PreviewReportCallback(
            dialog, this, this, format, emailAddress.orEmpty(), fullName.orEmpty(),
            PreviewReportExceptionHandler(this, reportEntity)
        )
        // The callback and tempFilePath must be set before the request starts.
        ReportAPITask(TAG).apply { setCallback(callback, tempFilePath) }.startRequestReportAPI(reportEntity)
    }

    fun startPreviewActivity(previewContext: PreviewIntentContext) {
        // Shows the rows again.
        mainContainer?.visibility = View.VISIBLE
        // With auto-confirm the preview is skipped and the report is returned at once.
        if (autoConfirmPreview) {
            finishWithReport()
            return
        }
        val preview = Intent(previewContext.activity, ReportPreviewActivity::class.java).apply {
            putExtra(ReportPreviewActivity.EXTRA_KEY_FILE_PATH, previewContext.reportFilePath)
            putExtra(ReportPreviewActivity.EXTRA_KEY_TYPE, previewContext.reportFormat)
            putExtra(EXTRA_KEY_HTML_FILE_PATH, previewContext.htmlPreviewFilePath)
            // Falls back to fileName when the preview context carries no overridden name.
            putExtra(EXTRA_KEY_OVERRIDDEN_FILE_NAME, previewContext.overriddenFileName ?: fileName)
            putExtra(ReportPreviewActivity.EXTRA_KEY_EMAIL, previewContext.emailAddress)
            putExtra(ReportPreviewActivity.EXTRA_KEY_FULL_NAME, previewContext.fullName)
            putExtra(ReportPreviewActivity.EXTRA_KEY_ATTACH_ALLOWED, true)
        }
        previewContext.activity.startActivityForResult(preview, ACTION_PREVIEW_REPORT)
    }

    /**
     * Moves the generated report out of the temporary file and finishes with it.
     */
    private fun finishWithReport() {
        // The format is read from formatView at finish time.
        val format = getSelectedFormat(formatView!!)
        val name = overriddenFileName ?: fileName
        val reportData = Intent().apply {
            putExtra("key_report_extra", dtoTemplate as Parcelable?)
            putExtra("extra_key_format", format as Serializable)
            putExtra(EXTRA_KEY_OVERRIDDEN_FILE_NAME, name)
            // The same name also serves as the assignment id.
            putExtra("key_assignment_id", name)
            putExtra("hasCallingActivity", hasCallingActivity)
        }
        // The copy gets the name plus a new unique id, so repeated reports get distinct names.
        // FinishWithReportCallback receives the result intent.
        IOUtilities.copyAttachmentToGalderelPackage(
            tempFilePath, format, name + "_" + JavaUtils.newUniqueId(false),
            FinishWithReportCallback(reportData, this), uiScope
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.create_screen_menu, menu)
        // Only the generate item stays visible.
        menu.findItem(R.id.item_not_save)?.isVisible = false
        menu.findItem(R.id.item_save)?.apply {
            title = Language.trans(R.string.General_GenerateReport_L)
            // Enabled only once a template is selected.
            isEnabled = dtoTemplate != null
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_save) {
            // Hides the keyboard before the query starts.
            AndroidUtils.hideSoftInputFromWindow(this)
            unsyncedObjectsQuery.execute(uiScope)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Dialog answers arrive only while the activity is started.
        EventBusUtils.registerEventBus(this)
    }

    override fun onStop() {
        EventBusUtils.unregisterEventBus(this)
        super.onStop()
    }

    /**
     * Answer to the "data not synchronized" question of executeReport.
     */
    @Subscribe
    fun onEvent(event: DialogButtonClickedEvent) {
        // Events from other dialogs are ignored.
        if (event.dialogTag != REPORT_DATA_NOT_SYNCED_DIALOG_TAG) {
            return
        }
        when (event.which) {
            android.content.DialogInterface.BUTTON_POSITIVE -> {
                // Marks the sync as requested here, so its completion launches executeReport
                // again.
                awaitingSync = true
                startSyncIfNeeded(true, false)
            }
            android.content.DialogInterface.BUTTON_NEGATIVE -> {
                // Goes on without syncing, with the later-sync flag set.
                onSyncLaterSelected = true
                unsyncedObjectsQuery.execute(uiScope)
            }
        }
    }

    override fun onSyncCompleted(wasPerformed: Boolean) {
        super.onSyncCompleted(wasPerformed)
        // Only a sync started from the dialog leads to another executeReport.
        if (awaitingSync) {
            awaitingSync = false
            unsyncedObjectsQuery.execute(uiScope)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Leaving the sync screen without OK while a sync is awaited closes this screen with
        // RESULT_SYNC_CANCELLED.
        if (requestCode == PERFORM_SYNC_REQUEST_CODE && resultCode != Activity.RESULT_OK && awaitingSync) {
            awaitingSync = false
            setResult(RESULT_SYNC_CANCELLED)
            finish()
            return
        }
        // Any other cancelled pick changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // A newly picked template rebuilds the screen.
            ACTION_PICK_TEMPLATE -> DescriptorHandlerUtils.getObjectFromIntent(
                data, UserInfo.RESPONSE_OBJECT_KEY, DTOReportTemplate::class.java
            )?.let {
                dtoTemplate = it
                showTemplate()
            }
            ACTION_PICK_FORMAT -> (data?.getSerializableExtra("SELECTED_PICKER_ITEM_KEY") as? String)?.let {
                formatView?.text = it
            }
            ACTION_PICK_LANGUAGE -> (data?.getSerializableExtra("SELECTED_PICKER_ITEM_KEY") as? String)?.let {
                languageView?.tag = it
                languageView?.text = Language.getLanguageNameByCode(it)
            }
            // The copy runs on the IO dispatcher.
            ACTION_PICK_LOGO -> data?.data?.let { uri ->
                uiScope.launch(DispatcherProvider.IO) { copyPickedLogo(uri) }
            }
            // Returning OK from the preview finishes with the report.
            ACTION_PREVIEW_REPORT -> finishWithReport()
        }
    }

    override fun onBackPressed() {
        // Going back returns RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Stops every coroutine launched from this screen, including image bindings.
        ScopeProvider.cancel(uiScope)
        super.onDestroy()
    }

    /**
     * A date parameter: shows the picked date as text, which is also the value passed to the
     * report.
     */
    private class DateReportRowView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : AbstractReportRowView(context, attrs) {

        /**
         * This text is the date value passed to the report.
         */
        private var value: String? = null
        private val textView = CustomFontTextView(context)

        init {
            gravity = Gravity.CENTER_VERTICAL
            addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

        override fun getValue(): Any? = value

        /**
         * Keeps the stored value and the shown text the same.
         */
        override fun setValue(value: String?) {
            this.value = value
            textView.text = value
        }
    }
}

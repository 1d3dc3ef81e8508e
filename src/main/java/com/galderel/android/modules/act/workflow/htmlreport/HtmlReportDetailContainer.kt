/*
 * Shows an HTML report template in a WebView, checks it, and prints it to a PDF. On a background
 * coroutine it finds the template file in the report's directory, then loads it on the main thread
 * and enables Confirm once the page finishes loading. When Confirm is tapped, the page's own
 * validateReport function runs if the page defines one. Its JSON answer either shows the failure
 * reasons or lets generation go ahead. Generation prints the WebView to a per-report temp PDF,
 * adds page count labels, and then passes the path to a menu callback or to the preview screen. An
 * OK result from the preview screen returns the path, reportId and an optional activity ID to the
 * caller.
 */
package com.galderel.android.modules.act.workflow.htmlreport

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CancellationSignal
import android.print.generatePdfFileFromWebView
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.galderel.android.BaseActivity
import com.galderel.android.components.analytics.DynatraceAnalyticsLogger
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.featureflags.LaunchDarklyFeatureFlagProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.data.htmlreport.HtmlReportValidationResult
import com.galderel.android.entities.data.htmlreport.deleteDataJsFile
import com.galderel.android.entities.data.htmlreport.getHtmlReportDirectory
import com.galderel.android.entities.data.htmlreport.getHtmlReportPdfFile
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.modules.act.ActivityBatchListFilterData
import com.galderel.android.modules.act.putActivityBatchFilterToIntent
import com.galderel.android.modules.act.readActivityBatchFilterFromIntent
import com.galderel.android.modules.reportPreview.ReportPreviewActivity
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.EmailBuilder
import com.galderel.android.utilities.FileUtil
import com.galderel.android.widgets.TwoButtonsView
import com.galderel.android.widgets.loading.LoadingView
import com.galderel.extensions.empty
import com.galderel.extensions.toLowerCase
import com.google.gson.Gson
import com.sap.fsm.R
import com.sap.pdf.edit.PdfEditorProvider
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Same text as the "reportId" literal that getBaseIntent and onActivityResult write and
 * initializeData reads, so callers can read the extra with this constant.
 */
const val REPORT_ID_KEY = "reportId"

/**
 * Same text as the literal key under which onActivityResult returns the previewed PDF path to the
 * caller.
 */
const val HTML_REPORT_TEMP_PDF_PATH_KEY = "html_report_temp_pdf_path"

/**
 * Percent value that setupWebView assigns to textZoom.
 */
private const val WEB_VIEW_TEXT_ZOOM_DEFAULT = 100

private const val ANALYTICS_EVENT_DOCUMENT_INFO = "info"

/**
 * Same text as the event name that generatePDF logs with the file size and print info.
 */
private const val ANALYTICS_EVENT_GENERATED_PDF_FILE = "Generated PDF report file"

private const val ANALYTICS_EVENT_EMPTY_PDF_FILE = "Generated PDF report file is empty"

private const val ANALYTICS_EVENT_GENERATED_PDF_SIZE = "size"

private const val ANALYTICS_EVENT_EMPTY_PDF_FILE_PATH = "path"

/**
 * loadTemplateFile lowercases each file's extension before this lookup, so the entries must be
 * lowercase to match.
 */
internal val supportedExtensions = arrayListOf(
	EnumAttachmentType.HTML.extension,
	EnumAttachmentType.HTM.extension
)


/**
 * Open so that a subclass can override generatePDF and onPDFGenerated, and build its own intent
 * through getBaseIntent.
 */
open class HtmlReportDetailContainer : BaseActivity() {
    private lateinit var webView: WebView
    private lateinit var loadingView: LoadingView
    // Stays null when the layout has no bottom_view, and every use checks for null first.
    private var bottomView: TwoButtonsView? = null
    // Each generatePDF call cancels the previous signal and stores a new one, so a print started
    // by an earlier tap is cancelled.
    private var cancellationSignal: CancellationSignal? = null
    // Matched in onActivityResult to pick out the answer from the preview screen.
    private val previewReportRequestCode = 54323

    // Runs template loading and PDF post-processing; onDestroy cancels it through ScopeProvider.
    protected val ui = ScopeProvider.newScope()
    // An empty string when the intent has no extra. It is then used as-is for the template
    // directory, the PDF path and the data JS cleanup.
    protected var reportId = String.empty()
        private set
    private var activityBatchListFilterData: ActivityBatchListFilterData? = null
    private var toolbarDefaultElevation: Float = 0f

    override fun setContentView() {
        setContentView(R.layout.activity_html_report_detail_container)
    }

    override fun initializeData() {
        intent?.run {
            reportId = getStringExtra("reportId") ?: ""
            // This filter data is passed on to the preview screen in onPDFGenerated.
            activityBatchListFilterData = readActivityBatchFilterFromIntent(this)
        }
    }

    override fun initializeViews() {
        // The action bar's shadow moves to the bottom bar: its elevation is saved, set to 0 here,
        // and applied to the bottom view in setupBottomView.
        supportActionBar?.run {
            toolbarDefaultElevation = elevation
            elevation = 0f
        }

        loadingView = findViewById(R.id.loadingView)
        webView = findViewById(R.id.webview)

        // Hides the WebView (alpha 0) behind the spinner until onPageFinished or the
        // missing-template branch ends the loading state.
        updateLoading(true)

        setupWebView(webView)

        // The directory scan runs off the main thread, and the result comes back on main because
        // onReportTemplateFileLoaded touches views.
        ui.launch(DispatcherProvider.default) {
            val reportTemplateFile = loadReportTemplateFile()
            withContext(DispatcherProvider.main) {
                onReportTemplateFileLoaded(reportTemplateFile)
            }
        }
        // setupBottomView disables Confirm, and only onPageFinished enables it, so validation
        // never runs against a page that has not loaded.
        setupBottomView()
    }

    override fun isSyncSupported(): Boolean = false

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        MenuInflater(this).inflate(R.menu.attachment_viewing_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Both menu items print to PDF and pass the path to their callback instead of opening
            // the preview. They also skip the validateReport step that Confirm runs.
            R.id.attachment_open -> generatePDF(webView, ::openPdfReportExternally)
            R.id.attachment_send_email -> generatePDF(webView, ::sendPdfReportAsEmail)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun openPdfReportExternally(pdfPath: String) {
        AndroidUtils.openAttachmentWithAnExternalApplication(this, pdfPath, null)
    }

    private fun sendPdfReportAsEmail(pdfPath: String) {
        EmailBuilder().addAttachments(this, File(pdfPath)).send(this)
    }

    // Shows the spinner and makes the WebView invisible, or hides the spinner and fades the
    // WebView in over 300 ms.
    private fun updateLoading(show: Boolean) {
        if (show) {
            loadingView.show(100)
            webView.alpha = 0f
        } else {
            loadingView.hide(100)
            webView.animate().alpha(1f).setDuration(300L)
        }
    }

    // Returns null when the report directory is missing or holds no file with a supported
    // extension.
    private fun loadReportTemplateFile(): File? {
        return loadTemplateFile(getHtmlReportDirectory(reportId))
    }

    private fun onReportTemplateFileLoaded(reportTemplateFile: File?) {
        // A missing template stops the flow: loading ends, an alert appears, and cancelling the
        // alert calls finish, which also deletes the data JS file.
        if (reportTemplateFile == null) {
            updateLoading(false)
            AlertDialog.Builder(this)
                .setTitle(R.string.html_report_validation_failed_label)
                .setMessage(Language.trans(R.string.html_report_template_file_is_missing))
                .setOnCancelListener { finish() }
                .show()
        } else {
            webView.loadUrl(Uri.fromFile(reportTemplateFile).toString())
            // onPageFinished ends loading and enables Confirm. generatePDF later replaces this
            // client with a plain WebViewClient, so page loads after a successful print no longer
            // toggle these.
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    updateLoading(false)
                    updateConfirmButton(true)
                }
            }
        }
    }

    // If the layout has no bottom_view, nothing here runs and only the menu actions can produce a
    // PDF.
    private fun setupBottomView() {
        (findViewById<TwoButtonsView?>(R.id.bottom_view))?.run {
            bottomView = this
            hideAlternativeButton()
            elevation = toolbarDefaultElevation
            setMainButtonText(Language.trans(R.string.confirm))
            updateConfirmButton(false)
            setListener(object : TwoButtonsView.TwoButtonsViewListener {
                override fun onMainButtonClicked() {
                    // First asks the page whether validateReport exists; pages without it go
                    // straight to PDF generation.
                    isValidateReportMethodAvailable { isDefined ->
                        if (isDefined) {
                            validateReport()
                        } else {
                            onValidationPassed()
                        }
                    }
                }

                // Left empty because the alternative button is hidden above.
                override fun onAlternativeButtonClicked() {}
            })
        }
    }

    private fun updateConfirmButton(isEnabled: Boolean) {
        bottomView?.setMainButtonEnabled(isEnabled)
    }

    // The callback gets the function's return value as JSON text. Blank text counts as a broken
    // method, and the text null parses to null with Gson, which also ends in
    // showValidationMethodError.
    private fun validateReport() {
        webView.evaluateJavascript("validateReport();") { validationResponse ->
            when {
                validationResponse.isNullOrBlank() -> showValidationMethodError()
                else -> validationResponse.parseValidationResponse().run { handleValidationResponse(this) }
            }
        }
    }

    // The typeof test evaluates to a JSON boolean, so the callback receives the text true or
    // false, and anything but true counts as undefined.
    private fun isValidateReportMethodAvailable(callback: (Boolean) -> Unit) {
        webView.evaluateJavascript("typeof validateReport !== \"undefined\"") { result ->
            callback("true".equals(result, ignoreCase = true))
        }
    }

    private fun String.parseValidationResponse(): HtmlReportValidationResult? {
        return Gson().fromJson(this, HtmlReportValidationResult::class.java)
    }

    private fun handleValidationResponse(response: HtmlReportValidationResult?) {
        if (response == null) {
            showValidationMethodError()
        } else if (response.isValid) {
            onValidationPassed()
        } else {
            // Each reason is followed by a line break; for example, reasons A and B are shown on
            // two lines.
            val reasonsString = response.validationFailedReasons.fold(StringBuilder()) { sb, reason ->
                sb.append(reason).append("\n")
            }.toString()
            // Unlike the missing-template alert, this one leaves the activity open, so Confirm can
            // be tapped again.
            AlertDialog.Builder(this)
                .setTitle(R.string.html_report_validation_failed_label)
                .setMessage(reasonsString)
                .show()
        }
    }

    private fun showValidationMethodError() {
        AlertDialog.Builder(this)
            .setTitle(R.string.html_report_validation_failed_label)
            .setMessage(Language.trans(R.string.html_report_validation_failed))
            .show()
    }

    // With no callback, generatePDF ends in onPDFGenerated and the preview screen.
    private fun onValidationPassed() {
        generatePDF(webView)
    }

    // A subclass may replace the preview step. The default opens ReportPreviewActivity with
    // attaching allowed and the batch filter, and waits under previewReportRequestCode.
    protected open fun onPDFGenerated(tempPdfPath: String) {
        // Start previewing the generated PDF.
        Intent(this, ReportPreviewActivity::class.java).also { intent ->
            intent.putExtra("extra_key_file_path", tempPdfPath)
            intent.putExtra("extra_key_attach_allowed", true)
            intent.putExtra("type", EnumAttachmentType.PDF)
            putActivityBatchFilterToIntent(intent, activityBatchListFilterData)
            startActivityForResult(intent, previewReportRequestCode)
        }
    }

    // An OK result with a file path returns that path, reportId and, when present,
    // attach_to_activity_id to the caller, then closes. An OK result without a path leaves this
    // screen open.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == previewReportRequestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.run {
                        getStringExtra("extra_key_file_path")
                            ?.let {
                                val intent = Intent().apply {
                                    putExtra("html_report_temp_pdf_path", it)
                                    putExtra("reportId", reportId)
                                    this@run.getStringExtra("attach_to_activity_id")
                                        ?.let { putExtra("attach_to_activity_id", it) }
                                }

                                // Return the pdf path back to the previous screen.
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                    }
                }
                // A result code of 2 closes without setting a result, while any other code, such
                // as a cancel, leaves the screen open.
                2 -> finish()
            }
        }
    }

    // The coroutine scope is cancelled before the base class tears down.
    override fun onDestroy() {
        ScopeProvider.cancel(ui)
        super.onDestroy()
    }

    private fun showGenerationFailedError() {
        AlertDialog.Builder(this)
            .setTitle(R.string.General_Error_M)
            .setMessage(Language.trans(R.string.html_report_generation_failed))
            .show()
    }

    private fun showEmptyReportError() {
        AlertDialog.Builder(this)
            .setTitle(R.string.General_Error_M)
            .setMessage(Language.trans(R.string.html_report_empty))
            .show()
    }

    // A null callback sends the finished path to onPDFGenerated; a non-null one receives it
    // instead.
    protected open fun generatePDF(webView: WebView, callback: ((String) -> Unit)? = null) {
        val context = this
        showLoading(true, R.string.html_report_generating_pdf_report)

        // The PDF path is fixed per report, so a file from an earlier run is deleted before this
        // print writes to it.
        val tmpPdfFile = getHtmlReportPdfFile(reportId).also { FileUtil.deleteFile(it) }

        cancellationSignal?.cancel()
        cancellationSignal = CancellationSignal()

        // On success, the file work moves to the default dispatcher and UI updates switch back to
        // main. On failure, the lambda updates the UI directly.
        generatePdfFileFromWebView(webView, tmpPdfFile, cancellationSignal!!) { success, info ->
            if (success) {
                ui.launch(DispatcherProvider.default) {
                    // The same flag gates both this logging and the empty-file check below.
                    if (LaunchDarklyFeatureFlagProvider.isFeatureEnabled("android-empty-html-report-dialog-fsmcpb-92226", true)) {
                        DynatraceAnalyticsLogger.logEvent(
                            "Generated PDF report file",
                            "size",
                            FileUtil.getSize(tmpPdfFile).toString()
                        )
                        info?.let { DynatraceAnalyticsLogger.logEvent("Generated PDF report file", "info", it.toString()) }
                    }

                    // Page labels are added before the empty check, so a zero-byte file still goes
                    // through the editor. When the editor fails to load, the file stays as
                    // printed.
                    addPageNumberToEachPage(context, tmpPdfFile)

                    // With the flag off, a zero-byte file is not detected and goes on to the
                    // callback or preview like any other.
                    if (LaunchDarklyFeatureFlagProvider.isFeatureEnabled("android-empty-html-report-dialog-fsmcpb-92226", true) && FileUtil.getSize(tmpPdfFile) == 0L) {
                        DynatraceAnalyticsLogger.logEvent("Generated PDF report file is empty", "path", tmpPdfFile)

                        withContext(DispatcherProvider.main) {
                            context.hideLoading(false, 0)
                            showEmptyReportError()
                        }
                    } else {
                        withContext(DispatcherProvider.main) {
                            context.hideLoading(false, 0)
                            webView.webViewClient = WebViewClient()
                            // onPDFGenerated runs only when callback is null, because invoke
                            // returns Unit and not null whenever a callback exists.
                            callback?.invoke(tmpPdfFile) ?: onPDFGenerated(tmpPdfFile)
                        }
                    }
                }
            } else {
                context.hideLoading(false, 0)
                showGenerationFailedError()
            }
        }
    }

    // Each call to finish, including the missing-template alert and the preview results, removes
    // the report's data JS file first.
    override fun finish() {
        deleteDataJsFile(reportId)
        super.finish()
    }

    companion object {
        /**
         * Intent for this base screen; subclasses pass their own class to getBaseIntent and get
         * the same extras.
         */
        fun getHtmlReportPreviewIntent(context: Context, reportId: String, activityBatchListFilterData: ActivityBatchListFilterData?): Intent {
            return getBaseIntent(context, HtmlReportDetailContainer::class.java, reportId, activityBatchListFilterData)
        }

        fun getBaseIntent(context: Context, targetActivityClass: Class<out HtmlReportDetailContainer>, reportId: String, activityBatchListFilterData: ActivityBatchListFilterData?): Intent {
            return Intent(context, targetActivityClass).apply {
                putExtra("reportId", reportId)
                putActivityBatchFilterToIntent(this, activityBatchListFilterData)
            }
        }

        /**
         * Runs on the default dispatcher from generatePDF. Load, label, save and dispose happen
         * only when load returns true.
         */
        fun addPageNumberToEachPage(context: Context, pdf: String) {
            val pdfEditor = PdfEditorProvider.getPdfEditor(pdf, context)
            if (pdfEditor.load()) {
                pdfEditor.addPageCountLabel()
                pdfEditor.save()
                pdfEditor.dispose()
            }
        }

        @SuppressLint("SetJavaScriptEnabled")
        fun setupWebView(webView: WebView) {
            webView.settings?.run {
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                allowContentAccess = true
                allowFileAccess = true
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                // Text zoom is pinned at the default so the device font scale does not change the layout
                // printed to PDF.
                textZoom = WEB_VIEW_TEXT_ZOOM_DEFAULT
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
            webView.clearCache(true)
            webView.clearHistory()
        }

        // Returns the first file in the directory with a supported template extension.
        fun loadTemplateFile(directoryPath: String): File? {
            // A missing path or a plain file gives null. listFiles order is not defined, so with
            // several templates the one returned can vary.
            val directory = File(directoryPath)
            return when {
                directory.exists() && directory.isDirectory -> {
                    val files = directory.listFiles()
                    // listFiles returns null on an I/O error, and that also ends in null here.
                    val file = files?.find {
                        supportedExtensions.contains(it.extension.toLowerCase(false))
                    }
                    file
                }
                else -> null
            }
        }

        fun showFileNameEvaluationFailedWarning(context: Context) {
            Toast.makeText(context, R.string.report_file_name_evaluation_warning, Toast.LENGTH_SHORT).show()
        }
    }
}

/*
 * Previews an HTML report for a checkout activity and, once the main PDF exists, makes sure the
 * checklist PDFs were produced too before handing everything back to the caller. Intent extras are
 * read in initializeData, and the toolbar and status header are set up from them. generatePDF
 * starts the base PDF work and the checklist generator together. onPDFGenerated waits for that
 * same generator off the main thread, then either finishes with a result or shows a dialog
 * offering to retry or continue. The shared generator is released in onDestroy.
 */
package com.galderel.android.modules.act.workflow.htmlreport

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.data.htmlreport.getHtmlChecklistPDFsDirectory
import com.galderel.android.entities.data.htmlreport.getHtmlChecklistTemplateTempDirectory
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils
import com.galderel.android.modules.act.header.ActivityStaticHeaderView
import com.galderel.android.modules.act.workflow.htmlreport.checklists.ChecklistReportsGenerator
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.file.FileUtils
import com.galderel.extensions.empty
import com.sap.fsm.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CheckoutHtmlReportDetailContainer : HtmlReportDetailContainer() {
    //region Members
    private var actionBarTitle: TextView? = null
    private var actionBarSubtitle: TextView? = null
    /**
     * Stays null when the intent has no checkout activity id, in which case setupTopView leaves
     * the header unbound.
     */
    private var checkoutActivity: DTOActivity? = null
    /**
     * Stays empty if the extra is missing and is passed unchanged into the result.
     */
    private var targetActivityId: String = String.empty()
    /**
     * One generator per screen instance; generate, await, getFailedChecklists and release are all
     * called on it across the lifecycle.
     */
    private val checklistPDFsGenerator = ChecklistReportsGenerator()
    //endregion
    //region Overridden Functions
    override fun setContentView() {
        setContentView(R.layout.activity_html_report_preview_container)
        setupActionBar()
    }

    override fun initializeData() {
        // The base data is initialized before the extras specific to this screen are read.
        super.initializeData()
        intent?.apply {
            getStringExtra(CHECKOUT_ACTIVITY_ID)?.let {
                checkoutActivity = DTOActivity(it)
            }

            getStringExtra(TARGET_ACTIVITY_ID)?.let {
                targetActivityId = it
            }
        }
    }

    override fun initializeViews() {
        super.initializeViews()
        setupScreenTitle()
        setupScreenSubtitle()
        setupTopView()
    }

    private fun setupTopView() {
        // If the header view is absent, nothing happens; otherwise the timer is hidden and the
        // view is filled asynchronously.
        findViewById<ActivityStaticHeaderView>(R.id.steps_view)?.let { view ->
            view.elevation = 0f
            view.setTimerVisible(false)
            checkoutActivity?.let { activity ->
                ui.launch {
                    // Both lookups run on the default dispatcher; the pair comes back to the ui
                    // scope, so the view is touched only there.
                    val (statusDefinitions, activityStatus) = withContext(DispatcherProvider.default) {
                        Pair(
                                DTOServiceAssignmentStatusDefinitionUtils.getServiceAssignmentStatusDefinitionsForDisplay(activity),
                                DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(activity.id)
                        )
                    }

                    // With no status definitions there are no steps to draw, so the whole header
                    // is removed from layout.
                    if (statusDefinitions.isEmpty()) {
                        view.visibility = View.GONE
                    } else {
                        view.bindActivity(
                                activity = activity,
                                steps = statusDefinitions,
                                currentStep = activityStatus
                        )
                    }
                }
            }
        }
    }

    override fun generatePDF(webView: WebView, callback: ((tempPdfPath: String) -> Unit)?) {
        super.generatePDF(webView, callback)
        // Checklist generation starts right after the base call, so both run together;
        // onPDFGenerated later waits for the checklists.
        checklistPDFsGenerator.generate(this, reportId)
    }

    override fun onPDFGenerated(tempPdfPath: String) {
        ui.launch(DispatcherProvider.main) {
            showLoading(true, R.string.html_report_generating_checklist_pdf_reports)
            // await suspends until the checklist run ends; this happens on the default dispatcher
            // so the loading UI stays responsive.
            val failedChecklistPDFs = withContext(DispatcherProvider.default) {
                checklistPDFsGenerator.await()
                checklistPDFsGenerator.getFailedChecklists().also {
                    if (it.isEmpty()) {
                        // The temporary template directory is deleted only when every checklist
                        // succeeded; on failure it is kept until the user picks Continue.
                        FileUtil.deleteFile(getHtmlChecklistTemplateTempDirectory(reportId))
                    }
                }
            }

            hideLoading(false, 0)
            if (failedChecklistPDFs.isEmpty()) {
                setResultAndFinish(tempPdfPath)
            } else {
                onChecklistPDFsGenerationFailed(tempPdfPath, failedChecklistPDFs)
            }
        }
    }

    private fun onChecklistPDFsGenerationFailed(tempPdfPath: String, failedChecklists: List<String>) {
        // Builds one failed checklist name per line, e.g. ["A", "B"] gives "A\nB\n" for the dialog
        // text.
        val message = StringBuilder().apply {
            failedChecklists.forEach {
                append(it)
                append("\n")
            }
        }

        AlertDialog.Builder(this)
                .setTitle(Language.trans(R.string.General_Error_M))
                .setMessage(Language.trans(R.string.html_pdf_generation_failed_for_checklists, message.toString()))
                .setNegativeButton(Language.trans(R.string.General_Continue_L)) { _, _ ->
                    FileUtils.deleteFileAsync(getHtmlChecklistTemplateTempDirectory(reportId))
                    // Continue accepts the failures: the temp templates are removed asynchronously
                    // and the main PDF is returned anyway.
                    setResultAndFinish(tempPdfPath)
                }
                .setPositiveButton(Language.trans(R.string.try_again)) { _, _ ->
                    checklistPDFsGenerator.generate(this, reportId)
                    // Retry restarts generation and re-enters onPDFGenerated, which awaits the new
                    // run and may show this dialog again, looping until success or Continue.
                    onPDFGenerated(tempPdfPath)
                }
                .show()
    }

    private fun setResultAndFinish(tempPdfPath: String) {
        val intent = Intent().apply {
            // The result carries the target id, the main PDF path, the checklist PDFs directory
            // for this report and the report id, under a public key the caller reads.
            putExtra(
                    CHECKOUT_PDF_REPORT_GENERATION_RESULT,
                    CheckoutPDFReportGenerationResult(
                            targetActivityId = targetActivityId,
                            tempPdfPath = tempPdfPath,
                            checklistReportsDirPath = getHtmlChecklistPDFsDirectory(reportId),
                            reportId = reportId
                    )
            )
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        // The generator is released before the base teardown runs.
        checklistPDFsGenerator.release()
        super.onDestroy()
    }
    //endregion
    //region Private Functions
    private fun setupActionBar() {
        setSupportActionBar(findViewById(R.id.custom_toolbar))
        // The built-in title is hidden so the custom title and subtitle TextViews show instead.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        actionBarTitle = findViewById(com.galderel.R.id.action_bar_title)
        actionBarSubtitle = findViewById(com.galderel.R.id.action_bar_subtitle)
    }

    private fun setupScreenTitle() {
        actionBarTitle?.apply {
            val title = intent?.getStringExtra(SCREEN_TITLE)
            // A missing or blank title falls back to the translated default text.
            text = if (title.isNullOrBlank()) {
                Language.trans(R.string.General_GenerateReport_L)
            } else {
                title
            }
        }
    }

    private fun setupScreenSubtitle() {
        actionBarSubtitle?.apply {
            val subtitle = intent?.getStringExtra(SCREEN_SUBTITLE)
            if (subtitle.isNullOrBlank()) {
                visibility = View.GONE
                // apply is inline, so this return leaves setupScreenSubtitle, keeping the hidden
                // subtitle untouched.
                return
            }

            visibility = View.VISIBLE
            text = subtitle
            // Visibility and alpha are set explicitly here rather than relying on the layout's
            // initial values.
            alpha = 1f
        }
    }
    //endregion

    companion object {
        /**
         * Public so callers can read the result extra from the returned Intent.
         */
        const val CHECKOUT_PDF_REPORT_GENERATION_RESULT = "checkout_pdf_report_generation_result"
        const val CHECKOUT_PDF_REPORT_GENERATION_OPTION = "checkout_pdf_report_generation_option"

        private const val CHECKOUT_ACTIVITY_ID = "checkout_activity_id"
        private const val TARGET_ACTIVITY_ID = "target_activity_id"
        private const val SCREEN_TITLE = "screen_title"
        private const val SCREEN_SUBTITLE = "screen_subtitle"

        fun getHtmlReportPreviewIntent(
                context: Context,
                reportId: String,
                checkoutActivityId: String?,
                targetActivityId: String,
                screenTitle: String? = null,
                screenSubtitle: String? = null
        ): Intent {
            // A null title or subtitle is stored as a null extra, so the setup functions fall back
            // to their defaults.
            return HtmlReportDetailContainer
                    .getBaseIntent(context, CheckoutHtmlReportDetailContainer::class.java, reportId, null)
                    .putExtra(CHECKOUT_ACTIVITY_ID, checkoutActivityId)
                    .putExtra(TARGET_ACTIVITY_ID, targetActivityId)
                    .putExtra(SCREEN_TITLE, screenTitle)
                    .putExtra(SCREEN_SUBTITLE, screenSubtitle)
        }
    }
}

package com.galderel.android.modules.reportTemplate.printandsend

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DTOUtil
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.data.htmlreport.attachHtmlReportToTarget
import com.galderel.android.entities.data.htmlreport.isHtmlReportAllowed
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOSalesQuotation
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.util.DTOReportTemplateUtils
import com.galderel.android.entities.util.getLastUsedReportTemplate
import com.galderel.android.entities.util.isHTMLReport
import com.galderel.android.entities.util.markReportTemplateAsLastUsed
import com.galderel.android.modules.act.workflow.htmlreport.HtmlReportDetailContainer
import com.galderel.android.modules.act.workflow.htmlreport.printandsend.HtmlReportSettingsContainer
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.modules.reportTemplate.PrintingContainer
import com.galderel.android.modules.reportTemplate.ReportTemplateListFragment
import com.galderel.android.modules.reportTemplate.ReportTemplateModuleContainer
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.task.AddReportAsAttachmentTask
import com.galderel.android.task.ReportAsAttachmentData
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.utilities.dialogs.DialogTool
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.galderel.android.utilities.file.formatFileName

/**
 * `PrintAndSendComponent` is a reusable controller for handling the Print & Send workflow.
 * It manages report template selection, PDF generation decisions, and HTML report settings.
 */
class PrintAndSendComponent<T : DTOSyncObject> {

    /** Callback for regular PDF printing */
    interface Listener {
        fun onRegularPrintAndSend(fileName: String?)
    }

    interface PrintPdfUpdateParameter {
        fun onPrepareIntent(intent: Intent)
    }

    /**
     * Request codes separate this component's results in the host's onActivityResult; they must
     * not clash with other codes the host uses.
     */
    private val reportTemplateRequestCode = 43252
    private val htmlReportSettingsRequestCode = 43253
    private lateinit var configuration: PrintAndSendConfiguration

    /**
     * Every coroutine launched by this component runs in this scope, and onDestroy cancels it, so
     * pending callbacks do not reach a destroyed activity.
     */
    private val ui = ScopeProvider.newScope()

    /**
     * Starts the Print & Send workflow by checking if a previously used template exists.
     *
     * If an existing template is found, it is used automatically.
     * Otherwise, the [ReportTemplateListFragment] is launched to let the user choose.
     *
     * @param context The activity hosting this component.
     * @param configuration Metadata about the target object and report type.
     * @param listener Called for regular PDF printability.
     */
    fun start(
        context: BaseLoadingFragmentActivity,
        configuration: PrintAndSendConfiguration,
        listener: Listener,
    ) {
        // This is kept for onActivityResult, which returns early while configuration is still
        // unset.
        this.configuration = configuration

        // Template lookup reads storage, so it runs off the main thread; pickReportTemplate and
        // handleTemplate are then called on the main thread.
        ui.launch(DispatcherProvider.default) {
            val lastUsedReportTemplate =
                getLastUsedReportTemplate(configuration.targetObjectType)
            withContext(DispatcherProvider.main) {
                if (lastUsedReportTemplate == null) {
                    pickReportTemplate(context)
                } else {
                    handleTemplate(lastUsedReportTemplate, ui, context, listener)
                }
            }
        }
    }

    /**
     * Launches the [ReportTemplateListFragment] inside [ReportTemplateModuleContainer]
     * for the user to select a report template.
     *
     * @param context The calling activity.
     */
    fun pickReportTemplate(context: Activity) {
        val moduleContainerClass = ReportTemplateModuleContainer::class.java
        val title = Language.trans(R.string.ReportTemplate_SingularName)
        val userInfo = UserInfo.getActivityUserInfo(moduleContainerClass, title, null)

        userInfo.addModuleListFragmentUserInfo(
            ReportTemplateListFragment::class.java,
            title,
            null,
            null,
            DTOReportTemplateUtils.getSortStatement(),
            FilterUtils.addExcludeDeletedDtosFilter(
                DTOReportTemplateUtils.predicateFilterStmt(
                    configuration.targetObjectType,
                    !isHtmlReportAllowed(configuration.targetObjectClass) // Exclude HTML reports if not allowed
                )
            )
        )
        // The pick action type and the editing flag are read by ReportTemplateModuleContainer.
        userInfo.putInfo(
            "general_target_activity_action_type",
            UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_PICK
        )
        val intent = Intent(context, ReportTemplateModuleContainer::class.java).also {
            userInfo.putInfo(
                "general_target_activity_is_editing",
                true,
            )
            // The selected template comes back under "responseObject", which handleTemplate reads.
            it.putExtra("general_user_info_key", userInfo as Parcelable)
        }
        context.startActivityForResult(intent, reportTemplateRequestCode)
    }

    /**
     * Handles the result from report template picking, HTML report settings or printing.
     *
     * If user selected a template, it will handle accordingly.
     * For HTML reports, attaches the generated PDF to the target object in the background.
     */
    fun <T : DTOSyncObject> onActivityResult(
        context: BaseLoadingFragmentActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        listener: Listener,
        targetObject: T?,
        addReportListener: AddReportAsAttachmentTask.Listener,
    ) {
        // Both overloads share one path, and a null target skips attachment in the printing
        // branch.
        onActivityResult(
            context,
            requestCode,
            resultCode,
            data,
            listener,
            targetObject?.javaClass,
            targetObject?.realGuid(),
            addReportListener,
        )
    }

    fun <T : DTOSyncObject> onActivityResult(
        context: BaseLoadingFragmentActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        listener: Listener,
        targetObjectClass: Class<T>?,
        targetObjectId: String?,
        addReportListener: AddReportAsAttachmentTask.Listener,
    ) {
        // Results can arrive before start() ran, for example after the host was recreated;
        // configuration is lateinit, so reading it here would throw, and every branch below reads
        // it.
        if (!::configuration.isInitialized) {
            return
        }

        // A cancelled template pick does nothing here, which ends the workflow without printing.
        if (requestCode == reportTemplateRequestCode && resultCode == Activity.RESULT_OK) {
            handleTemplate(ui, context, data, listener)
        } else if (requestCode == htmlReportSettingsRequestCode) {
            // Cancelling the HTML settings screen returns the user to the template list instead of
            // ending the workflow.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val reportId = data.getStringExtra("reportId")
                // The activity where this HTML report is finally attached after it is generated.
                val targetActivityId = data.getStringExtra("attach_to_activity_id")
                // When a target activity id is returned, the report goes to that DTOActivity;
                // otherwise attachHTMLReport falls back to configuration.fetchTargetData with the
                // report id.
                val finalTargetActivityData =
                    if (targetActivityId != null) {
                        PrintAndSendConfiguration.TargetData(
                            DTOActivity::class.java,
                            targetActivityId,
                            null,
                            reportId,
                        )
                    } else {
                        // The target data is then fetched from the configuration.
                        null
                    }

                attachHTMLReport(
                    ui,
                    context,
                    data.getStringExtra("html_report_temp_pdf_path").orEmpty(),
                    reportId,
                    finalTargetActivityData
                )
            } else if (resultCode == Activity.RESULT_CANCELED) {
                pickReportTemplate(context)
            }
        } else if (requestCode == 126) {
            // Cancelling the print screen goes back to template selection, so the user can pick
            // another template.
            if (resultCode == Activity.RESULT_CANCELED) {
                pickReportTemplate(context)
            } else if (
                resultCode == Activity.RESULT_OK &&
                data != null &&
                !data.getBooleanExtra("hasCallingActivity", false) &&
                targetObjectClass != null &&
                targetObjectId != null
            ) {
                attachReport(context, targetObjectClass, targetObjectId, data, addReportListener)
            }
        }
    }

    /**
     * Attaches the generated report file to the target object as an attachment in the format given by [data].
     *
     * The method retrieves report metadata and target information from the provided [data] and stores the
     * attachment for the corresponding object through the repository.
     *
     * @param activity The activity initiating the attachment operation, used for UI updates and completion callbacks.
     * @param targetObjectId The ID of the target object to which the report should be attached.
     * @param data The result [Intent] containing metadata about the generated report (e.g., report template, path, format).
     * @param addReportListener A listener that is triggered when the attachment process completes.
     */
    fun <T : DTOSyncObject> attachReport(
        activity: BaseLoadingFragmentActivity,
        targetObjectClass: Class<T>,
        targetObjectId: String,
        data: Intent,
        addReportListener: AddReportAsAttachmentTask.Listener
    ) {
        val targetReportTemplate = data.getParcelableExtra(
            "key_report_extra"
        ) as DTOReportTemplate?

        val reportFilePath = data.getStringExtra("key_report_path_extra")

        // A missing or unexpected format ends the attachment below without an error.
        val reportFormat = data.getSerializableExtra("extra_key_format") as EnumAttachmentType?

        val fileName = data.getStringExtra("overridden-file-name")
            ?: targetReportTemplate
                ?.let {
                    // The file name comes from the template only when the result does not supply
                    // an "overridden-file-name".
                    DTOReportTemplateUtils.createReportFileNameForActivity(
                        it,
                        data.getStringExtra("key_assignment_id"),
                    )
                }
            ?: ""

        // Any missing piece makes this return quietly; no loading indicator has been shown yet, so
        // nothing needs to be hidden.
        if (reportFilePath == null || fileName.isEmpty() || reportFormat == null) {
            return
        }

        activity.showLoading(true, R.string.attachment_in_progress)
        ReportAsAttachmentData(
            reportFormat,
            targetObjectClass,
            targetObjectId,
            reportFilePath,
            fileName,
            null,
            null,
            null,
            null,
        ).let {
            ui.launch(DispatcherProvider.default) {
                // The attachment is written off the main thread; if no repository is available the
                // write is skipped, but the listener still gets onFinish.
                RepositoryProvider.getRepository()?.newOrUpdateObj(it.toAttachment())
                launch(DispatcherProvider.main) {
                    // The activity may have finished while the write ran; it is then not touched
                    // and the listener is not called.
                    activity.let { context ->
                        if (!context.isFinishing) {
                            context.hideLoading(true, R.string.attachment_in_progress)
                            addReportListener.onFinish(targetObjectId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Overload that extracts the selected [DTOReportTemplate] from an intent.
     */
    private fun handleTemplate(
        coroutineScope: CoroutineScope,
        context: BaseLoadingFragmentActivity,
        data: Intent?,
        listener: Listener,
    ) {
        val reportTemplate = DescriptorHandlerUtils.getObjectFromIntent(
            data,
            "responseObject",
            DTOReportTemplate::class.java,
        )
        handleTemplate(
            reportTemplate,
            coroutineScope,
            context,
            listener,
        )
    }

    /**
     * Handles the selected report template.
     * - If it is an HTML report and allowed, opens the HTML report settings.
     * - Otherwise, triggers regular PDF printing.
     */
    private fun handleTemplate(
        reportTemplate: DTOReportTemplate?,
        coroutineScope: CoroutineScope,
        context: BaseLoadingFragmentActivity,
        listener: Listener,
    ) {
        // A null template also takes the regular PDF path, and so does an HTML template for a
        // target class that does not allow HTML reports.
        if (reportTemplate != null && reportTemplate.isHTMLReport &&
            isHtmlReportAllowed(configuration.targetObjectClass)
        ) {
            showHtmlReportSettings(context, reportTemplate)
        } else {
            context.showLoading(true, 0)
            // The last-used template is saved before the print callback, so the next start() uses
            // it without showing the list.
            coroutineScope.launch(DispatcherProvider.default) {
                // Save the template as the last used one to be the default for next time
                reportTemplate?.realGuid()?.let { reportTemplateId ->
                    markReportTemplateAsLastUsed(configuration.targetObjectType, reportTemplateId)
                }

                // Both the listener and the hideLoading call touch the UI, so they switch to the
                // main thread.
                withContext(DispatcherProvider.main) {
                    context.hideLoading(true, 0)
                    listener.onRegularPrintAndSend(
                        fileName = configuration.regularPdfGenerationFileName
                    )
                }
            }
        }
    }

    /**
     * Attaches an HTML-generated PDF report to the given target, or to the target fetched
     * from the configuration when no target is given.
     * When a target is given, a confirmation is shown and the activity is finished.
     *
     * @param htmlReportTempPdfPath Path to the temporary generated PDF.
     * @param multipleActivityAttachTarget Optional target activity.
     */
    private fun attachHTMLReport(
        coroutineScope: CoroutineScope,
        context: BaseLoadingFragmentActivity,
        htmlReportTempPdfPath: String,
        htmlReportActivityGuid: String?,
        multipleActivityAttachTarget: PrintAndSendConfiguration.TargetData? = null,
    ) {
        // The loading indicator shown here is hidden in the attach callback; if that callback
        // never runs, it stays on screen.
        context.showLoading(true, 0)
        coroutineScope.launch(DispatcherProvider.default) {
            attachHtmlReportToTarget(
                htmlReportTempPdfPath,
                multipleActivityAttachTarget ?: configuration.fetchTargetData(htmlReportActivityGuid)
            ) { _, showFileNameEvaluationWarning ->
                launch(DispatcherProvider.main) {
                    context.hideLoading(true, 0)
                    // Only an explicit target activity shows the confirmation and finishes the
                    // host; attaching to the configured target keeps the host open.
                    multipleActivityAttachTarget?.let {
                        // The application context is used so the message can still show after the
                        // host finishes.
                        DialogTool.showNonModalMessage(
                            GalderelApplication.mContext,
                            R.string.report_attached_to_selected_activity,
                        )
                        context.finish()
                    }
                    if (showFileNameEvaluationWarning) {
                        HtmlReportDetailContainer.showFileNameEvaluationFailedWarning(context)
                    }
                }
            }
        }
    }

    /** Launches [HtmlReportSettingsContainer] with configuration data */
    private fun showHtmlReportSettings(context: Activity, reportTemplate: DTOReportTemplate) {
        HtmlReportSettingsContainer.showHtmlReportSettingsContainer(
            context,
            configuration.toHtmlReportInputData(reportTemplate),
            htmlReportSettingsRequestCode
        )
    }

    /**
     * Configures and starts [PrintingContainer] for the target object.
     * The result is handled in [onActivityResult].
     */
    fun printPdfInternal(
        pdfFileName: String?,
        startActivityForResult: Boolean,
        targetDTOObject: DTOSyncObject,
        activity: Activity,
        intentProcessing: PrintPdfUpdateParameter,
    ) {
        val targetDTOClass: Class<out DTOSyncObject> = targetDTOObject.javaClass
        // Example: a sales order with pdfFileName "Quote" becomes "<date-time>_<DTO name>_Quote"
        // after formatting; a null pdfFileName is appended as the text "null".
        val fileName = formatFileName(
            TimeUtil
                .toDateTimeString(System.currentTimeMillis())
                .plus("_")
                .plus(DTOUtil.getDTOName(targetDTOClass))
                .plus("_")
                .plus(pdfFileName)
        )

        val userInfo = UserInfo.getPrintingPDFUserInfo(
            targetDTOObject.realGuid(),
            DTOUtil.getUpperCaseDTOName(targetDTOClass),
            fileName,
        )
        if (targetDTOClass == DTOSalesOrder::class.java ||
            targetDTOClass == DTOSalesQuotation::class.java
        ) {
            // The key spelling must match what PrintingContainer reads, so it is kept exactly as
            // is.
            userInfo.putInfo("attachment_pringting_is_sales_object", true)
        }
        Intent(activity, PrintingContainer::class.java).also {
            it.putExtra("general_user_info_key", userInfo as Parcelable)
            // The caller can add extras before launch, but hasCallingActivity is set afterwards,
            // so a value set by the caller can be overwritten.
            intentProcessing.onPrepareIntent(it)
            if (startActivityForResult) {
                it.putExtra("hasCallingActivity", true)
            }
            // The activity is always started for a result; startActivityForResult only controls
            // the flag that stops onActivityResult from attaching the report.
            activity.startActivityForResult(it, 126)
        }
    }

    fun onDestroy() {
        // This cancels coroutines still running, including attachments in progress; call it when
        // the host is destroyed.
        ScopeProvider.cancel(ui)
    }
}

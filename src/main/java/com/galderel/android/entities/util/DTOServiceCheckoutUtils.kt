/*
 * Copies generated checkout PDF reports into the app's attachment storage, builds attachment
 * records that link each copy to one or more activities, and saves them through the repository. It
 * then does the same for per-checklist PDFs found in a temporary directory. Each run works on the
 * default dispatcher inside the caller's scope and reports back through a callback on the main
 * dispatcher. One HtmlReportTemplateExpressionEvaluator is created per run, shared by every
 * resolveFileName call, including those in attachChecklists, and released before the callback. A
 * copy counts as failed when copyAttachmentToGalderelPackage returns the same path it was given.
 */
package com.galderel.android.entities.util

import androidx.annotation.WorkerThread

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.data.checkout.generation.CheckoutReportGenerationOption
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.modules.act.workflow.htmlreport.CheckoutPDFReportGenerationResult
import com.galderel.android.modules.act.workflow.htmlreport.settings.HtmlReportTemplateExpressionEvaluator
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.task.ReportAsAttachmentData
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.IOUtilities
import com.galderel.android.utilities.TimeUtil
import com.sap.fsm.R

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.galderel.android.utilities.file.deleteFileAsync

const val KEY_CHECKOUT_PDF_REPORT_PATH = "key_report_path_extra"

/**
 * Prefixes for the stored checkout PDF name, chosen by serviceCheckout.groupCheckout and combined
 * with a dd-MM-yyyy-HH-mm-ss timestamp and the PDF extension.
 */
private const val PDF_NAME_SINGLE_CHECKOUT = "ServiceCheckout"
private const val PDF_NAME_GROUP_CHECKOUT = "GroupServiceCheckout"

/**
 * Handles a single generated checkout PDF. The callback gets whether the main report was attached,
 * the record for the checkout activity itself, whether the checklist PDFs were attached, and
 * whether any file-name template failed to evaluate.
 */
fun attachHtmlReportToCheckoutActivities(
    scope: CoroutineScope,
    serviceCheckout: DTOServiceCheckout,
    tempPdfPath: String,
    htmlChecklistReportsTempDirPath: String,
    reportTemplateId: String,
    callback: (
        isReportSuccessfullyAttached: Boolean,
        checkoutReportData: ReportAsAttachmentData?,
        isChecklistReportsSuccessfullyAttached: Boolean,
        isShowFileNameEvaluationWarning: Boolean
    ) -> Unit
) {
    // Copying, persistence and name evaluation run off the main thread; the callback is always
    // posted back to the main dispatcher as a child coroutine.
    scope.launch(DispatcherProvider.default) {
        val time = TimeUtil.format("dd-MM-yyyy-HH-mm-ss", System.currentTimeMillis())
        val pdfName = if (serviceCheckout.groupCheckout) {
            PDF_NAME_GROUP_CHECKOUT
        } else {
            PDF_NAME_SINGLE_CHECKOUT
        } + "_${time}." + EnumAttachmentType.PDF.extension
        val newPdfPath =
            IOUtilities.copyAttachmentToGalderelPackage(tempPdfPath, EnumAttachmentType.PDF, pdfName)
        // An unchanged path means the copy did not happen, so nothing is persisted, checklists are
        // not processed and every callback flag is false.
        if (tempPdfPath == newPdfPath) {
            launch(DispatcherProvider.main) {
                callback(false, null, false, false)
            }
        } else {
            // Delete the original generated pdf after copying it to the dedicated dir
            deleteFileAsync(tempPdfPath)
            var checkoutReportData: ReportAsAttachmentData? = null
            // Shared by every createData call and by attachChecklists; it must stay alive until
            // release() below.
            val context = HtmlReportTemplateExpressionEvaluator()
            var isShowFileNameEvaluationWarning = false

            // Precondition: the checkout must have a checkout activity, otherwise this throws
            // inside the coroutine and the callback is never invoked.
            val checkout = serviceCheckout.checkoutActivity()!!

            // Falls back to an empty description when the activity code or the translation is
            // null.
            val reportDescription = Language.trans(R.string.service_checkout_report_description, checkout.code ?: "") ?: ""
            val attachments: MutableList<DTOAttachment> = ArrayList()

            // Builds one attachment record for the activity passed as checkout. resolveFileName
            // gets the template id, that activity, the report manager and the default pdfName.
            // pair.first is used as the display name, and a false pair.second sets the shared
            // warning flag without stopping the attachment. Every record points at the same copied
            // file, newPdfPath.
            fun createData(
                templateId: String,
                context: HtmlReportTemplateExpressionEvaluator,
                reportManager: DTOActivity,
                pdfName: String,
                newPdfPath: String,
                reportDescription: String,
                checkout: DTOActivity,
            ) : ReportAsAttachmentData {
                val pair = resolveFileName(
                    context,
                    templateId,
                    checkout,
                    reportManager,
                    pdfName
                )
                if (pair.second.not()) isShowFileNameEvaluationWarning = true
                return ReportAsAttachmentData(
                    EnumAttachmentType.PDF,
                    checkout,
                    newPdfPath,
                    pair.first,
                    null,
                    null,
                    "ServiceCheckout",
                    reportDescription
                )
            }

            // The checkout activity's own record, kept for the callback; here the target and the
            // report manager are the same activity.
            val checkoutActivityReportData = createData(
                templateId = reportTemplateId,
                context = context,
                reportManager = checkout,
                pdfName = pdfName,
                newPdfPath = newPdfPath,
                reportDescription = reportDescription,
                checkout = checkout
            )
            checkoutReportData = checkoutActivityReportData
            attachments.add(checkoutActivityReportData.toAttachment())
            // Every further activity returned by getCheckoutActivities gets its own record for the
            // same PDF file, while the checkout activity stays the report manager.
            for (activity in DTOServiceCheckoutUtils.getCheckoutActivities(serviceCheckout, checkout)) {
                val otherActivitiesData = createData(
                    templateId = reportTemplateId,
                    context = context,
                    reportManager = checkout,
                    pdfName = pdfName,
                    newPdfPath = newPdfPath,
                    reportDescription = reportDescription,
                    checkout = activity
                )
                attachments.add(otherActivitiesData.toAttachment())
            }

            // All report records are saved in one batch before the checklist PDFs are handled.
            RepositoryProvider.getRepository()!!.newOrUpdateObjs(attachments)

            // The first callback flag stays true even when the checklist step fails; that outcome
            // is reported separately.
            val (isChecklistReportsSuccessfullyAttached, showWarning) = attachChecklists(
                htmlChecklistReportsTempDirPath = htmlChecklistReportsTempDirPath,
                reportTemplateId = reportTemplateId,
                context = context
            )
            if (showWarning) isShowFileNameEvaluationWarning = true

            // Released only after its last use by attachChecklists.
            context.release()

            launch(DispatcherProvider.main) {
                callback(
                    true,
                    checkoutReportData, // checkout Activity Report Data
                    isChecklistReportsSuccessfullyAttached,
                    isShowFileNameEvaluationWarning
                )
            }
        }
    }
}

/**
 * Handles one or more generated reports according to generationOption. The callback also receives
 * the results whose PDF could not be copied. The checkout activity record is only filled in by the
 * branch that is neither one-per-activity nor one-for-all.
 */
fun attachReportsToActivities(
    scope: CoroutineScope,
    serviceCheckout: DTOServiceCheckout,
    generationOption: CheckoutReportGenerationOption,
    generationResults: List<CheckoutPDFReportGenerationResult>,
    callback: (
        isReportSuccessfullyAttached: Boolean,
        failedResults: List<CheckoutPDFReportGenerationResult>,
        checkoutReportData: ReportAsAttachmentData?,
        isChecklistReportsSuccessfullyAttached: Boolean,
        isShowFileNameEvaluationWarning: Boolean
    ) -> Unit
) {
    scope.launch(DispatcherProvider.default) {
        val isOneReportForAllActivities =
            generationOption == CheckoutReportGenerationOption.ONE_REPORT_FOR_ALL_ACTIVITIES
        val isOneReportPerActivity =
            generationOption == CheckoutReportGenerationOption.ONE_REPORT_PER_ACTIVITY
        // Unless one report per activity was requested, exactly one result is accepted. For
        // example, two results with ONE_REPORT_FOR_ALL_ACTIVITIES return false with both results
        // listed as failed.
        if (isOneReportPerActivity.not() && generationResults.size != 1) {
            // withContext suspends until the callback finishes on the main thread, and
            // return@launch then ends the coroutine before the evaluator is ever created.
            withContext(DispatcherProvider.main) {
                callback(false, generationResults, null, false, false)
            }
            return@launch
        }

        val context = HtmlReportTemplateExpressionEvaluator()
        val failedResults: MutableList<CheckoutPDFReportGenerationResult> =
            ArrayList()
        var checkoutActivityReportData: ReportAsAttachmentData? = null
        var areChecklistReportsAttachedSuccessfully = true
        var isShowFileNameEvaluationWarning = false

        // Same as the single-report path, except that each result's own reportId is used as the
        // file-name template.
        fun attachReport(
            result: CheckoutPDFReportGenerationResult,
            reportManager: DTOActivity,
            pdfName: String,
            newPdfPath: String,
            reportDescription: String,
            checkout: DTOActivity,
        ): ReportAsAttachmentData {
            val pair = resolveFileName(
                context,
                result.reportId,
                checkout,
                reportManager,
                pdfName
            )
            if (pair.second.not()) isShowFileNameEvaluationWarning = true
            return ReportAsAttachmentData(
                EnumAttachmentType.PDF,
                checkout,
                newPdfPath,
                pair.first,
                null,
                null,
                "ServiceCheckout",
                reportDescription
            )
        }

        // Each result gets its own timestamped name and copy. A failed copy is collected and the
        // loop continues with the next result.
        for (result in generationResults) {
            val time = TimeUtil.format("dd-MM-yyyy-HH-mm-ss", System.currentTimeMillis())
            val pdfName = if (serviceCheckout.groupCheckout) {
                PDF_NAME_GROUP_CHECKOUT
            } else {
                PDF_NAME_SINGLE_CHECKOUT
            } + "_${time}." + EnumAttachmentType.PDF.extension
            val newPdfPath =
                IOUtilities.copyAttachmentToGalderelPackage(result.tempPdfPath, EnumAttachmentType.PDF, pdfName)
            if (result.tempPdfPath == newPdfPath) {
                failedResults.add(result)
            } else {
                // Delete the original generated pdf after copying it to the dedicated dir
                deleteFileAsync(result.tempPdfPath)

                // The generated report's target activity also serves as the report manager for
                // every record built from this result.
                val checkout =
                    result.targetActivity

                val reportDescription = Language.trans(R.string.service_checkout_report_description, checkout.code ?: "") ?: ""
                val attachments: MutableList<DTOAttachment> = ArrayList()

                val reportManager = checkout

                // One record, linked only to the result's target activity.
                if (isOneReportPerActivity) {
                    val otherActivitiesData = attachReport(
                        result, reportManager, pdfName, newPdfPath, reportDescription, checkout
                    )
                    attachments.add(otherActivitiesData.toAttachment())
                } else if (isOneReportForAllActivities) {
                    // The report goes to the selected assignment whose id matches the checkout
                    // activity id, compared ignoring case. Without a match it goes to the first
                    // selected assignment, and with no selections no record is created for this
                    // result.
                    val selectedAssignments = serviceCheckout.getSelectedAssignments()
                    val checkoutActivityId = serviceCheckout.checkoutActivity()?.id
                    val relevantSelectedActivity =
                        selectedAssignments?.find { selectedAssignmentId ->
                            selectedAssignmentId.equals(checkoutActivityId, true)
                        }

                    if (relevantSelectedActivity == null) {
                        val firstSelectedActivity = selectedAssignments?.firstOrNull()
                        if (firstSelectedActivity != null) {
                            val checkoutActivity = DTOActivity(firstSelectedActivity)
                            val otherActivitiesData = attachReport(
                                result, reportManager, pdfName, newPdfPath, reportDescription, checkoutActivity
                            )
                            attachments.add(otherActivitiesData.toAttachment())
                        }
                    } else {
                        val checkoutActivity = DTOActivity(relevantSelectedActivity)
                        val otherActivitiesData = attachReport(
                            result, reportManager, pdfName, newPdfPath, reportDescription, checkoutActivity
                        )
                        attachments.add(otherActivitiesData.toAttachment())
                    }
                } else {
                    // Same fan-out as attachHtmlReportToCheckoutActivities, but a null checkout
                    // activity skips it instead of throwing.
                    val activity = serviceCheckout.checkoutActivity()
                    if (activity != null) {
                        val checkoutActivityData = attachReport(
                            result, reportManager, pdfName, newPdfPath, reportDescription, activity
                        )
                        checkoutActivityReportData = checkoutActivityData
                        attachments.add(checkoutActivityData.toAttachment())
                        for (item in DTOServiceCheckoutUtils.getCheckoutActivities(serviceCheckout, activity)) {
                            val otherData = attachReport(
                                result, reportManager, pdfName, newPdfPath, reportDescription, item
                            )
                            attachments.add(otherData.toAttachment())
                        }
                    }
                }

                // If the repository is null, the records built for this result are not saved.
                RepositoryProvider.getRepository()?.newOrUpdateObjs(attachments)

                // Checklist PDFs are read from each result's own temp directory, and their names
                // are resolved with that result's template.
                val (attachedSuccessfully, showWarning) = attachChecklists(
                    htmlChecklistReportsTempDirPath = result.checklistReportsDirPath,
                    reportTemplateId = result.reportId,
                    context = context
                )
                // Overwritten on each successfully copied result, so the reported value reflects
                // the last such result only.
                areChecklistReportsAttachedSuccessfully = attachedSuccessfully
                if (showWarning) isShowFileNameEvaluationWarning = true
            }
        }

        context.release()

        // The first flag is true here even when some or all results ended up in failedResults.
        withContext(DispatcherProvider.main) {
            callback(
                true,
                failedResults,
                checkoutActivityReportData, // checkout Activity Report Data
                areChecklistReportsAttachedSuccessfully,
                isShowFileNameEvaluationWarning
            )
        }
    }
}

/**
 * Expects one subdirectory per activity, whose name is used as the activity code, each holding
 * PDFs whose base name is used as the checklist instance key. Returns a pair of success and
 * file-name warning.
 */
@WorkerThread
private fun attachChecklists(
    htmlChecklistReportsTempDirPath: String,
    reportTemplateId: String,
    context: HtmlReportTemplateExpressionEvaluator
): Pair<Boolean, Boolean> {
    val checklistReportsTmpDir = File(htmlChecklistReportsTempDirPath)
    var isShowFileNameEvaluationWarning = false
    // A missing directory is not an error: the function falls through to the delete and returns
    // success with no warning.
    if (checklistReportsTmpDir.exists()) {
        val checkoutCheckListAttachments =
            ArrayList<DTOAttachment>()
        val files = checklistReportsTmpDir.listFiles()
        run {
            var i = 0
            val length = files?.size ?: 0
            // A null listFiles result, such as for a path that is not a directory, is treated as
            // empty.
            while (files != null && i < length) {
                val activityDir = files[i]
                val pdfDir = activityDir?.listFiles()
                var j = 0
                val pdfDirLength = pdfDir?.size ?: 0
                while (pdfDir != null && j < pdfDirLength) {
                    val pdf = pdfDir[j]
                    // Files without a PDF extension, compared ignoring case, are skipped.
                    if (pdf?.extension.equals(EnumAttachmentType.PDF.extension, true)) {
                        val activityCode = activityDir.name
                        val pdfName = pdf.nameWithoutExtension
                        val checklistInstance = DTOChecklistInstance(pdfName)
                        // An empty template name is used when the checklist instance has no
                        // template.
                        val checklistName = checklistInstance.template?.originalName ?: ""
                        // For example, template Safety, directory A100 and file abc.pdf give
                        // Safety_A100_abc_ followed by the timestamp. Unlike the checkout PDFs, no
                        // extension is added here.
                        val fileName =  """${checklistName}_${activityCode}_${pdfName}_${TimeUtil.format("dd-MM-yyyy-HH-mm-ss", System.currentTimeMillis())}"""
                        val oldPdfPath = pdf.absolutePath
                        val newPdfPath = IOUtilities.copyAttachmentToGalderelPackage(
                            oldPdfPath,
                            EnumAttachmentType.PDF,
                            fileName
                        )
                        // The function returns before anything is saved, so none of this
                        // directory's checklist records reach the repository. The warning
                        // collected so far is still reported.
                        if (oldPdfPath == newPdfPath) {
                            // if one of the checklist reports fails to get attached, do a rollback by deleting all prev copied checklist reports
                            for (checklistAttachment in checkoutCheckListAttachments) {
                                FileUtil.deleteFile(checklistAttachment.fileContent)
                            }
                            FileUtil.deleteFile(checklistReportsTmpDir.absolutePath)
                            return Pair(false, isShowFileNameEvaluationWarning)
                        }
                        // Here the checklist instance takes the report-manager position, so names
                        // can be evaluated against checklist data.
                        val pair = resolveFileName(
                            context,
                            reportTemplateId,
                            DTOActivity(activityCode),
                            checklistInstance,
                            fileName
                        )
                        if (pair.second.not()) isShowFileNameEvaluationWarning = true
                        // Unlike the checkout report records, these carry no type tag and no
                        // description.
                        checkoutCheckListAttachments.add(
                            ReportAsAttachmentData(
                                EnumAttachmentType.PDF,
                                DTOActivity(activityCode),
                                newPdfPath,
                                pair.first,
                                null,
                                null,
                                null,
                                null
                            ).toAttachment()
                        )
                    }
                    ++j
                }
                ++i
            }
        }

        // All checklist records are saved in one batch, and only when at least one PDF was copied.
        if (checkoutCheckListAttachments.isNotEmpty()) {
            RepositoryProvider.getRepository()!!
                .newOrUpdateObjs(checkoutCheckListAttachments)
        }
    }

    // The temporary directory is deleted on the success path as well, after all copies are made.
    FileUtil.deleteFile(checklistReportsTmpDir.absolutePath)
    return Pair(true, isShowFileNameEvaluationWarning)
}

/**
 * Returns whatever fetchAssignments yields for an input built from the checkout activity id, the
 * status filters, and the filter and sort text. The first argument is null and the three flags are
 * fixed to true.
 */
fun getAssignmentsForGroupCheckout(
    checkoutActivityId: String,
    statusFilters: List<String>,
    filter: String,
    sort: String
): List<DTOActivity> {
    // statusFilters is passed by name while the other arguments are positional, so their order
    // must match the parameter order of FetchAssignmentsInput.
    val fetchAssignmentsInput = FetchAssignmentsInput(
        null,
        statusFilters = statusFilters,
        checkoutActivityId,
        true,
        true,
        true,
        filter,
        sort
    )
    return fetchAssignments(fetchAssignmentsInput)
}

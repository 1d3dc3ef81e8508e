/*
 * Turns each checklist template directory found under a report's temp directory into a PDF by
 * loading it into an off-screen WebView and printing it. generate locks a Mutex and, on an IO
 * coroutine, walks the assignment directories twice: the first pass registers every checklist as
 * pending (null) in the status map, and the second launches one PDF job per checklist. Each job
 * reports its outcome through onChecklistPDFGenerationFinished, and once no entry is still null
 * the Mutex is unlocked so await returns. WebView work switches to the main dispatcher, and page
 * numbering runs on the default dispatcher.
 */
package com.galderel.android.modules.act.workflow.htmlreport.checklists

import android.content.Context
import android.net.Uri
import android.os.CancellationSignal
import android.print.generatePdfFileFromWebView
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.WorkerThread
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.data.htmlreport.getHtmlChecklistPDFsDirectory
import com.galderel.android.entities.data.htmlreport.getHtmlChecklistTemplateTempDirectory
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.modules.act.workflow.htmlreport.HtmlReportDetailContainer
import com.galderel.android.utilities.FileUtil
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ChecklistReportsGenerator {

    private var cancellationSignal: CancellationSignal? = null
    /**
     * Keyed by absolute checklist directory path: null means pending, true means the PDF was
     * written, false means it failed.
     */
    private val checklistStatusMap = HashMap<String, Boolean?>()
    private var inProgress = Mutex(locked = false)
    private val scope = ScopeProvider.newScope(DispatcherProvider.IO)

    /**
     * Generates html report checklists for the given reportId
     *
     * @param context context
     * @param reportId id of the report
     */
    fun generate(context: Context, reportId: String) {
        // A fresh Mutex is created already locked, so await suspends until
        // notifyGenerationFinished unlocks this instance.
        inProgress = Mutex(locked = true)
        scope.launch(DispatcherProvider.IO) {
            synchronousGenerate(context, reportId)
        }
    }

    @WorkerThread
    private fun synchronousGenerate(context: Context, reportId: String) {
        val checklistTemplateTempDir = File(getHtmlChecklistTemplateTempDirectory(reportId))
        var anyChecklistStarted = false
        if (checklistTemplateTempDir.exists() && checklistTemplateTempDir.isDirectory) {
            val checklistTemplateAssignmentDirs = checklistTemplateTempDir.listFiles()
            if (!checklistTemplateAssignmentDirs.isNullOrEmpty()) {
                // Outcomes from a previous run are dropped before the new checklists are
                // registered.
                checklistStatusMap.clear()
                checklistTemplateAssignmentDirs.processChecklistDirectories(
                    assignmentDirProcessor = { _, checklistDir ->
                        checklistStatusMap[checklistDir.absolutePath] = null
                    }
                )
                // If the assignment directories exist but all are empty, nothing is registered or
                // launched, so the Mutex is unlocked below instead of by a job.
                anyChecklistStarted = checklistStatusMap.isNotEmpty()
                val checklistPdfsDir = getHtmlChecklistPDFsDirectory(reportId)
                // Jobs are launched only after every checklist is registered as null, so an
                // early-finishing job cannot find no pending entries and unlock too soon.
                checklistTemplateAssignmentDirs.processChecklistDirectories(
                    assignmentDirProcessor = { assignmentDir, checklistDir ->
                        generateReportForChecklist(context, assignmentDir.name, checklistPdfsDir, checklistDir)
                    }
                )
            }
        }
        if (!anyChecklistStarted) {
            notifyGenerationFinished()
        }
    }

    /**
     * Calls the processor with (assignment directory, checklist directory) for each child of each
     * child; entries whose listFiles returns null or empty contribute nothing.
     */
    private fun Array<File>.processChecklistDirectories(assignmentDirProcessor: (File, File) -> Unit) {
        forEach { checklistTemplateAssignmentDir ->
            val checklistTemplateDirs = checklistTemplateAssignmentDir.listFiles()
            if (!checklistTemplateDirs.isNullOrEmpty()) {
                checklistTemplateDirs.forEach { checklistDir ->
                    assignmentDirProcessor(checklistTemplateAssignmentDir, checklistDir)
                }
            }
        }
    }

    private fun generateReportForChecklist(
        context: Context,
        assignmentId: String,
        checklistReportsPath: String,
        checklistDirectory: File
    ) {
        scope.launch(DispatcherProvider.IO) {
            synchronousGenerateReportForChecklist(context, assignmentId, checklistReportsPath, checklistDirectory)
        }
    }

    private suspend fun synchronousGenerateReportForChecklist(
        context: Context,
        assignmentId: String,
        checklistReportsPath: String,
        checklistDirectory: File
    ) {
        // When no template file is found, the checklist is marked failed at once, so it still
        // resolves its pending entry.
        HtmlReportDetailContainer.loadTemplateFile(checklistDirectory.absolutePath)?.run {
            val uri = Uri.fromFile(this).toString()
            // The WebView is created and driven on the main thread.
            withContext(DispatcherProvider.main) {
                loadChecklistAndGeneratePDF(context, uri, assignmentId, checklistReportsPath, checklistDirectory)
            }
        } ?: onChecklistPDFGenerationFinished(checklistDirectory, false)
    }

    /**
     * Acquires and immediately releases the lock, which suspends the caller until generation
     * unlocks it; before any generate call the Mutex is unlocked, so this returns at once.
     */
    suspend fun await() = inProgress.withLock { }

    private fun loadChecklistAndGeneratePDF(
        context: Context,
        uri: String, assignmentId: String,
        checklistReportsPath: String,
        checklistDirectory: File
    ) {
        val checklistWebView = WebView(context)
        HtmlReportDetailContainer.setupWebView(checklistWebView)
        checklistWebView.loadUrl(uri)
        checklistWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(pageView: WebView?, url: String?) {
                pageView?.run {
                    generateChecklistPDF(pageView, assignmentId, checklistReportsPath, checklistDirectory)
                } ?: onChecklistPDFGenerationFinished(checklistDirectory, false)
            }
        }
    }

    private fun generateChecklistPDF(
        checklistWebView: WebView,
        assignmentId: String,
        checklistReportsDir: String,
        checklistDirectory: File
    ) {
        // For example, a reports directory /r, assignment A and checklist directory C give /r/A/C
        // plus the PDF extension.
        val checklistDirPDF = File(checklistReportsDir, assignmentId)
        checklistDirPDF.mkdirs()
        val checklistPDF = File(checklistDirPDF, "${checklistDirectory.name}.${EnumAttachmentType.PDF.extension}")
        val pdfPath = checklistPDF.absolutePath
        // Each PDF gets its own signal; the field keeps the most recently created one.
        val pdfCancellationSignal = CancellationSignal()
        cancellationSignal = pdfCancellationSignal
        generatePdfFileFromWebView(checklistWebView, pdfPath, pdfCancellationSignal) { success, _ ->
            if (success) {
                // On success, page numbers are stamped off the main thread before the checklist is
                // marked done, and the client is then reset on the main thread, detaching this
                // callback.
                scope.launch(DispatcherProvider.default) {
                    HtmlReportDetailContainer.addPageNumberToEachPage(checklistWebView.context, pdfPath)
                    withContext(DispatcherProvider.main) {
                        onChecklistPDFGenerationFinished(checklistDirectory, true)
                        checklistWebView.webViewClient = WebViewClient()
                    }
                }
            } else {
                onChecklistPDFGenerationFinished(checklistDirectory, false)
            }
        }
    }

    /**
     * Callbacks arrive from several coroutines, so updates and the completion check run under a
     * lock on the map. With two checklists, a first true result leaves {true, null} and does not
     * unlock, and a later false result leaves {true, false} and unlocks. Only successful template
     * directories are deleted.
     */
    private fun onChecklistPDFGenerationFinished(checklistDirectory: File, success: Boolean) {
        scope.launch(DispatcherProvider.default) {
            synchronized(checklistStatusMap) {
                checklistStatusMap[checklistDirectory.absolutePath] = success
                if (success) {
                    FileUtil.deleteFile(checklistDirectory.absolutePath)
                }
                if (!checklistStatusMap.values.contains(null)) {
                    notifyGenerationFinished()
                }
            }
        }
    }

    private fun notifyGenerationFinished() {
        inProgress.unlock()
    }

    /**
     * Returns the directory names (last path segment) of entries marked false; still-pending null
     * entries are not counted.
     */
    fun getFailedChecklists(): List<String> {
        val failedChecklists = mutableListOf<String>()
        checklistStatusMap.forEach { (checkListTemplateId, success) ->
            if (success == false) {
                failedChecklists.add(File(checkListTemplateId).name)
            }
        }
        return failedChecklists
    }

    /**
     * Cancelling the scope stops pending jobs, and clearing the map makes getFailedChecklists
     * return an empty list afterwards.
     */
    fun release() {
        ScopeProvider.cancel(scope)
        checklistStatusMap.clear()
    }

}

/*
 * Builds on-device paths for HTML reports, all under an html_reports folder in the current user's
 * and company's database path, plus a SQL join fragment for the report-content table. The report
 * folder is created on every call through getHtmlReportDirectory, as are the temp and PDF folders.
 * The template folder, the nested temp folders and the zip and PDF file paths are only built, not
 * created.
 */
package com.galderel.android.entities.data.htmlreport

import androidx.annotation.WorkerThread
import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.DBUtilities
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.UrlProvider
import com.galderel.android.utilities.FileUtil
import java.io.File

private const val HTML_REPORTS = "html_reports"

private const val CHECKLIST_TEMPLATE_DIR_NAME = "checklistTemplate"

private const val CHECKLIST_PDFS_DIR_NAME = "checklistReports"

/**
 * The base path combines account, user, custom data source, cluster folder and current company id.
 * The !! operators throw NullPointerException when there is no companies manager or no current
 * company.
 */
private fun createHtmlReportsDir(): String {
    val resultDir = FileUtil.getDBFilePath(
        UserCredentials.getInstance().accountId,
        UserCredentials.getInstance().userId, UrlProvider.getCustomDs(),
        UrlProvider.getFolderByCluster(), GalderelApplication.getCompaniesManager()!!.currentCompany!!.id
    ) + File.separator + HTML_REPORTS
    FileUtil.createDir(resultDir)
    return resultDir
}

fun getHtmlReportDirectory(reportId: String): String {
    // For example, reportId "r1" gives <db path>/html_reports/r1, and that folder is created if
    // absent.
    val reportDirectory = createHtmlReportsDir() + File.separator + reportId
    FileUtil.createDir(reportDirectory)
    return reportDirectory
}

/**
 * Only the parent report folder is created here; the checklistTemplate folder itself is left for
 * the caller to create.
 */
fun getHtmlChecklistTemplateDirectory(reportId: String): String {
    return getHtmlReportDirectory(reportId) + File.separator + CHECKLIST_TEMPLATE_DIR_NAME
}

@WorkerThread
fun getHtmlChecklistTemplateTempDirectory(reportId: String): String {
    val templateTempDirectory = getHtmlReportDirectory(reportId) + File.separator + "checklistTemplateTemp"
    FileUtil.createDir(templateTempDirectory)
    return templateTempDirectory
}

/**
 * Gives <temp>/<assignmentId>/<checklistId>; only the temp folder is created, not these two nested
 * levels.
 */
fun getHtmlChecklistTemplateTempDirectory(reportId: String, assignmentId: String, checklistId: String): String{
    return getHtmlChecklistTemplateTempDirectory(reportId) + File.separator + assignmentId + File.separator + checklistId
}

@WorkerThread
fun getHtmlChecklistPDFsDirectory(reportId: String): String {
    val reportDirectory =
        getHtmlReportDirectory(reportId) + File.separator + CHECKLIST_PDFS_DIR_NAME
    FileUtil.createDir(reportDirectory)
    return reportDirectory
}

/**
 * For reportId "r1" this is <db path>/html_reports/r1/r1.zip; the PDF path below follows the same
 * pattern with .pdf.
 */
fun getHtmlReportZipFile(reportId: String): String{
    return getHtmlReportDirectory(reportId) + File.separator + reportId + ".zip"
}

fun getHtmlReportPdfFile(reportId: String): String{
    return getHtmlReportDirectory(reportId) + File.separator + reportId + ".pdf"
}

/**
 * Leading and trailing spaces let the fragment be concatenated into a query; using(id) needs an id
 * column in both joined tables.
 */
fun fetchHtmlReportsJoinStmt(): String {
    return " join ${DBUtilities.getReguarTableName(HtmlReportContent::class.java)} using(id) "
}

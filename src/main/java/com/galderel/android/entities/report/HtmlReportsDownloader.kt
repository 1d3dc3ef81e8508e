/*
 * Keeps cached HTML report template content on disk in step with the report template table.
 * updateHtmlReportContentsAsync starts a new scope and runs two jobs side by side: one removes
 * cache entries whose template is gone or deleted, the other downloads templates whose lastChanged
 * differs from their cached record. Each download posts the template id, writes the response to a
 * zip file, unzips it, and then saves an HtmlReportContent holding the template's lastChanged, so
 * an unchanged template is skipped next time. The scope field is the only state shared between
 * calls, and cancel clears it.
 */
package com.galderel.android.entities.report

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.entities.data.htmlreport.HtmlReportContent
import com.galderel.android.entities.data.htmlreport.getHtmlReportDirectory
import com.galderel.android.entities.data.htmlreport.getHtmlReportZipFile
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.net.RequestInformation
import com.galderel.android.net.callback.PathCallback
import com.galderel.android.net.client.HttpClient
import com.galderel.android.net.errorhandler.CloudExceptionHandler
import com.galderel.android.permission.UserCredentials
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.UrlProvider
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.ZipUtil
import com.galderel.android.utilities.listeners.IProgressListener
import com.galderel.extensions.TAG
import com.google.gson.Gson

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import utilities.Trace
import com.galderel.android.utilities.file.deleteFileAsync

class HtmlReportsDownloader(
        private val progressListener: IProgressListener? = null
) {

    /**
     * The running update's scope, kept so cancel can stop it; null while no update is running.
     */
    private var scope: CoroutineScope? = null

    fun updateHtmlReportContentsAsync() {
        // Stops any earlier run without calling onComplete, so the listener is not told a run
        // finished when a new one is starting.
        cancel(false)
        scope = ScopeProvider.newScope()
        scope?.launch {
            updateHtmlReportContents()
        }
    }

    private suspend fun updateHtmlReportContents() {
        withContext(DispatcherProvider.default) {
            val asyncList = mutableListOf<Deferred<*>>()
            // Both jobs start before either is awaited, so deletion and download run at the same
            // time; awaiting rethrows a job's failure.
            asyncList.add(async { deleteOutdatedHtmlReportContents() })
            asyncList.add(async { cacheHtmlReportContents() })
            for (job in asyncList) {
                job.await()
            }
            asyncList.clear()
        }
    }

    @VisibleForTesting
    internal suspend fun cacheHtmlReportContents() {
        withContext(DispatcherProvider.default) {
            // The query picks non-deleted HTML templates that have no cache row, where the left
            // join leaves lastChanged null, or whose lastChanged differs from the cached one. For
            // example, a template and cache row both at the same lastChanged are excluded.
            val reportTemplateTableName = DBUtilities.getReguarTableName(DTOReportTemplate::class.java)
            val htmlReportContentTableName = DBUtilities.getReguarTableName(HtmlReportContent::class.java)
            // get reports that have been updated
            val newOrUpdatedReportTemplates: List<DTOReportTemplate> = getListOfDTOsFromRequest(DTOReportTemplate::class.java, 
                    "select $reportTemplateTableName.* from $reportTemplateTableName " +
                            "left join $htmlReportContentTableName on $reportTemplateTableName.id = $htmlReportContentTableName.id " +
                            "where reportTemplateType = 'HTML' and isDeleted = false and " +
                            "($reportTemplateTableName.lastChanged != $htmlReportContentTableName.lastChanged " +
                            "or $htmlReportContentTableName.lastChanged is null)", null
            )
            val totalCount: Int = newOrUpdatedReportTemplates.size
            var current = 0
            // Progress starts at zero before any work. Jobs are then awaited in start order, so
            // with 3 templates the listener gets (3,0), (3,1), (3,2), (3,3) and then onComplete,
            // even if a later download finishes first.
            progressListener?.onProgressChanged(totalCount, current)
            val reportContentAsync = mutableListOf<Deferred<*>>()
            for (reportTemplate in newOrUpdatedReportTemplates) {
                reportContentAsync += async(DispatcherProvider.default) {
                    val id = reportTemplate.realGuid()
                    // A cache row is written only after a successful download, so a template that
                    // failed has no matching lastChanged and is picked up again on the next
                    // update.
                    if (downloadReport(id)) {
                        val reportContent = HtmlReportContent(id)
                        reportContent.lastChanged = reportTemplate.lastChanged
                        RepositoryProvider.getRepository()?.newOrUpdateObj(reportContent)
                    }
                }
            }
            for (reportContentJob in reportContentAsync) {
                reportContentJob.await()
                current++
                progressListener?.onProgressChanged(totalCount, current)
            }
            reportContentAsync.clear()
            progressListener?.onComplete()
        }
    }

    @VisibleForTesting
    internal suspend fun downloadReport(reportId: String): Boolean {
        // The starting value is always replaced by the result of saveReportOnDisk.
        var hasContent = true
        withContext(DispatcherProvider.default) {
            hasContent = saveReportOnDisk(reportId)
        }
        return hasContent
    }

    @WorkerThread
    internal fun saveReportOnDisk(reportId: String): Boolean {
        val credentials = UserCredentials.getInstance()
        val companiesManager = GalderelApplication.getCompaniesManager()
        // With no current company, an empty name is passed to the URL builder.
        val companyName = companiesManager?.currentCompany?.name ?: ""
        val url = UrlProvider.getHTMLReportTemplatesUrl(credentials.accountName, credentials.userName, companyName)
        val requestInformation = RequestInformation(url, "POST", AccessTokenProvider)
        // The body is JSON with a single field, reportTemplate, set to the id.
        requestInformation.postContent = DownloadReportRequestBody(reportId).toJson()
        // Clears old files in the report directory first, so old and new content are not mixed.
        FileUtil.deleteSubFiles(getHtmlReportDirectory(reportId))
        val destinationFile = getHtmlReportZipFile(reportId)

        val cloudExceptionHandler = CloudExceptionHandler()
        // The callback is given the destination file, and the response body is saved there, so
        // onCallback has nothing to do.
        val callback = object : PathCallback(cloudExceptionHandler) {
            override fun onCallback(path: String?) {
                // the response is written to the file path, nothing else to do here
            }
        }.setFilePath(destinationFile)
        requestInformation.setCallback(callback)

        val response = HttpClient.execute(requestInformation)
        // Any GalderelException raised while handling the response is taken to mean the template
        // has no HTML content, and its directory is removed.
        val hasContent = try {
            requestInformation.requestCallback.handleResponse(response)
            true
        } catch (galderelException: GalderelException) {
            Trace.e(TAG,
                    "Error on downloading the html template for $reportId. We assume that the html content does not exist on the cloud!")
            deleteFileAsync(getHtmlReportDirectory(reportId))
            false
        }
        if (hasContent) {
            // The archive is only extracted when the response was handled without error.
            ZipUtil.unZipFileWithZip4j(destinationFile, null)
        }
        // The zip is removed in both cases; only the extracted content or nothing remains.
        deleteFileAsync(destinationFile)
        return hasContent
    }

    /**
     * Looks for html report content that no longer exists, and deletes them.
     */
    internal suspend fun deleteOutdatedHtmlReportContents() {
        withContext(DispatcherProvider.default) {
            val htmlReportContentTableName = DBUtilities.getReguarTableName(HtmlReportContent::class.java)
            val reportTemplateTableName = DBUtilities.getReguarTableName(DTOReportTemplate::class.java)
            // Selects cache rows whose template row no longer exists or is marked deleted.
            val deleteQuery = "select $htmlReportContentTableName.* from $htmlReportContentTableName " +
                    "left join $reportTemplateTableName using(id) " +
                    "where $reportTemplateTableName.id is null or $reportTemplateTableName.isDeleted = true"
            val htmlCacheToDelete: List<HtmlReportContent> = getListOfDTOsFromRequest(HtmlReportContent::class.java, deleteQuery, null)
            val toDeleteAsync = mutableListOf<Deferred<*>>()
            for (htmlReportContent in htmlCacheToDelete) {
                toDeleteAsync += async(DispatcherProvider.default) {
                    // Each stale entry has its directory removed and then its database row, in
                    // parallel with the other entries.
                    FileUtil.deleteFile(getHtmlReportDirectory(htmlReportContent.id))
                    RepositoryProvider.getRepository()?.deleteObj(htmlReportContent)
                }
            }
            for (deleteJob in toDeleteAsync) {
                deleteJob.await()
            }
            toDeleteAsync.clear()
        }
    }

    /**
     * Does nothing when no update is running. By default it reports onComplete, so an outside
     * caller's listener is closed out.
     */
    fun cancel(isOnCompleteCall: Boolean = true) {
        val currentScope = scope
        if (currentScope != null) {
            ScopeProvider.cancel(currentScope)
            scope = null
            if (isOnCompleteCall) progressListener?.onComplete()
        }
    }

    /**
     * Gson serializes this class using its field name, so the request body key is reportTemplate.
     */
    private data class DownloadReportRequestBody(val reportTemplate: String) {
        fun toJson(): String {
            return Gson().toJson(this)
        }
    }
}

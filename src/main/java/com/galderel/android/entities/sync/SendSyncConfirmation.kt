/*
 * Posts a user sync confirmation record to the server after a sync response has been stored. The
 * constructor fixes the target URL from the account, user and company names and chooses the stamp
 * to confirm. execute checks the USERSYNCCONFIRMATION permission, writes the record into a
 * temporary file in the current stream type, and sends that file as the POST body. The request is
 * stored in a field only after the permission check passes, so cancel can abort only a send that
 * has started. The temporary body file is deleted whether the send succeeds or fails.
 */
package com.galderel.android.entities.sync

import androidx.annotation.WorkerThread

import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.company.Company
import com.galderel.android.entities.dto.DTOUserSyncConfirmation
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.entities.util.PersistentUtils
import com.galderel.android.net.RequestInformation
import com.galderel.android.net.client.HttpClient
import com.galderel.android.permission.Permission
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.SyncRequestParameters
import com.galderel.android.sync.SyncStreamWriter
import com.galderel.android.sync.UrlProvider
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.TAG

import java.io.File
import java.io.FileOutputStream

import utilities.Trace
import com.galderel.android.utilities.file.createFileForHttpRequestBody

/**
 * DTO type name passed to the URL builder for the confirmation endpoint.
 */
private const val SYNC_CONFIRMATION_DTO_TYPE = "userSyncConfirmation"

class SendSyncConfirmation(userCredentials: UserCredentials, company: Company, lastSyncStampFromResponse: Long) {

    /**
     * Set by execute only when a confirmation is actually sent. cancel reads it and does nothing
     * while it is null.
     */
    private var request: RequestInformation? = null;
    private val url: String = UrlProvider.getConfirmDtoDataUrl(
            SYNC_CONFIRMATION_DTO_TYPE,
            8, userCredentials.accountName, userCredentials.userName, company.name
    )
    private val syncConfirmation: DTOUserSyncConfirmation = DTOUserSyncConfirmation()
    /**
     * A zero stamp from the response is replaced by the current time without seconds, so the
     * confirmation never carries zero.
     */
    private val lastSyncStamp: Long = if (lastSyncStampFromResponse == 0L) {
        TimeUtil.getCurrentTimeWithoutSeconds()
    } else {
        lastSyncStampFromResponse
    }

    /**
     * Runs synchronously and does nothing when the permission check fails. Any Exception from file
     * creation, serialization or the HTTP call is rethrown as an IOException-kind
     * GalderelException. An OutOfMemoryError is rethrown as an OutOfMemoryException-kind one.
     */
    @WorkerThread
    @Throws(GalderelException::class)
    fun execute() {
        val streamType = SyncRequestParameters.getCurrentStreamType()
        // The request is built before the permission check but is exposed to cancel only after the
        // check passes.
        val request = buildRequest(url)

        if (canSendSyncConfirmation()) {
            @Suppress("DEPRECATION")
            syncConfirmation.initValues(false, lastSyncStamp)
            this.request = request

            try {
                // The body is streamed from a file rather than from memory. The finally block
                // below removes that file.
                request.filePath = createFileForHttpRequestBody()

                val syrWriter = SyncStreamWriter(FileOutputStream(File(request.filePath)), streamType)
                // The writer is flushed before the HTTP call, so all serialized bytes are in the
                // file when it is read as the body. use closes the stream after the call returns.
                syrWriter.use {
                    PersistentUtils.writePersistentToJson(it, syncConfirmation)
                    it.flush()
                    HttpClient.execute(request)
                }
            } catch (ioEx: Exception) {
                Trace.e(TAG, "Failed to send sync confirmation to cloud", ioEx)
                throw GalderelException(GalderelException.Error.IOException, "IOException", ioEx.message)
            } catch (error: OutOfMemoryError) {
                Trace.e(TAG, "Failed to send sync confirmation due to an out of memory issue", error)
                throw GalderelException(
                        GalderelException.Error.OutOfMemoryException,
                        GalderelException.Error.OutOfMemoryException.name,
                        error.message
                )
            } finally {
                // Runs on success and on every caught failure, so no body file is left behind by a
                // send.
                FileUtil.deleteFile(request.filePath)
            }
        }
    }

    /**
     * Builds a POST request authorized through AccessTokenProvider, with a content type and a
     * Connection: close header.
     */
    private fun buildRequest(url: String): RequestInformation {
        return RequestInformation(
                url, "POST", AccessTokenProvider
        ).apply {
            addContentType()
            addHeader("Connection", "close")
        }
    }

    /**
     * Loads permissions lazily if the map is still empty. With no entry for the confirmation
     * target, the confirmation is allowed. With an entry, the result comes from
     * hasPermissionsForCreateWithValueOWNorALL.
     */
    @WorkerThread
    private fun canSendSyncConfirmation(): Boolean {
        if (GalderelApplication.getPermissions().permissionsMap.isEmpty()) {
            GalderelApplication.getPermissions().loadAllPermissions()
        }
        val permissionsMap = GalderelApplication.getPermissions().permissionsMap
        val target = Permission.Target.USERSYNCCONFIRMATION

        return if (permissionsMap[target.name] != null) {
            GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(target)
        } else {
            true
        }
    }

    /**
     * Called from SyncResponse.onSyncCanceled to abort a confirmation request that is in flight
     * through HttpClient.
     */
    fun cancel() {
        request?.let {
            HttpClient.cancelRequest(it)
        }
    }
}

/*
 * Uploads a single attachment DTO to the server as CBOR. uploadAttachment builds a PUT request to
 * the upload URL for the current account, user and company, and serializes the DTO into a
 * temporary file used as the request body. It sends that body while reporting progress to the
 * caller's callback, then hands the response to an UploadAttachmentCallback tied to the cached
 * source file. The temporary file is deleted once sending has been attempted.
 */
package com.galderel.android.entities.sync.attachmentbackgroundsync

import androidx.annotation.WorkerThread

import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.TemporaryStorageComponent
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.net.RequestInformation
import com.galderel.android.net.client.HttpClient
import com.galderel.android.net.client.ProgressInterceptor
import com.galderel.android.net.errorhandler.OAuthExceptionHandler
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.StreamType
import com.galderel.android.sync.SyncSingleDtoUtils
import com.galderel.android.sync.UrlProvider
import com.galderel.android.utilities.FileUtil

import java.io.File
import java.util.Locale

import utilities.Trace

object AttachmentUploader {

    private const val TAG = "AttachmentUploader"

    private const val DATA_FIELD = "data"

    /**
     * Returns true only when the DTO converted to CBOR and the upload threw no GalderelException.
     */
    @JvmStatic
    @WorkerThread
    fun uploadAttachment(
            dtoAttachment: DTOAttachment,
            callback: IAttachmentExtendedProgressCallback,
            exceptionProvider: ((ex: GalderelException) -> Unit)?
    ): Boolean {
        // Set to false only by a GalderelException from the HTTP call or from response handling.
        var success = true

        val userCredentials: UserCredentials = UserCredentials.getInstance()
        // Requires a current company; without one, the !! operators throw.
        val companyName: String = GalderelApplication.getCompaniesManager()!!.currentCompany!!.name
        val attachmentUrl: String = UrlProvider.getUploadDtoDataUrl(
                1,
                dtoAttachment,
                userCredentials.accountName,
                userCredentials.userName,
                companyName,
                "cbor"
        )

        val requestInformation = RequestInformation(attachmentUrl, "PUT", AccessTokenProvider)
        val tmpFilePath = TemporaryStorageComponent.createTmpFile(true)
        val sourceFilePath = dtoAttachment.fetchAttachmentCachedFilePath()
        val sourceFile = File(sourceFilePath)

        requestInformation.apply {
            addCBORHeaders()
            addHeader("Connection", "close")
            filePath = tmpFilePath
        }

        // When conversion fails, the method returns false without any network call.
        val wasSuccessfullyConverted = SyncSingleDtoUtils.toFile(tmpFilePath, dtoAttachment, 1, StreamType.CBOR)
        val successFullySent = if (wasSuccessfullyConverted) {
            try {
                // The callback is given the cached source file, not the temporary CBOR body.
                requestInformation.setCallback(UploadAttachmentCallback(
                        OAuthExceptionHandler(),
                        sourceFile
                ))
                try {
                    // Progress reaches callback through the ProgressInterceptor wrapping it.
                    val response = HttpClient.executeWithProgress(requestInformation, ProgressInterceptor(callback))
                    if (response != null) {
                        Trace.i(
                                TAG,
                                String.format(
                                        Locale.ENGLISH,
                                        "Response received [httpCode=%d]",
                                        response.statusCode
                                )
                        )

                        // Forward the response to the callback
                        requestInformation.requestCallback.handleResponse(response)
                    } else {
                        Trace.i(TAG, "Empty response received")
                    }

                    // Logged for every outcome that does not throw, including an empty response.
                    AnalyticsLogger.logSyncAttachmentNotification(
                            dtoAttachment.type,
                            AttachmentSyncDirection.UPLOAD
                    )
                } catch (ex: GalderelException) {
                    // On cancellation the request is also cancelled in HttpClient before the
                    // exception is reported.
                    if (ex.error == GalderelException.Error.CancelException) {
                        HttpClient.cancelRequest(requestInformation)
                    }
                    // The exception goes to exceptionProvider instead of being thrown, so the
                    // caller sees only false.
                    exceptionProvider?.invoke(ex)
                    success = false
                }

                success
            } finally {
                // Deletes the CBOR body whether or not the send succeeded.
                FileUtil.deleteFile(tmpFilePath)
            }
        } else {
            Trace.i(TAG, "Failed to convert the attachment DTO to a valid, data api v4 compliant format")
            false
        }
        return successFullySent
    }

}

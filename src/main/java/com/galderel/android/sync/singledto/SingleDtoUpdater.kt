package com.galderel.android.sync.singledto

import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.net.RequestInformation
import com.galderel.android.net.client.HttpClient
import com.galderel.android.net.client.HttpResponse
import com.galderel.android.net.errorhandler.OAuthExceptionHandler
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.UrlProvider
import com.galderel.extensions.TAG
import utilities.Trace

/**
 * Object, that handles Syncronization of the single DTO objects.
 */
object SingleDtoUpdater {

    /**
     * Fires the synchronization of the DTO. Constructs and sends request, delegates the parsing to
     * relevant classes and saves the parsed results to the local repository.
     @param id Id of the desired DTO
     @param dtoClass Class of the desired DTO
     */
    @WorkerThread
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun <T : DTOSyncObject> updateDto(id: String, dtoClass: Class<T>) {
        // This dto only carries the id, which is used to build the download URL. The callback
        // parses the server's copy into a separate new instance.
        val dto = dtoClass.newInstance().apply { this.id = id }
        val credentials = UserCredentials.getInstance()
        val currentCompany = GalderelApplication.getCompaniesManager()?.currentCompany
        // Without a current company no request is made, and the method quietly does nothing.
        val companyName = currentCompany?.name ?: return
        val requestUrl = UrlProvider.getDownloadDataUrl(
            dto,
            credentials.accountName,
            credentials.userName,
            companyName
        )

        try {
            RequestInformation(requestUrl, "GET", AccessTokenProvider).apply {
                // The callback expects a CBOR body, so the request has to ask for CBOR.
                addCBORHeaders()
                setCallback(DtoRequestCallback(dtoClass, OAuthExceptionHandler()))
            }.let {
                val response: HttpResponse? = HttpClient.execute(it)
                if (response != null) {
                    Trace.i(
                        TAG,
                        java.lang.String.format("Response received [httpCode=%d]", response.statusCode)
                    )
                    it.requestCallback.handleResponse(response)
                } else {
                    Trace.i(TAG, "Empty response received")
                }
            }
        } catch (e: GalderelException) {
            Trace.e(TAG, "error during dto request from cloud", e)
        }
    }
}

package com.galderel.android.sync.singledto

import com.galderel.android.GalderelException
import com.galderel.android.database.DTOUtil
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.PersistentUtils
import com.galderel.android.net.callback.AbstractCallback
import com.galderel.android.net.client.HttpResponse
import com.galderel.android.net.errorhandler.OAuthExceptionHandler
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.sync.StreamType
import com.galderel.android.sync.SyncStreamReader

/**
 * Callback, that handles the case when we just need to update single DTO from the cloud. It
 * triggers the parsing of the data received from servier and saves it to the local repository.
 *
 * @property dtoClass Class of the DTO that is received from the server.
 */
internal class DtoRequestCallback<T : DTOSyncObject>(
    private val dtoClass: Class<T>,
    handler: OAuthExceptionHandler
) : AbstractCallback<T?>(handler) {
    @Throws(GalderelException::class)
    override fun onPositiveResponse(response: HttpResponse, task: IProgressListener?): T? =
        SyncStreamReader(createInputStream(response), null, StreamType.CBOR).use {
            var dto: DTOSyncObject? = null
            it.beginObject()
            // If the first name is not the plural name for dtoClass, nothing is parsed or saved,
            // and null is returned. Any other fields are not skipped, so endObject then expects
            // the object to close right there.
            if (it.nextName() == DTOUtil.getRequestPluralNameFromDTOClass(dtoClass)) {
                // Only the first element of the array is read. endArray assumes there is exactly
                // one element.
                it.beginArray()
                dto = dtoClass.newInstance()
                dto?.readFromStream(it, null)
                it.endArray()
                // Saving happens inside use, before the reader is closed, so a failure while
                // parsing leaves nothing saved.
                PersistentUtils.saveToLocalRepository(dto as Persistent)
            }
            it.endObject()
            return dto as T
        }

    override fun onCallback(callback: T?) {}
}

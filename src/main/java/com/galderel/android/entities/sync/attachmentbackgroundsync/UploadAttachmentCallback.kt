/*
 * Reads the server's reply to an attachment upload from a CBOR stream and stores the returned
 * attachment in the local repository. The reply must be an object whose first key is "data",
 * holding an array whose first element is an object keyed by the attachment type's sync name. That
 * entry is parsed into a new DTOAttachment, its cached last-changed data is refreshed, and it is
 * saved.
 */
package com.galderel.android.entities.sync.attachmentbackgroundsync

import com.galderel.android.GalderelException
import com.galderel.android.database.DtoType
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.util.PersistentUtils
import com.galderel.android.net.callback.AbstractCallback
import com.galderel.android.net.client.HttpResponse
import com.galderel.android.net.errorhandler.OAuthExceptionHandler
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.sync.StreamType
import com.galderel.android.sync.SyncStreamReader
import java.io.File

internal class UploadAttachmentCallback(
    handler: OAuthExceptionHandler,
    val uploadedFilePath: File
) : AbstractCallback<String?>(handler) {
    override fun onCallback(callback: String?) {}

    @Throws(GalderelException::class)
    override fun onPositiveResponse(response: HttpResponse, task: IProgressListener?): String? {
        val `is` = createInputStream(response)
        val attachment = DTOAttachment()
        SyncStreamReader(`is`, null, StreamType.CBOR).use { reader ->
            reader.beginObject()
            if (reader.nextName() == "data") {
                reader.beginArray()
                reader.beginObject()
                // Only the first key of the first array element is checked; any other key leaves
                // the attachment unread and unsaved.
                if (reader.nextName() == DtoType.DTOAttachment.syncApiName) {
                    attachment.readFromStream(reader, null)
                    attachment.updateLastChangedCachedData()
                    PersistentUtils.saveToLocalRepository(attachment)
                }
                reader.endObject()
                reader.endArray()
            }
            reader.endObject()
        }
        // The result is always null, because the saved attachment is the only outcome the caller
        // needs.
        return null
    }
}

/*
 * Parses a successful logbook fetch response as CBOR. Each received logbook is stored and the sync
 * timestamp in the given LogbookSyncContext is advanced. The callback then returns the total page
 * count reported by the server.
 */
package com.galderel.android.sync.logbook

import com.galderel.android.GalderelException
import com.galderel.android.net.callback.AbstractCallback
import com.galderel.android.net.client.HttpResponse
import com.galderel.android.net.errorhandler.OAuthExceptionHandler
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.sync.StreamType
import com.galderel.android.sync.SyncStreamReader

class LogbookReadFromCloudCallback(
    private val context: LogbookSyncContext,
    handler: OAuthExceptionHandler
) : AbstractCallback<Int>(handler) {

    override fun onCallback(callback: Int?) {
    }

    @Throws(GalderelException::class)
    override fun onPositiveResponse(response: HttpResponse, task: IProgressListener?): Int? {
        val stream = createInputStream(response)
        val isr = SyncStreamReader(stream, null, StreamType.CBOR)
        // use closes the reader after parsing. The result is 1 when the response has no totalPages
        // field.
        val page: Int = isr.use { LogbookStreamProcessor.readFromStream(it, context) }

        return page
    }
}

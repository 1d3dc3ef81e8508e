/*
 * Handles a successful logbook creation response by reading its CBOR body with
 * LogbookStreamProcessor, which marks created logbooks as synced and logs failed results. The
 * callback itself produces no value.
 */
package com.galderel.android.sync.logbook

import com.galderel.android.net.callback.AbstractCallback
import com.galderel.android.net.client.HttpResponse
import com.galderel.android.net.errorhandler.OAuthExceptionHandler
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.sync.StreamType
import com.galderel.android.sync.SyncStreamReader

class LogbookCreateCallback(handler: OAuthExceptionHandler) :
        AbstractCallback<String>(handler) {

    override fun onCallback(callback: String?) {
    }

    override fun onPositiveResponse(response: HttpResponse, task: IProgressListener?): String? {
        // use closes the reader even when parsing throws.
        createInputStream(response)
            .let { SyncStreamReader(it, null, StreamType.CBOR) }
            .use { reader ->
                LogbookStreamProcessor.readResponseFromLogbookCreationRequest(reader)
            }

        // Always null, because the parsed results are applied as side effects rather than
        // returned.
        return null
    }
}

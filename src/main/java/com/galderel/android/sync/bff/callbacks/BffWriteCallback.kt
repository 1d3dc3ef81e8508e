/*
 * Parses the BFF response to a write request. The response is a JSON array of resource objects,
 * each holding a results array of outcomes per object. readResults finds the resource from its
 * names, and readResourceResults walks the outcomes. Each outcome with an id and a positive status
 * marks that object as synced through the resource's stream processor. Every error field becomes a
 * BffError, collected per resource. onPositiveResponse returns null when no resource reported
 * errors, and onCallback does nothing.
 */
package com.galderel.android.sync.bff.callbacks

import com.galderel.android.net.callback.AbstractCallback
import com.galderel.android.net.client.HttpResponse
import com.galderel.android.net.errorhandler.OAuthExceptionHandler
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.sync.SyncRequestParameters
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.context.BffSyncContext
import com.galderel.android.sync.bff.sync.BffError
import com.galderel.android.sync.bff.sync.getStreamProcessor
import com.galderel.android.sync.bff.sync.readError

/**
 * [AbstractCallback] implementation to process responses from BFF service
 * after a POST request with changed data.
 * Objects reported with a positive status are marked as synced,
 * errors are returned per resource.
 */
class BffWriteCallback(private val context: BffSyncContext, handler: OAuthExceptionHandler) : AbstractCallback<Map<BffResourceDescription, Set<BffError>>>(handler) {
    override fun onPositiveResponse(response: HttpResponse, task: IProgressListener?): Map<BffResourceDescription, Set<BffError>>? {
        // The reader uses the current stream type, and use closes it even when parsing throws.
        return createInputStream(response).let { SyncStreamReader(it, null, SyncRequestParameters.getCurrentStreamType()) }.use { reader ->
            val resultsByResource = mutableMapOf<BffResourceDescription, Set<BffError>>()
            reader.beginArray()
            while (reader.hasNext()) {
                reader.readResults()?.let(resultsByResource::putAll)
            }
            reader.endArray()
            // An empty result becomes null, so callers see null rather than an empty map when
            // nothing failed.
            resultsByResource.takeIf { it.isNotEmpty() }
        }
    }

    @Suppress("CyclomaticComplexMethod", "LoopWithTooManyJumpStatements")
    private fun SyncStreamReader.readResults(): Map<BffResourceDescription, Set<BffError>>? {
        val resultsByResource = mutableMapOf<BffResourceDescription, Set<BffError>>()
        var domainName: String? = null
        var resourceName: String? = null
        var resourceItem: BffResourceDescription? = null
        beginObject()
        while (hasNext()) {
            when (nextName()) {
                DOMAIN_NAME -> domainName = nextString()
                RESOURCE_NAME -> resourceName = nextString()
                // Results are processed only when both names came before them; otherwise they are
                // skipped and none of their objects are marked as synced.
                RESULTS -> {
                    if (resourceItem != null) {
                        val resourceResults = readResourceResults(this, resourceItem)
                        if (resourceResults.isNotEmpty()) {
                            // Resources whose objects all succeeded are left out of the map.
                            resultsByResource[resourceItem] = resourceResults
                        }
                    } else {
                        skipValue()
                    }
                }
                else -> skipValue()
            }
            // The description is built once, after the second name has been read.
            if (domainName != null && resourceName != null && resourceItem == null) {
                resourceItem = BffResourceDescription(domainName, resourceName)
            }
        }
        endObject()
        return resultsByResource.takeIf { it.isNotEmpty() }
    }

    /**
     * The id and status of each outcome can come in any order for the sync mark. readError,
     * however, gets only the values read before the error field, so an error that comes first
     * carries a null id and status.
     */
    private fun readResourceResults(reader: SyncStreamReader, resourceItem: BffResourceDescription): Set<BffError> {
        val bffErrors = mutableSetOf<BffError>()
        reader.beginArray()
        while (reader.hasNext()) {
            var objectId: String? = null
            var resultCode: Int? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    ERROR -> bffErrors.add(readError(objectId, resultCode, reader))
                    ID -> objectId = reader.readId()
                    STATUS -> resultCode = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // The check runs after endObject, so every field of the outcome is known. An outcome
            // with a positive status and an error field is both marked synced and reported.
            if (objectId != null && resultCode != null && isPositiveResponse(resultCode)) {
                getStreamProcessor(resourceItem, context)
                        ?.markObjectsAsSynced(resourceItem, objectId)
            }
        }
        reader.endArray()
        // Because this is a set, equal errors are kept once.
        return bffErrors
    }

    /**
     * Nothing happens here; callers use the map returned by onPositiveResponse.
     */
    override fun onCallback(responses: Map<BffResourceDescription, Set<BffError>>?) {}
}

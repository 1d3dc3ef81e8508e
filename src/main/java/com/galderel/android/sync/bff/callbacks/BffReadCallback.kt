/*
 * Turns a BFF read response into updated properties keyed by resource. The response is a JSON
 * array with one object per resource. onPositiveResponse walks the array and merges what
 * readResource returns for each object. readResource finds the resource description and the
 * caller's current properties once both names are known, hands the body to the resource's stream
 * processor through readBody, and turns error fields into cloned properties through processError.
 * Resources missing from the passed map yield no entry, and results are only returned, since
 * onCallback does nothing.
 */
package com.galderel.android.sync.bff.callbacks

import com.galderel.android.GalderelException
import com.galderel.android.net.callback.AbstractCallback
import com.galderel.android.net.client.HttpResponse
import com.galderel.android.net.errorhandler.OAuthExceptionHandler
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.BffResourceProperties
import com.galderel.android.sync.bff.context.BffSyncContext
import com.galderel.android.sync.bff.stream.BffSyncStreamReader
import com.galderel.android.sync.bff.sync.getStreamProcessor
import com.galderel.android.sync.bff.sync.readError

/**
 * [AbstractCallback] implementation to process responses from BFF service
 * after a GET request for changed data.
 * The [BffResourceProperties] of the resources included in the response are parsed,
 * updated ([BffResourceProperties.cloneWithIncreasedCurrentPage]) and returned as a map.
 */
class BffReadCallback(private val context: BffSyncContext, private val resources: Map<BffResourceDescription, BffResourceProperties>, handler: OAuthExceptionHandler) : AbstractCallback<Map<BffResourceDescription, BffResourceProperties>>(handler) {
    @Throws(GalderelException::class)
    override fun onPositiveResponse(response: HttpResponse, task: IProgressListener?): Map<BffResourceDescription, BffResourceProperties> {
        val inputStream = createInputStream(response)
        val resourcesWithProperties = mutableMapOf<BffResourceDescription, BffResourceProperties>()
        // use closes the reader even when parsing throws.
        BffSyncStreamReader(inputStream).use { reader ->
            reader.beginArray()
            while (reader.hasNext()) {
                // If the same resource appears twice, the later entry overwrites the earlier one.
                readResource(reader)?.let(resourcesWithProperties::putAll)
            }
            reader.endArray()
        }
        return resourcesWithProperties
    }

    @Suppress("CyclomaticComplexMethod", "LongMethod", "LoopWithTooManyJumpStatements")
    private fun readResource(reader: SyncStreamReader): Map<BffResourceDescription, BffResourceProperties>? {
        // The fields of a resource object are handled in stream order, so these hold only what has
        // been read so far.
        var resourceCode: Int? = null
        var resourceItem: BffResourceDescription? = null
        var resourceProperties: BffResourceProperties? = null
        var domainName: String? = null
        var resourceName: String? = null
        var updatedProperties: BffResourceProperties? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val nextName = reader.nextName()
            when (nextName) {
                DOMAIN_NAME -> domainName = reader.nextString()
                RESOURCE_NAME -> resourceName = reader.nextString()
                STATUS -> resourceCode = reader.nextInt()
                BODY -> {
                    // The body is read only when both names came before it and the resource is in
                    // the passed map; otherwise it is skipped to keep the stream aligned.
                    if (resourceProperties != null && resourceItem != null) {
                        // If this resource is already available, so it is requested with properties
                        updatedProperties = readBody(reader, resourceItem, resourceProperties)
                    } else {
                        reader.skipValue()
                    }
                }
                // This uses the status read so far, so an error placed before the status is
                // handled as non-positive. An error after the body replaces the properties the
                // body produced.
                ERROR -> updatedProperties = processError(resourceCode, reader, resourceProperties)
                else -> reader.skipValue()
            }
            // The lookup runs once, just after the second name is read. For example, after
            // "domainName":"a" and "resourceName":"b" it looks up the properties of (a, b).
            if (domainName != null && resourceName != null && resourceItem == null) {
                resourceItem = BffResourceDescription(domainName,resourceName)
                resourceProperties = resources[resourceItem]
            }
        }
        reader.endObject()

        // When the updated properties report too many replica errors, the resource's objects are
        // marked blocked, if a stream processor exists.
        if (updatedProperties?.isExceededReplicaErrorCount == true && resourceItem != null) {
            getStreamProcessor(resourceItem, context)?.markObjectsAsBlocked(resourceItem)
        }

        // Objects without both names, or with no body or error result, contribute nothing.
        return if (updatedProperties == null || resourceItem == null) null else mapOf(resourceItem to updatedProperties)
    }

    private fun readBody(reader: SyncStreamReader, resourceItem: BffResourceDescription, currentProperties: BffResourceProperties): BffResourceProperties? {
        // Without a processor the body is skipped and null is returned, so the resource gets no
        // entry.
        val streamProcessor = getStreamProcessor(resourceItem, context)
        var properties: BffResourceProperties? = null
        if (streamProcessor != null) {
            properties = streamProcessor.readFromStream(reader, resourceItem, currentProperties)
                    .cloneWithIncreasedCurrentPage()
            // onFinishRead runs only once the last page has been read.
            if (!properties.hasMorePages) {
                streamProcessor.onFinishRead()
            }
        } else {
            reader.skipValue()
        }
        return properties
    }

    private fun processError(resourceCode: Int?, reader: SyncStreamReader, currentProperties: BffResourceProperties?): BffResourceProperties? {
        // A positive status with an error field keeps the properties unchanged, and the error
        // value is skipped here.
        return if (resourceCode != null && isPositiveResponse(resourceCode)) {
            reader.skipValue()
            currentProperties
        } else {
            // The error is always read so that the stream stays in position
            val error = readError(null, resourceCode, reader)
            // With no current properties the error is still consumed, but null is returned.
            currentProperties?.cloneWithError(error)
        }
    }

    /**
     * Nothing happens here; callers use the map returned by onPositiveResponse.
     */
    override fun onCallback(responses: Map<BffResourceDescription, BffResourceProperties>?) {}
}

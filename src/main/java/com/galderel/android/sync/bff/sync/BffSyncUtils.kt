/*
 * Builds, sends and cleans up the HTTP requests of a BFF sync. runReadRequest and runWriteRequest
 * each create a temporary body file, and getRequest streams a JSON payload into it through a
 * payload-writing function. Each then attaches a callback, runs the request through HttpClient,
 * and deletes the file before rethrowing any failure. The read payload is an array with one object
 * per resource holding filter and paging data; the write payload nests per-resource objects under
 * a requests array filled by the context's stream processor. The remaining helpers parse error
 * objects, log errors, build a GalderelException, start read or update syncs, and clear stored
 * metadata for each read context.
 */
@file:JvmName("BffSyncUtils")

package com.galderel.android.sync.bff.sync

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import com.galderel.android.GalderelException
import com.galderel.android.components.analytics.DynatraceAnalyticsLogger
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.net.RequestInformation
import com.galderel.android.net.client.HttpClient
import com.galderel.android.net.errorhandler.OAuthExceptionHandler
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.sync.SyncStreamWriter
import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.BffResourceProperties
import com.galderel.android.sync.bff.BffResources
import com.galderel.android.sync.bff.REPLICA_BFF_ERROR
import com.galderel.android.sync.bff.callbacks.BffReadCallback
import com.galderel.android.sync.bff.callbacks.BffWriteCallback
import com.galderel.android.sync.bff.context.BffBusinessDataReadSyncContext
import com.galderel.android.sync.bff.context.BffDeletionSyncContext
import com.galderel.android.sync.bff.context.BffReadSyncContext
import com.galderel.android.sync.bff.context.BffServiceDataReadSyncContext
import com.galderel.android.sync.bff.context.BffServiceDataWriteSyncContext
import com.galderel.android.sync.bff.context.BffSyncContext
import com.galderel.android.sync.bff.stream.BffSyncStreamWriter
import com.galderel.android.sync.event.UpdateSyncStatus
import com.galderel.android.sync.microservice.MicroserviceStreamProcessor
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.FileUtil
import com.galderel.extensions.empty
import com.galderel.extensions.nullIfEmpty
import com.google.gson.stream.JsonToken
import com.sap.fsm.R

import java.io.IOException
import com.galderel.android.utilities.file.createFileForHttpRequestBody

private const val TAG = "BffSyncUtils"

private const val PAGEABLE = "pageable"
private const val FILTER = "filter"
private const val API_VERSION = "apiVersion"
private const val REQUESTS = "requests"
private const val METHOD = "method"

@WorkerThread
fun runReadRequest(
    resources: Map<BffResourceDescription, BffResourceProperties>,
    context: BffSyncContext
): Map<BffResourceDescription, BffResourceProperties> {
    // The file is created outside runCatching so the cleanup step below can delete it whether the
    // request succeeds or throws.
    val file: String = createFileForHttpRequestBody()
    return runCatching {
        // Only the map returned by getResourceToRead is written into the payload, while the full
        // resources map goes to the callback and to updateResources.
        val request = BffResources.getResourceToRead(resources).let {
            getRequest(it, context, file, ::writeReadRequestPayload)
        }.apply {
            setCallback(BffReadCallback(context, resources, OAuthExceptionHandler()))
        }
        val response = HttpClient.executeWithProgress(request, null)
        // The callback result is cast unchecked to the resource map; a failing cast throws inside
        // runCatching, so it is rethrown only after the file is deleted.
        request.requestCallback.handleResponse(response).let {
            BffResources.updateResources(resources, it as Map<BffResourceDescription, BffResourceProperties>)
        }
    }.also {
        // also runs for both success and failure, so the temporary file never outlives the call
        // even when getOrThrow rethrows.
        FileUtil.deleteFile(file)
    }.getOrThrow()
}

@Throws(IOException::class)
private fun getRequest(
    resources: Map<BffResourceDescription, BffResourceProperties>,
    context: BffSyncContext,
    payloadFile: String,
    writePayload: (Map<BffResourceDescription, BffResourceProperties>, SyncStreamWriter, BffSyncContext) -> Unit
): RequestInformation {
    val request = RequestInformation(context.url, "POST", AccessTokenProvider)
        .apply {
            // filePath points at the same file the writer fills below, so it must be fully written
            // before the request is executed.
            filePath = payloadFile
        }
    val writer = BffSyncStreamWriter(payloadFile)
    // use closes the writer even if writePayload throws, and flush runs first so all buffered JSON
    // is in the file before the request is built further.
    writer.use {
        writePayload(resources, it, context)
        it.flush()
    }
    request.addHeader("Accept-Encoding", "gzip, deflate")
    request.addHeader("accountId", context.accountId)
    request.addHeader("companyId", context.companyId)
    request.addContentType()
    return request
}

@VisibleForTesting
internal fun writeReadRequestPayload(resources: Map<BffResourceDescription, BffResourceProperties>, writer: IStreamWriter, context: BffSyncContext) {
    // The output looks like
    // [{"domainName":d,"resourceName":r,"apiVersion":v,"filter":f,"pageable":{"page":p,"size":1000}}];
    // an empty resources map yields [].
    writer.beginArray()

    resources.forEach { resource ->
        val properties = resource.value
        val stamp = properties.initialLastChanged
        writer.beginObject()
        writeResourceHeader(resource, writer)
        // The filter is derived from the resource's initialLastChanged stamp and is written only
        // when the context returns a non-null value.
        context.getFilter(stamp, resource.key)?.let {
            writer.name(FILTER).value(it)
        }
        writer.name(PAGEABLE).apply {
            beginObject()
            name("page").value(properties.currentPage)
            // Page size is fixed at 1000, so currentPage 2 asks for the third block of 1000
            // records if pages count from zero.
            name("size").value(1000)
            endObject()
        }
        writer.endObject()
    }
    writer.endArray()
}

@VisibleForTesting
internal fun generateWriteRequestPayload(resources: Map<BffResourceDescription, BffResourceProperties>, writer: IStreamWriter, context: BffSyncContext) {
    // The output looks like
    // {"requests":[{"domainName":d,"resourceName":r,"method":m,"requests":...}]}, with the outer
    // and inner keys sharing the same constant.
    writer.beginObject()
        .name(REQUESTS)
        .beginArray()

    resources.forEach { item ->
        val resourceItem = item.key
        writer.beginObject()
        writeResourceHeader(item, writer)
        writer.name(METHOD).value(context.httpWriteMethod)
        writer.name(REQUESTS)
        // The stream processor supplies the value for the inner requests name written just above.
        getStreamProcessor(resourceItem,context)?.writeObjectToSend(writer, item.key)
        writer.endObject()
    }

    writer.endArray()
    writer.endObject()
}

@Throws(IOException::class)
private fun writeResourceHeader(resource: Map.Entry<BffResourceDescription, BffResourceProperties>, writer: IStreamWriter) {
    val domain = resource.key
    val properties = resource.value
    writer.name("domainName").value(domain.domain)
    writer.name("resourceName").value(domain.resource)
    // apiVersion is omitted from the object when the properties hold null.
    properties.apiVersion?.apply {
        writer.name(API_VERSION).value(this)
    }
}

@WorkerThread
fun runWriteRequest(context: BffSyncContext): Map<BffResourceDescription, Set<BffError>>? {
    val file: String = createFileForHttpRequestBody()
    return runCatching {
        val request = context.initialResources.let { getRequest(it, context, file, ::generateWriteRequestPayload) }
            .apply { setCallback(BffWriteCallback(context, OAuthExceptionHandler())) }
        val response = HttpClient.executeWithProgress(request, null)
        // The safe cast turns any non-map result into null, which skips logging and is returned
        // as-is.
        val errors = request.requestCallback.handleResponse(response) as? Map<BffResourceDescription, Set<BffError>>
        errors.also {
            it?.logErrors()
        }
    }.also {
        FileUtil.deleteFile(file)
    }.getOrThrow()
}

@Throws(IOException::class)
fun readError(id: String?, status: Int?, reader: SyncStreamReader): BffError {
    // id and status are seeded first, so a field with the same name in the object, such as
    // "status":409, overwrites them.
    val result = mutableMapOf<String, Any?>("id" to id, "status" to status)
    reader.beginObject()
    while (reader.hasNext()) {
        val name = reader.nextName()
        // For 3.0 the number is stored as 3, while for 3.5 toInt gives 3, the comparison fails,
        // and the field is not stored.
        val nextItem: Any? = when (reader.currentToken()) {
            // Both token name sets are accepted because the reader may be backed by either JSON
            // library; only whole numbers in the int range and strings are kept, so other value
            // types, including nested objects or arrays, are skipped and dropped from the error map.
            JsonToken.NUMBER.name, com.fasterxml.jackson.core.JsonToken.VALUE_NUMBER_INT.name ->
                reader.nextDouble().let { number -> number.toInt().takeIf { it.toDouble() == number } }
            JsonToken.STRING.name, com.fasterxml.jackson.core.JsonToken.VALUE_STRING.name -> reader.nextString()
            else -> {
                reader.skipValue()
                null
            }
        }
        // Null results are never put into the map, so a seeded id or status keeps its value when
        // the same-named field is dropped.
        nextItem?.let {
            result[name] = it
        }
    }
    reader.endObject()
    return BffError(result.toMap())
}

fun Map<BffResourceDescription, Set<BffError>>.logErrors() {
    this.forEach { item ->
        val errors = item.value
        errors.forEach { error ->
            DynatraceAnalyticsLogger.logError(TAG, "item:${item.key} error:$error", null)
        }
    }
}

/**
 * Returns true when any error in any resource's set has status REPLICA_BFF_ERROR; an empty map
 * gives false.
 */
fun Map<BffResourceDescription, Set<BffError>>.hasReplicaBffError(): Boolean =
    this.values.any { set -> set.any { error -> error.status == REPLICA_BFF_ERROR } }

fun Exception.logException(tag: String) {
    DynatraceAnalyticsLogger.logError(tag, "exception during bff sync", this)
}

fun getBffException(errors: Map<BffResourceDescription, Set<BffError>>? = null, exception: Exception? = null): GalderelException {
    // Uses the text of the first key in the map's iteration order, then the translated
    // unknown-error message, then an empty string if the translation is null.
    val errorDescription = errors?.keys?.nullIfEmpty()?.first()?.toString()
        ?: Language.trans(R.string.synchronisation_error_from_microservices_unknown)
        ?: String.empty()
    return GalderelException(
            GalderelException.Error.BffException,
            String.empty(),
            errorDescription,
            null,
            exception
    )
}

@Throws(GalderelException::class)
fun runDeletionFromBff() {
    val deletionSyncContext = BffDeletionSyncContext()
    // Deletion runs through the same read path as other syncs, with a deletion context choosing
    // what is read.
    BffSync.runReadAsync(deletionSyncContext)
}

@Throws(GalderelException::class)
fun runServiceDataSyncFromBff() {
    // The trailing lambda posts UpdateSyncStatus on the event bus; when it runs is decided inside
    // BffSync.
    BffSync.runReadAndUpdateAsync(BffServiceDataReadSyncContext(), BffServiceDataWriteSyncContext()) {
        EventBusUtils.post(UpdateSyncStatus())
    }
}

fun cleanAllBffMetaData(companyId: String?) {
    // The stored preferences of these three read contexts are cleared for the given company id.
    setOf(BffDeletionSyncContext(), BffBusinessDataReadSyncContext(), BffServiceDataReadSyncContext()).forEach { context: BffReadSyncContext ->
        BffResources.cleanPreferences(context, companyId)
    }
}

/**
 * Returns null when the context's processor pull has no processor for this resource.
 */
fun getStreamProcessor(resourceItem: BffResourceDescription, context: BffSyncContext): MicroserviceStreamProcessor<*>? =
    context.streamProcessorPull.getStreamProcessor(resourceItem)

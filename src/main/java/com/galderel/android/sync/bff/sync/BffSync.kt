/*
 * Runs BFF reads and writes described by a BffSyncContext, either blocking on a worker thread or
 * launched on the read context's uiScope with the IO dispatcher. Every entry point validates its
 * contexts first. The blocking calls rethrow failures as GalderelException, while the async path
 * logs them and calls the finish callback in a finally block. When a write context is given, the
 * write runs before the read. A read loops until no resource is left to read and returns only the
 * resources that carry an error.
 */
package com.galderel.android.sync.bff.sync

import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.BffResourceProperties
import com.galderel.android.sync.bff.BffResources
import com.galderel.android.sync.bff.context.BffSyncContext
import com.galderel.extensions.getTAG
import kotlinx.coroutines.launch

object BffSync {

    @WorkerThread
    @Throws(GalderelException::class)
    fun runUpdate(context: BffSyncContext): Map<BffResourceDescription, Set<BffError>>? {
        return try {
            checkContext(context)
            runWriteRequest(context)
        } catch (e: Exception) {
            // Every failure, including validation, reaches the caller as a GalderelException.
            throw getBffException(null, e)
        }
    }

    @WorkerThread
    @Throws(GalderelException::class)
    fun runRead(context: BffSyncContext): Map<BffResourceDescription, Set<BffError>>? {
        return try {
            checkContext(context)
            read(context = context)
        } catch (e: Exception) {
            throw getBffException(null, e)
        }
    }

    @Throws(GalderelException::class)
    fun runReadAndUpdateAsync(
        readContext: BffSyncContext,
        writeContext: BffSyncContext,
        finishCallBack: (() -> Unit)? = null
    ) = runAsync(readContext, writeContext, finishCallBack)

    @Throws(GalderelException::class)
    fun runReadAsync(context: BffSyncContext) = runAsync(context)

    @Throws(GalderelException::class)
    private fun runAsync(
        readContext: BffSyncContext,
        updateContext: BffSyncContext? = null,
        finishCallBack: (() -> Unit)? = null
    ) {
        // Validation runs before launch, so an invalid read or write context throws to the caller
        // synchronously.
        checkContext(readContext, updateContext)
        readContext.uiScope.launch(DispatcherProvider.IO) {
            try {
                // Write and read share one try block, so a failed write skips the read.
                updateContext?.run { runWriteRequest(updateContext) }
                read(readContext)
            } catch (exception: Exception) {
                // Failures here are logged and not rethrown, and the finish callback still runs.
                exception.logException(this.getTAG())
            } finally {
                finishCallBack?.invoke()
            }
        }
    }

    @Throws(GalderelException::class)
    private fun checkContext(vararg context: BffSyncContext?) = context.forEach {
        it?.apply {
            if (!isValid()) throw GalderelException(GalderelException.Error.SyncException, "Bff context error", "Bff context is not valid")
        }
    }

    /**
     * This read should be only called from a background thread
     */
    @WorkerThread
    internal fun read(context: BffSyncContext): Map<BffResourceDescription, Set<BffError>>? {
        // Initializing stream processor with the initial resource flags and
        // local preference (if exist) and set it to a variable
        // that should be used instead of context initial resources
        context.setupStreamProcessors()
        with(BffResources) {
            var currentResource = context.initialResources
            // The starting state is overlaid with whatever is stored under this context's
            // preference key, so earlier stored state feeds into the loop.
            currentResource = updateFromPreference(
                currentResource,
                context.getPreferenceKey()
            )
            while (getResourceToRead(currentResource).isNotEmpty()) {
                currentResource = runReadRequest(currentResource, context = context)
                // Storing after every round keeps the preference in step with each request.
                writeToPreferences(currentResource, context.getPreferenceKey())
            }
            // Errors are logged only when at least one resource has one, because null comes back
            // otherwise.
            return currentResource.getErrorsFromResources()?.also { map ->
                map.logErrors()
            }
        }
    }

    /**
     * Keeps resources whose error is set and wraps each error in a one-element set. For example,
     * three resources with one error give a one-entry map, and no errors give null rather than an
     * empty map.
     */
    private fun Map<BffResourceDescription, BffResourceProperties>.getErrorsFromResources(): Map<BffResourceDescription, Set<BffError>>? = this
        .filter { (_, uiResourceFlags) -> uiResourceFlags.error != null }
        .mapValues { (_, uiResourceFlags) -> setOf(uiResourceFlags.error!!) }
        .toMap().run { if (isEmpty()) null else this }

    private fun BffSyncContext.setupStreamProcessors(): BffSyncContext {
        // Only keys of initialResources are set up; an entity with no stream processor is skipped.
        initialResources.keys.forEach { entity ->
            streamProcessorPull.getStreamProcessor(entity)?.setup(this)
        }
        return this
    }
}

package com.galderel.android.widgets.checklist

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.util.fetchAttachmentWithNameOrId
import com.galderel.android.utilities.widgets.checklist.AttachmentAvailableCallback
import com.galderel.android.utilities.widgets.checklist.AttachmentElementUtils
import com.galderel.extensions.isNotNullOrEmpty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Responsible for loading and caching the attachment of a [SignatureChecklistElement].
 * This provider is bound to a specific [elementView],
 * but it doesn't care about if the element already has attachment or another one gets assigned.
 * It dynamically loads the attachment based on the name of the attachment assigned to the element.
 */
class SignatureChecklistElementAttachmentProvider<T : AbstractChecklistElement>(private val elementView: AbstractChecklistElementView<T>) {

    /**
     * Provides a simple cache for the attachment instance.
     */
    private val attachmentCache: MutableMap<String, DTOAttachment> = mutableMapOf()

    /**
     * The element's detail label doubles as the attachment name and cache key, so a new label
     * means a new lookup.
     */
    private val attachmentFileName: String? get() = elementView.element?.detailLabel

    /**
     * Updates the available [DTOAttachment] for the [elementView] it's bound to.
     * It first tries to use the attachment from the cache and if it doesn't have an entry then tries to download
     * the attachment based on this element's [detailLabel].
     *
     * @param scope which defines the scope of the coroutine. It should share its lifecycle with the owner view.
     * @param attachmentCallback callback for availability.
     */
    fun updateAttachment(scope: CoroutineScope, attachmentCallback: AttachmentAvailableCallback) {
        // A cache hit skips the background fetch entirely.
        val cachedAttachment = getCachedAttachment()
        if (cachedAttachment != null) {
            checkAttachmentAvailable(cachedAttachment, attachmentCallback)
        } else if (attachmentFileName.isNotNullOrEmpty()) {
            // The non-null assertion relies on the check just above; the getter is read twice, so
            // it must return the same value both times.
            downloadAndCheckAttachmentAvailable(attachmentFileName!!, attachmentCallback, scope)
        } else {
            attachmentCallback.onAttachmentNotAvailable()
        }
    }

    /**
     * Provides the cached [DTOAttachment] based on its name.
     */
    fun getCachedAttachment(): DTOAttachment? = attachmentFileName?.let { attachmentCache[it] }

    /**
     * calls again [AttachmentElementUtils.checkAttachmentAvailable] just to ensure that the view is bound
     * to a callback and [AttachmentAvailableCallback.onAttachmentAvailable] is called where we display the image properly.
     */
    private fun checkAttachmentAvailable(attachment: DTOAttachment, attachmentCallback: AttachmentAvailableCallback) {
        AttachmentElementUtils.checkAttachmentAvailable(attachment, attachmentCallback)
    }

    /**
     * Uses the [attachmentFileName] to fetch the corresponding attachment.
     * @param attachmentCallback notified about async call finish.
     * @param scope attaches the execution of this task to a lifecycle.
     */
    private fun downloadAndCheckAttachmentAvailable(attachmentFileName: String, attachmentCallback: AttachmentAvailableCallback, scope: CoroutineScope) {
        // Starts on main so the cache write and callback run on the UI thread; only the fetch
        // moves to the default dispatcher.
        scope.launch(DispatcherProvider.main) {
            val attachmentRecord = withContext(DispatcherProvider.default) {
                fetchAttachmentWithNameOrId(attachmentFileName, null)
            }
            // When nothing is found, nothing is cached and the callback is never told, so a null
            // result leaves the view unchanged.
            attachmentRecord?.let {
                attachmentCache[attachmentFileName] = it
                checkAttachmentAvailable(it, attachmentCallback)
            }
        }
    }
}

/*
 * Declares the three callback interfaces through which the checklist attachment functions report
 * back. They cover availability with one of five outcomes, download success or failure, and the
 * result of showing an image, where a failure carries the caught throwable.
 */
package com.galderel.android.utilities.widgets.checklist

/**
 * What [checkAttachmentAvailable] found out about an attachment; exactly one method is called.
 */
interface AttachmentAvailableCallback {
    /** There is no file for the attachment and none can be downloaded. */
    fun onAttachmentNotAvailable()

    /** The file is there, but its type is not one the app knows. */
    fun onAttachmentUnknownType()

    /** The file is not on the device (or is outdated) and must be downloaded first. */
    fun onAttachmentNeedsDownloading()

    /** The file is there and is an image. */
    fun onImageAttachmentAvailable()

    /** The file is there and is a document (not an image). */
    fun onDocumentAttachmentAvailable()
}

/**
 * The end of a download started by [downloadAttachment], called on the main thread.
 */
interface AttachmentDownloadCallback {
    fun onAttachmentDownloaded()

    fun onAttachmentDownloadFailed()
}

/**
 * The end of showing an image with [showImage], called on the main thread.
 */
interface AttachmentShowCallback {
    fun onAttachmentShown()

    /**
     * throwable holds what went wrong while reading or decoding the file, such as a null path, a
     * missing file or an undecodable image.
     */
    fun onAttachmentShowingError(throwable: Throwable?)
}

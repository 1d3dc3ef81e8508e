package io.gallero.sdk

/**
 * Truly internal stuff
 */
internal object BlobsConstants {
    /**
     * Name of the folder that holds OCR data files.
     */
    const val OCR_BLOBS_PATH = "ocr_blobs"
}

/*
 * Resolves the OCR blobs location from shared preferences, falling back to the relative path
 * ocr_blobs.
 */
package io.gallero.sdk.connectivity

import android.content.SharedPreferences
import android.net.Uri

internal class BlobsStorage(preferences: SharedPreferences) {

    /**
     * Read and parsed once at construction, so later preference edits are never seen.
     */
    private val blobsPath = Uri.parse(
        preferences.getString(
            GALLERO_SDK_OCR_BLOBS_PATH,
            GALLERO_SDK_OCR_BLOBS_DEFAULT_PATH
        )
    )!!

    fun ocrBlobsPath(): Uri {
        return blobsPath
    }

    companion object {
        private const val GALLERO_SDK_OCR_BLOBS_PATH = "GALLERO_SDK_OCR_BLOBS_PATH"

        private const val GALLERO_SDK_OCR_BLOBS_DEFAULT_PATH = "ocr_blobs"
    }
}

/*
 * Resolves where blob files live on local storage: OCR blobs go in a "tessdata" folder inside the
 * binaries directory, and all other blobs go directly in the binaries directory. The binaries
 * directory is recomputed from the "CUSTOM_SDK_FILES_PATH" preference on every access, so changing
 * that preference changes where later lookups point.
 */
package io.gallero.sdk.persistence

import android.app.Application
import android.content.SharedPreferences
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.util.FileUtils
import java.io.File
import java.io.IOException

class BlobStoreStrategy(private val application: Application, private val preferences: SharedPreferences) {

    @Throws(IOException::class)
    fun getLocalFileFor(blobType: BlobType): File {
        // For example, an OCR blob named "eng.traineddata" resolves to
        // <binaries>/tessdata/eng.traineddata.
        return if (blobType.isOcrBlob) {
            ocrDataDirectory.resolve(blobType.filename)
        } else {
            binariesDirectory.resolve(blobType.filename)
        }
    }

    val binariesDirectory: File
        @Throws(IOException::class)
        get() {
            // A null or empty custom path falls back to the app's "gallero-sdk" directory; both
            // branches use a "binaries" subdirectory.
            return with(preferences.getString("CUSTOM_SDK_FILES_PATH", "")) {
                if (this.isNullOrEmpty()) {
                    FileUtils.getFilesDirOrShowError(FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path, BINARIES_DIR_NAME)
                } else {
                    FileUtils.getFilesDirOrShowError(this, "binaries")
                }
            }
        }

    /**
     * Built from binariesDirectory on each read, so it follows the same choice between the custom
     * path and the fallback path.
     */
    val ocrDataDirectory: File
        @Throws(IOException::class)
        get() = binariesDirectory.resolve("tessdata")

    companion object {
        @Deprecated("Switch to SDK-independent solution.")
        const val BINARIES_DIR_NAME = "binaries"
    }
}

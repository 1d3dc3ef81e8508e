package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager
import io.gallero.sdk.util.FileUtils
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.IOException

class BarcodeFileStorage(val application: Application) {

    /** Deletes all files in the barcode images directory; errors are only logged. */
    fun cleanupBarcodeImagesDirectory() {
        try {
            // listFiles() returns null when the directory cannot be listed, so the call can throw;
            // that error is caught below and only logged, like a failed delete.
            barcodeImagesDirectory.listFiles().forEach { it.delete() }
        } catch (e: Exception) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    private val barcodeImagesDirName = "barcode_images"

    /** Returns the barcode images directory, under the custom SDK files path if that directory exists. */
    val barcodeImagesDirectory: File
        @Throws(IOException::class)
        get() {
            // Read on every access, so a changed preference takes effect without recreating this
            // object.
            val customSdkFilesPath =
                PreferenceManager.getDefaultSharedPreferences(application).
                    getString("CUSTOM_SDK_FILES_PATH", "")

            // The custom path is used only when ensureDirExists accepts it; otherwise files go to
            // the app's "gallero-sdk" directory.
            return if (FileUtils.ensureDirExists(customSdkFilesPath)) {
                FileUtils.getFilesDirOrShowError(customSdkFilesPath, barcodeImagesDirName)
            } else {
                FileUtils.getFilesDirOrShowError(
                    FileUtils.getAppFilesDirOrShowError(application, "gallero-sdk").path,
                    barcodeImagesDirName
                )
            }
        }
}

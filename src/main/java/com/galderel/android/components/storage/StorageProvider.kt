package com.galderel.android.components.storage

import android.os.StatFs
import com.galderel.android.components.GalderelApplication
import com.galderel.android.utilities.FileUtil
import java.io.File

private const val GALDEREL_FOLDER = "galderel"
private const val DATA_FOLDER = "data"

internal object StorageProvider {

    @JvmStatic
    val internalStorageDirectory: String = GalderelApplication.mContext
            .filesDir.absolutePath.createStoragePath()

    /**
     * Returns the external storage directory;
     *
     * Note that users can uninstall an app, or even remove the external
     * storage medium or the storage can be unmounted while the device is in used.
     * So there is no guarantee that the external storage will always be there.
     */
    @JvmStatic
    val externalStorageDirectory: String = GalderelApplication.mContext
            .getExternalFilesDir(null)!!.absolutePath.createStoragePath()

    /**
     * Declared after externalStorageDirectory because initializers run in order and
     * createDataStoragePath reads it.
     */
    @JvmStatic
    val dataDirectory: String = createDataStoragePath()

    /**
     * Creates a complete path: /rootDirectory/galderel; returns the new storage path
     */
    private fun String.createStoragePath(): String {
        return StringBuilder(this)
                .append(File.separator)
                .append(GALDEREL_FOLDER)
                .toString()
    }

    private fun createDataStoragePath(): String {
        val subPath: String = externalStorageDirectory + File.separator + DATA_FOLDER
        FileUtil.createDir(subPath)
        return subPath
    }

    /**
     * Measures the volume holding dataDirectory, so touching StorageProvider requires external
     * storage to be present.
     */
    fun isEnoughStorageAvailable(expectedUsableStorageInMb: Long): Boolean {
        val fs = StatFs(dataDirectory)
        // Multiplying before dividing keeps precision; for example 4096-byte blocks times 262144
        // free blocks gives 1024 MB.
        val availableMegabytes = fs.blockSizeLong * fs.availableBlocksLong / 1024 / 1024
        return availableMegabytes >= expectedUsableStorageInMb
    }
}

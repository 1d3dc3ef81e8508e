package com.galderel.android.components

import android.os.Bundle
import com.galderel.android.components.storage.StorageProvider
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.utilities.FileUtil
import java.io.File

/**
 * Folder name for temporary files; private, so only this file can use it.
 */
private const val TMP_FOLDER = "tmp"

/**
 * Hands out temporary files in a "tmp" folder of the internal or the external storage directory.
 * The folders are emptied when a user logs in, so nothing of a previous session is left behind.
 */
object TemporaryStorageComponent : NotificationCenter.Notifiable {

    /**
     * The temporary folder of the external storage directory; created when missing.
     */
    @JvmStatic
    fun getExternalTmpDirectory(): String = tmpDirectory(true)

    /**
     * Creates an empty file in the external or internal temporary folder and returns its path.
     * Its name is the prefix, a unique part and the suffix, e.g. "temp123-scan.pdf".
     */
    @JvmStatic
    @JvmOverloads
    fun createTmpFile(external: Boolean, prefix: String = FileUtil.TEMP_FILE_PREFIX, suffix: String? = null): String =
        File.createTempFile(prefix, suffix, File(tmpDirectory(external))).absolutePath

    override fun notificationPosted(notification: NotificationCenter.Notification, bundle: Bundle) {
        if (notification == NotificationCenter.Notification.UserLoggedIn) {
            FileUtil.deleteSubFiles(tmpDirectory(false))
            FileUtil.deleteSubFiles(tmpDirectory(true))
        }
    }

    private fun tmpDirectory(external: Boolean): String {
        val root = if (external) StorageProvider.externalStorageDirectory else StorageProvider.internalStorageDirectory
        val path = root + File.separator + TMP_FOLDER
        FileUtil.createDir(path)
        return path
    }
}

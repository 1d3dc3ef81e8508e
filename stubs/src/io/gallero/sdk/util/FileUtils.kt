// Stand-in for the Gallero SDK core's file helpers (io.gallero.sdk.util.FileUtils), which are not
// in this tree.
package io.gallero.sdk.util

import android.content.Context
import java.io.File
import java.io.IOException

object FileUtils {

    /**
     * True when [path] names a directory that exists or could be created; false for null or "".
     */
    @JvmStatic
    fun ensureDirExists(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    /**
     * Returns the directory [dirName] inside [parentPath], creating it when missing.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getFilesDirOrShowError(parentPath: String?, dirName: String): File {
        if (parentPath.isNullOrEmpty()) throw IOException("No parent directory for $dirName")
        return ensureDir(File(parentPath, dirName))
    }

    /**
     * Returns the directory [dirName] inside the app's files directory, creating it when missing.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getAppFilesDirOrShowError(context: Context, dirName: String): File =
        ensureDir(File(context.filesDir, dirName))

    private fun ensureDir(dir: File): File {
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("Cannot create directory ${dir.path}")
        return dir
    }
}

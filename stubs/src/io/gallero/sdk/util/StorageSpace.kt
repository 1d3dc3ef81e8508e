// Stand-in for the Gallero SDK core's storage size helpers (io.gallero.sdk.util), which are not in
// this tree. An empty path means the data directory.
package io.gallero.sdk.util

import android.os.Environment
import java.io.File

fun getStorageFreeSpaceBytes(filesPath: String): Long = storageRoot(filesPath).usableSpace

fun getStorageTotalSpaceBytes(filesPath: String): Long = storageRoot(filesPath).totalSpace

private fun storageRoot(filesPath: String): File =
    if (filesPath.isEmpty()) Environment.getDataDirectory() else File(filesPath)

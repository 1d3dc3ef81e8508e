/*
 * Reports disk space for the storage that holds the path stored under "CUSTOM_SDK_FILES_PATH", and
 * reads that path again on every query. Preferences are loaded lazily on the first query, after
 * which the context is dropped. The used figure is derived from the other two: a total of 64,000
 * bytes and 10,000 available gives 54,000 used.
 */
package io.gallero.sdk.persistence

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import io.gallero.sdk.util.getStorageFreeSpaceBytes
import io.gallero.sdk.util.getStorageTotalSpaceBytes

class StorageSpaceAwareImpl(context: Context): StorageSpaceAware {
    override val usedDiskSpace: Long
        get() = totalDiskSpace - availableDiskSpace

    override val availableDiskSpace: Long
        get() {
            ensurePreferences()
            val filesPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "")!!
            return getStorageFreeSpaceBytes(filesPath = filesPath)
        }

    override val totalDiskSpace: Long
        get() {
            ensurePreferences()
            val filesPath = preferences.getString("CUSTOM_SDK_FILES_PATH", "")!!
            return getStorageTotalSpaceBytes(filesPath = filesPath)
        }

    // Held only until the preferences are loaded, then released.
    private var context: Context? = context
    private lateinit var preferences: SharedPreferences

    private fun ensurePreferences() {
        // Loads preferences only once; context!! relies on the context still being set until this
        // first load.
        if (!::preferences.isInitialized) {
            preferences =
                PreferenceManager.getDefaultSharedPreferences(context!!)
            context = null
        }
    }
}

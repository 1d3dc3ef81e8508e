/*
 * Keys for stored preferences, covering the storage location, a custom file path, the last filter
 * and saving a single item as JPEG.
 */
package io.gallero.sdk

/**
 * Preference keys.
 */
internal object PreferencesConstants {
    const val SAVED_ON_SD_CARD = "SAVED_ON_SD_CARD"
    const val EXTERNAL_DIR = "EXTERNAL_DIR"
    const val CUSTOM_SDK_FILES_PATH = "CUSTOM_SDK_FILES_PATH"
    const val LAST_USED_FILTER = "LAST_USED_FILTER"
    const val SAVE_SINGLE_AS_JPEG = "SAVE_SINGLE_AS_JPEG"
}

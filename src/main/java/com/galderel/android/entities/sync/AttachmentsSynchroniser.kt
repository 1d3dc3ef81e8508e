package com.galderel.android.entities.sync

import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.modules.attachment.AttachmentThumbHandler
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.sharedpref.SharedPrefHandler

const val CACHING_TYPE_NONE = "None"
const val CACHING_TYPE_OWN = "Own"
const val CACHING_TYPE_ALL = "All"

/**
 * A blank stored preference counts as "None", so callers never see an empty caching type.
 */
internal val cachingType
    @AttachmentsSynchroniser.CachingType
    get() = SharedPrefHandler.getDefault().getString("attachments_caching_option")
        .takeIf {
            it.isNotBlank()
        } ?: CACHING_TYPE_NONE

/**
 * Resets the preference from company settings first, so the check below reads the freshly stored
 * value.
 */
fun resolveCachingOption() {
    resolveDefaultAttachmentsCachingOption(true)
    if (cachingType != CACHING_TYPE_NONE) {
        // if caching option is different than none, we are automatically enabling it again.
        AttachmentThumbHandler.enableCachingAttachments()
    }
}

/**
 * Without forceReset the company default is written only when no option is stored yet; a forced
 * reset always overwrites it.
 */
fun resolveDefaultAttachmentsCachingOption(forceReset: Boolean = false) {
    val prefs = SharedPrefHandler.getDefault()
    if (forceReset) {
        // Missing settings or a blank company value fall back to "None" rather than storing an
        // empty string.
        val companySettings =
            GalderelApplication.getCompanySettings(false)?.attachmentsCachingType.takeUnless { it.isNullOrBlank() }
                ?: CACHING_TYPE_NONE
        prefs.saveString("attachments_caching_option", companySettings)
    } else {
        val currentCaching = prefs.getString("attachments_caching_option")
        if (currentCaching.isBlank()) {
            // Recurses once with forceReset true, which never recurses again.
            resolveDefaultAttachmentsCachingOption(true)
        }
    }
}

fun clearAttachmentsCache() {
    AttachmentsSynchroniser().clearCacheAsync()
}

/**
 * Returns null when there is no repository, no cursor, or no row with this id; only the first row
 * is read.
 */
fun getSingleAttachmentFromDatabase(
    id: String,
    columnsToDownload: Array<String>? = null,
): DTOAttachment? {
    return RepositoryProvider.getRepository()
        ?.simpleQuery(
            DTOAttachment::class.java,
            columnsToDownload,
            arrayOf("id"),
            arrayOf(id),
        )?.use { dtoCursor ->
            if (dtoCursor.moveToFirst()) {
                DBUtilities.setValuesOfObj(DTOAttachment(), dtoCursor)
            } else {
                null
            }
        }
}

/*
 * Keeps two attachment sync queues, one for upload and one for download, as Gson JSON lists in
 * shared preferences, with an integer counter for each direction. Every key is prefixed with a
 * company id and the token's account id, so a different company or account reads and writes a
 * separate set of queues. addAttachmentsList, deleteAttachment, reset and addOneMoreRetryOrFail
 * each read the stored list, build a new list, write it back and adjust the counter while holding
 * attachmentQueueChangeLock. A counter grows by the number of newly queued items and drops to zero
 * once its queue becomes empty.
 */
package com.galderel.android.entities.sync.attachmentbackgroundsync

import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.permission.UserCredentials
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.concurrent.withLock

class SyncAttachmentStatusStorage {

    private val preference = SharedPrefHandler.getDefault()
    private val listType =
        object : TypeToken<ArrayList<AttachmentSyncQueueAttributes?>?>() {}.type
    /**
     * When non-null, this replaces the current company id in every key prefix, so it must be set
     * before any read or write that should target that company.
     */
    var overloadedCompanyId: String? = null
    /**
     * Recomputed on each access; company "c1" and account "a9" give "c1_a9_", and a missing token
     * puts the text "null" where the account id goes.
     */
    private val prefKeySufix: String
        get() {
            val companyId = overloadedCompanyId ?: UserCredentials.getInstance().currentCompanyId
            return "${companyId}_${AccessTokenProvider.token?.accountId}_"
        }

    fun getDownloadAttachments() = getAttachments(applyPreferenceSuffix(SYNC_ATTACHMENTS_DOWNLOAD_PREFERENCE))

    fun getUploadAttachments() = getAttachments(applyPreferenceSuffix(SYNC_ATTACHMENTS_UPLOAD_PREFERENCE))

    /**
     * Read from its suffixed key and 0 when unset; the private setter means only this class
     * changes it, by adding, decrementing or zeroing.
     */
    var uploadSize: Int
        get() = preference.getInt(applyPreferenceSuffix(SYNC_ATTACHMENTS_ALL_UPLOAD), 0)
        private set(value) {
            preference.saveInt(applyPreferenceSuffix(SYNC_ATTACHMENTS_ALL_UPLOAD), value)
        }

    var downloadSize: Int
        get() = preference.getInt(applyPreferenceSuffix(SYNC_ATTACHMENTS_ALL_DOWNLOAD), 0)
        private set(value) {
            preference.saveInt(applyPreferenceSuffix(SYNC_ATTACHMENTS_ALL_DOWNLOAD), value)
        }

    private fun applyPreferenceSuffix(preferenceKey: String) = "$prefKeySufix$preferenceKey"

    fun isNoItemToSync() = downloadSize == 0 && uploadSize == 0

    fun addAttachmentsList(
        attachmentsList: List<AttachmentSyncQueueAttributes>, direction: AttachmentSyncDirection
    ) {
        attachmentQueueChangeLock.withLock {
            val oldList = getAttachmentBasedOnDirection(direction)
            // Copied so that oldList keeps its original size for the delta below.
            val newList = oldList?.let { ArrayList(it) } ?: ArrayList()
            // only items whose id is not queued yet are added
            val itemsToAdd = attachmentsList.filterNot { first -> newList.any { it.id == first.id } }
            if (itemsToAdd.isNotEmpty()) {
                newList.addAll(itemsToAdd)
                // Always equals itemsToAdd.size; a stored queue of 3 plus 2 new ids gives a delta
                // of 2.
                val deltaSize = newList.size - (oldList?.size ?: 0)
                // Uploads are sorted oldest first and downloads newest first, with ties on
                // dateTime ordered by id.
                if (direction == AttachmentSyncDirection.UPLOAD) {
                    uploadSize += deltaSize
                    newList.sortBy {
                        AttachmentSortFields(dateTime = it.dateTime, id = it.id)
                    }
                } else {
                    newList.sortByDescending {
                        AttachmentSortFields(dateTime = it.dateTime, id = it.id)
                    }

                    downloadSize += deltaSize
                }
                saveAttachments(direction, newList)
            }
        }
    }

    /**
     * Removes every entry with this id. The counter drops by one only when isCanceled is true;
     * otherwise it stays until the queue empties and updateSizeIfAttachmentEmpty zeroes it.
     */
    fun deleteAttachment(id: String, direction: AttachmentSyncDirection, isCanceled: Boolean) =
        attachmentQueueChangeLock.withLock {
            getAttachmentBasedOnDirection(direction)?.let { attachments ->
                val newList = ArrayList<AttachmentSyncQueueAttributes>()
                attachments.forEach {
                    if (it.id != id) {
                        newList.add(it)
                    }
                }
                val deltaSize = attachments.size - newList.size
                // A zero delta means the id was not queued, so nothing is written and the counter
                // is unchanged.
                if (deltaSize > 0) {
                    saveAttachments(direction, newList)
                    if (isCanceled) {
                        if (direction == AttachmentSyncDirection.UPLOAD) {
                            uploadSize--
                        } else {
                            downloadSize--
                        }
                    }
                    updateSizeIfAttachmentEmpty(direction, newList)
                }
            }
        }

    fun reset() = attachmentQueueChangeLock.withLock {
        uploadSize = 0
        downloadSize = 0
        // Passing null deletes the stored key, so later reads return null.
        saveAttachments(AttachmentSyncDirection.UPLOAD, null)
        saveAttachments(AttachmentSyncDirection.DOWNLOAD, null)
    }

    /**
     * Clears only the download side; the upload queue and its counter are left as they are.
     */
    fun resetDownload() {
        downloadSize = 0
        saveAttachments(AttachmentSyncDirection.DOWNLOAD, null)
    }

    fun getAttachmentBasedOnDirection(direction: AttachmentSyncDirection) =
        getAttachments(getAttachmentKeyFromDirection(direction))

    fun saveAttachments(direction: AttachmentSyncDirection, list: List<AttachmentSyncQueueAttributes>?) {
        saveAttachments(getAttachmentKeyFromDirection(direction), list)
    }

    /**
     * The download queue is checked first, so an id present in both queues reports DOWNLOAD.
     */
    fun getDirectionForId(id: String): AttachmentSyncDirection? {
        if (getDownloadAttachments()?.firstOrNull { it.id == id } != null) {
            return AttachmentSyncDirection.DOWNLOAD
        } else if (getUploadAttachments()?.firstOrNull { it.id == id } != null) {
            return AttachmentSyncDirection.UPLOAD
        } else {
            return null
        }
    }

    /**
     * Bumps the retry count of the matching entry, which stays queued either way. With maxRetry 3,
     * a count of 1 becomes 2 and the status becomes RETRYING; a count of 2 reaches 3, so the entry
     * is marked FAILED, its count is reset to 0, and true is returned. It returns false when no
     * queue is stored for the direction.
     */
    fun addOneMoreRetryOrFail(id: String, maxRetry: Int, direction: AttachmentSyncDirection):
            Boolean {
        attachmentQueueChangeLock.withLock {
            val key = getAttachmentKeyFromDirection(direction)
            getAttachments(key)?.let { attachments ->
                val newList = ArrayList<AttachmentSyncQueueAttributes>()
                var isFailed = false
                attachments.forEach { item: AttachmentSyncQueueAttributes ->
                    val newQueueObject: AttachmentSyncQueueAttributes? = if (item.id == id) {
                        val retryCount = item.retryCount + 1
                        if (retryCount < maxRetry) {
                            item.copy(retryCount = retryCount, status = AttachmentSyncStatus.RETRYING)
                        } else {
                            isFailed = true
                            item.copy(retryCount = 0, status = AttachmentSyncStatus.FAILED)
                        }
                    } else {
                        item
                    }
                    newQueueObject?.let { newList.add(it) }
                }
                saveAttachments(direction, newList)
                updateSizeIfAttachmentEmpty(direction, newList)
                // Returns from the whole function out of the inline withLock block, which still
                // releases the lock on the way out.
                return isFailed
            }
        }
        return false
    }

    /**
     * Any direction other than DOWNLOAD maps to the upload key.
     */
    private fun getAttachmentKeyFromDirection(direction: AttachmentSyncDirection): String {
        return applyPreferenceSuffix(
            when (direction) {
                AttachmentSyncDirection.DOWNLOAD -> {
                    SYNC_ATTACHMENTS_DOWNLOAD_PREFERENCE
                }
                else -> {
                    SYNC_ATTACHMENTS_UPLOAD_PREFERENCE
                }
            }
        )
    }

    /**
     * A missing key yields null, not an empty list; listType lets the decoded elements be null.
     */
    private fun getAttachments(preferenceKey: String): List<AttachmentSyncQueueAttributes>? {
        return preference.getString(preferenceKey, null)?.let {
            Gson().fromJson(it, listType)
        }
    }

    private fun saveAttachments(
        preferenceKey: String, list: List<AttachmentSyncQueueAttributes>?
    ) {
        // An empty list deletes the key instead of storing "[]", so callers only ever see null for
        // an empty queue.
        if (list.isNullOrEmpty()) {
            preference.deleteKey(preferenceKey)
        } else {
            preference.saveString(preferenceKey, Gson().toJson(list, listType))
        }
    }

    private fun updateSizeIfAttachmentEmpty(
        direction: AttachmentSyncDirection, attachments: List<AttachmentSyncQueueAttributes>
    ) {
        // Zeroing here makes isNoItemToSync true once both queues have emptied, whatever the
        // counters held before.
        if (attachments.isEmpty()) {
            if (direction == AttachmentSyncDirection.UPLOAD) {
                uploadSize = 0
            } else {
                downloadSize = 0
            }
        }
    }

    /**
     * Orders entries by dateTime, then by id in string order: (5,"b") < (5,"c") < (6,"a").
     */
    internal data class AttachmentSortFields(
        val dateTime: Long, val id: String
    ) : Comparable<AttachmentSortFields> {

        override fun compareTo(other: AttachmentSortFields): Int {
            return if (this.dateTime == other.dateTime) {
                return this.id.compareTo(other.id)
            } else {
                return this.dateTime.compareTo(other.dateTime)
            }
        }
    }
}

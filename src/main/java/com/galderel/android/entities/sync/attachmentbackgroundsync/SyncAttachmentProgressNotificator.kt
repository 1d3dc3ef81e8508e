/*
 * Tracks attachment sync progress per direction and shows it as a low-priority notification.
 * Per-direction state lives in arrays indexed by direction ordinal: a SyncStatus with the synced
 * count and failed ids, and a Builder whose presence marks the direction as active. Callers start
 * a direction with initialNotificationUpdate and report each finished attachment with
 * onSyncCompleted. After each change, updateNotification rebuilds the notification from the status
 * and the storage size, and removes it once everything is synced with no failures. The public
 * methods are synchronized on this object.
 */
package com.galderel.android.entities.sync.attachmentbackgroundsync

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.Builder
import androidx.core.content.ContextCompat

import com.galderel.android.AppStartActivity
import com.galderel.android.components.AndroidNotificationManager
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.sap.fsm.R

import java.util.HashSet

object SyncAttachmentProgressNotificator {

    private val context = GalderelApplication.mContext
    /**
     * Both arrays have two slots, one per direction ordinal.
     */
    private val status: Array<SyncStatus> = arrayOf(SyncStatus(), SyncStatus())
    private val builders: Array<Builder?> = arrayOf(null, null)

    /**
     * Invoked after each completion report for an active direction, after the notification has
     * been refreshed.
     */
    var onAttachmentCompleted: ((AttachmentSyncDirection) -> Unit)? = null
    private var notificationManager: NotificationManager? = null

    init {
        initNotificator(AttachmentSyncDirection.UPLOAD)
        initNotificator(AttachmentSyncDirection.DOWNLOAD)
    }

    /**
     * Rebuilds counts from storage, treating the listed entries as not yet synced. For example,
     * size 10 with 4 listed entries, one of them failed, gives synced 6 and failed {that id}.
     */
    private fun initNotificator(direction: AttachmentSyncDirection) {
        status[direction.ordinal].also { status ->
            val list = syncAttachmentStorage.getAttachmentBasedOnDirection(direction)
            list?.forEach { attributes ->
                if (attributes.isFailed) {
                    status.failed.add(attributes.id)
                }
            }
            // When storage returns null, synced keeps its previous value.
            list?.let { status.synced = getSize(direction) - it.size }
        }
    }

    /**
     * Provides an access to the notification [Builder] of the given type. If the builder object
     * already exist the existing one is returned otherwise a new one is created.
     */
    private fun getBuilder(direction: AttachmentSyncDirection): Builder {
        // A newly created builder is not cached here; initialNotificationUpdate stores it in
        // builders.
        return builders[direction.ordinal] ?: createBuilder(direction)
    }

    private fun createBuilder(direction: AttachmentSyncDirection): Builder {
        with(GalderelApplication.mContext) {
            val intent = Intent(
                this, AppStartActivity::class.java
            ).apply { putExtra(INTENT_SYNC_ATTACHMENT_ACTIVITY_NOTIFICATION_KEY, true) }

            // Request code 0 with FLAG_UPDATE_CURRENT means both directions share one
            // PendingIntent, which opens AppStartActivity with the notification extra set.
            val pendingIntent =  PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Starts with the non-failed title; updateNotification switches to the failed title
            // when needed.
            return AndroidNotificationManager.createBuilder(this, "SyncAttachment")
                .setContentTitle(getTitle(direction, false))
                .setColor(ContextCompat.getColor(this, R.color.blue_gray_300))
                .setSmallIcon(R.drawable.ic_sync)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(pendingIntent)
        }
    }

    private fun getNotificationManager(): NotificationManager {
        // caches the notification manager lazily
        return notificationManager
            ?: context.getSystemService(Context.NOTIFICATION_SERVICE)
                .let { it as NotificationManager }
                .also { notificationManager = it }
    }

    private fun getTitle(
        direction: AttachmentSyncDirection,
        isFailed: Boolean
    ): String {
        val stringResId = when {
            direction == AttachmentSyncDirection.DOWNLOAD && !isFailed -> R.string.sync_attachment_notification_download_title
            direction == AttachmentSyncDirection.UPLOAD && !isFailed -> R.string.sync_attachment_notification_upload_title
            direction == AttachmentSyncDirection.DOWNLOAD && isFailed -> R.string.sync_attachment_notification_download_title_failed
            direction == AttachmentSyncDirection.UPLOAD && isFailed -> R.string.sync_attachment_notification_upload_title_failed
            else -> R.string.sync_attachment_notification_upload_title
        }
        // Falls back to an empty title when no translation is found.
        return Language.trans(stringResId) ?:""
    }

    @Synchronized
    fun initialNotificationUpdate(direction: AttachmentSyncDirection) {
        // A non-null builder marks the direction as active; repeat calls do nothing until remove
        // clears it, also when this first update finds everything synced already.
        if (builders[direction.ordinal] == null) {
            getBuilder(direction).also { builder ->
                builders[direction.ordinal] = builder
                // Recounts from storage on activation, because remove resets the status to zero.
                initNotificator(direction)
                updateNotification(direction, builder)
            }
        }
    }

    @Synchronized
    fun initialNotificationUpdateAll(){
        AttachmentSyncDirection.values().forEach { direction ->
            initialNotificationUpdate(direction)
        }
    }

    @Synchronized
    fun onSyncCompleted(direction: AttachmentSyncDirection, failedId: String?= null) {
        // Reports for a direction with no builder are ignored, so they are not counted.
        builders[direction.ordinal]?.also { builder ->
            status[direction.ordinal].also { status ->
                if (failedId != null) {
                    status.failed.add(failedId)
                } else {
                    status.synced++
                }
                updateNotification(direction, builder)
                onAttachmentCompleted?.invoke(direction)
            }
        }
    }

    @Synchronized
    fun removeAll() {
        remove(AttachmentSyncDirection.DOWNLOAD)
        remove(AttachmentSyncDirection.UPLOAD)
    }

    @Synchronized
    fun removeAllDownload(){
        remove(AttachmentSyncDirection.DOWNLOAD)
    }

    /**
     * Not synchronized itself; it is reached only from synchronized methods and
     * updateNotification.
     */
    private fun remove(direction: AttachmentSyncDirection) {
        getNotificationManager().cancel(getNotificationId(direction))
        builders[direction.ordinal] = null
        status[direction.ordinal] = SyncStatus()
        // Once no direction is active, the cached manager is dropped, and getNotificationManager
        // fetches it again on next use.
        val emptyBuilders = builders
            .filterNotNull()
            .isEmpty()
        if (emptyBuilders) {
            notificationManager = null
        }
    }

    @Synchronized
    fun cancelAttachmentProcessing(direction: AttachmentSyncDirection, id: String) {
        // The id is removed from the failed sets of both directions, not only the given one.
        status.forEach {
            it.failed.remove(id)
        }
        builders[direction.ordinal]?.apply {
            updateNotification(direction, this)
        }
    }

    /**
     * Picks one case: all synced cancels and deactivates; all accounted with failures shows the
     * failed state; otherwise shows progress. If synced exceeds size, no case matches and the
     * notification is left as it is.
     */
    private fun updateNotification(direction: AttachmentSyncDirection, builder: Builder) {
        val status = status[direction.ordinal]
        val size = getSize(direction)
        val notificationManager = getNotificationManager()
        val notificationId = getNotificationId(direction)
        when {
            size == status.synced && status.failed.isEmpty() -> {
                notificationManager.cancel(notificationId)
                status.synced = 0
                remove(direction)
            }
            // Every attachment is either synced or failed, so the progress bar is removed and the
            // failure count is shown.
            size == status.synced + status.failed.size -> {
                builder
                    .setProgress(0, 0, false)
                    .setContentText(Language.trans(R.string.sync_attachment_notification_failed, status.failed.size))
                    .setContentTitle(getTitle(direction, true))
                notificationManager.notify(notificationId, builder.build())
            }
            size > status.synced -> {
                // Integer division. For example, synced 2 of size 8 gives 25 and a bar at 2/8.
                val progress: Int = status.synced * 100 / size
                builder
                    .setProgress(size, status.synced, false)
                    .setContentText("${progress}%")
                notificationManager.notify(notificationId, builder.build())
            }
        }
    }

    private fun getSize(type: AttachmentSyncDirection): Int {
        return if (type == AttachmentSyncDirection.DOWNLOAD) syncAttachmentStorage.downloadSize else syncAttachmentStorage.uploadSize
    }

    /**
     * Each direction has its own notification id, so both notifications can show at once.
     */
    private fun getNotificationId(type: AttachmentSyncDirection) =
        if (type == AttachmentSyncDirection.DOWNLOAD) AndroidNotificationManager.DOWNLOAD_NOTIFICATION_ID else AndroidNotificationManager.UPLOAD_NOTIFICATION_ID

    /**
     * A HashSet keeps a repeatedly reported failed id from being counted twice.
     */
    private data class SyncStatus(var synced: Int = 0, var failed: MutableSet<String> = HashSet())

}

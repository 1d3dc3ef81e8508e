package com.galderel.android.entities.sync.attachmentbackgroundsync

import android.app.Notification
import android.app.NotificationManager
import com.galderel.android.components.AndroidNotificationManager
import com.galderel.host.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The progress notification of the attachment sync, as the attachment workers update it. */
@RunWith(RobolectricTestRunner::class)
class SyncAttachmentProgressNotificatorTest {

    companion object {
        /** The application of the manifest starts as on a device: it needs the device key store. */
        @JvmStatic @BeforeClass fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    /** Downloads queued after an update that found nothing to download show their progress from the first one on. */
    @Test
    fun downloadsQueuedAfterAnUpdateWithNothingQueuedShowTheirProgress() {
        syncAttachmentStorage.reset()
        SyncAttachmentProgressNotificator.initialNotificationUpdateAll()
        syncAttachmentStorage.addAttachmentsList(listOf(AttachmentSyncQueueAttributes("A1"), AttachmentSyncQueueAttributes("A2")),
            AttachmentSyncDirection.DOWNLOAD)
        // as the worker does before it downloads the first one
        SyncAttachmentProgressNotificator.initialNotificationUpdate(AttachmentSyncDirection.DOWNLOAD)
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val shown = shadowOf(manager).getNotification(AndroidNotificationManager.DOWNLOAD_NOTIFICATION_ID)
        assertEquals(2, shown?.extras?.getInt(Notification.EXTRA_PROGRESS_MAX))
    }
}

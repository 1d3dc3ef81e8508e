/*
 * Declares the intent extra key marking launches from the attachment sync notification.
 */
@file:JvmName("SyncAttachmentProgressNotificatorKt")

package com.galderel.android.entities.sync.attachmentbackgroundsync

const val INTENT_SYNC_ATTACHMENT_ACTIVITY_NOTIFICATION_KEY = "INTENT_SYNC_ATTACHMENT_ACTIVITY_NOTIFICATION_KEY"

/*
 * Builds the intents that open the attachment sync screens. Each intent carries a UserInfo under
 * general_user_info_key that describes which list fragments to show and the screen title. The
 * status screen gets a single SyncAttachmentStatusFragment entry. The container screen gets an
 * upload entry and a download entry for SyncAttachmentFragment, each with its direction ordinal
 * and an id filter taken from syncAttachmentStorage when the intent is built.
 */
@file:JvmName("SyncAttachmentIntentHelper")

package com.galderel.android.modules.syncattachment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.home.SyncActivity
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncDirection
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncQueueAttributes
import com.galderel.extensions.empty
import com.galderel.extensions.getSQLInStatement
import com.sap.fsm.R
import com.galderel.android.entities.sync.attachmentbackgroundsync.syncAttachmentStorage

/**
 * SyncActivity.SYNC_CODE matches the request code checked in SyncAttachmentStatusActivity.onActivityResult.
 */
fun navigateToSyncAttachmentScreen(activity: Activity) {
    val intent = getSyncAttachmentStatusActivityIntent(activity)
    // With FLAG_ACTIVITY_CLEAR_TOP, if the status activity is already in the task, the activities
    // above it are cleared rather than a second copy being stacked.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    // request code of the sync attachment screen
    activity.startActivityForResult(intent, SyncActivity.SYNC_CODE)
    // Only the enter animation is set here; SyncAttachmentStatusActivity.finish applies the exit
    // animation.
    activity.overridePendingTransition(R.anim.attachment_overview_in, 0)
}

fun getSyncAttachmentStatusActivityIntent(context: Context): Intent {
    val userInfo = UserInfo()

    userInfo.addModuleListFragmentUserInfo(
        UserInfo.getModuleListFragmentUserInfo(
            SyncAttachmentStatusFragment::class.java, String.empty(), null, null, null
        )
    )
    userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.Synchronization_Title_L))
    val intent = Intent(context, SyncAttachmentStatusActivity::class.java)
    intent.putExtra("general_user_info_key", userInfo as Parcelable)

    return intent
}

fun createSyncAttachmentContainerActivityIntent(context: Context): Intent {
    val userInfo = UserInfo()
    // The filter lists the ids queued at this moment. When the fragment loads, it also keeps only
    // the rows still in storage.
    val filterClause =
        getSQLStatementForFilter(syncAttachmentStorage.getDownloadAttachments())
    // Download rows are sorted newest first by createDateTime, with id breaking ties.
    val downloadAttachmentsInfo = UserInfo.getModuleListFragmentUserInfo(
        SyncAttachmentFragment::class.java,
        Language.trans(R.string.sync_attachment_list_download),
        null,
        "createDateTime desc, id desc",
        filterClause
    )
    downloadAttachmentsInfo.putInfo(
        FRAGMENT_DIRECTION_TYPE,
        AttachmentSyncDirection.DOWNLOAD.ordinal
    )

    val uploadClause =
        getSQLStatementForFilter(syncAttachmentStorage.getUploadAttachments())
    // Upload rows are sorted oldest first by createDateTime, then by id.
    val uploadAttachmentsInfo = UserInfo.getModuleListFragmentUserInfo(
        SyncAttachmentFragment::class.java,
        Language.trans(R.string.sync_attachment_list_upload),
        null,
        "createDateTime, id",
        uploadClause
    )
    uploadAttachmentsInfo.putInfo(
        FRAGMENT_DIRECTION_TYPE,
        AttachmentSyncDirection.UPLOAD.ordinal
    )

    // The upload entry is passed before the download entry, and the container opens on page index
    // 1.
    userInfo.addModuleListFragmentUserInfo(uploadAttachmentsInfo, downloadAttachmentsInfo)

    userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.Synchronization_Title_L))
    val intent = Intent(context, SyncAttachmentContainer::class.java)
    intent.putExtra("general_user_info_key", userInfo as Parcelable)
    return intent
}

/**
 * Each id is wrapped in single quotes, the list is turned into an IN clause by getSQLInStatement,
 * and the id column is put in front of it. A null list gives the same result as an empty one.
 */
private fun getSQLStatementForFilter(attachmentList: List<AttachmentSyncQueueAttributes>?): String {
    val list = arrayListOf<String>()
    attachmentList?.forEach { list.add("'${it.id}'") }
    return String.format("id %s", list.getSQLInStatement())
}

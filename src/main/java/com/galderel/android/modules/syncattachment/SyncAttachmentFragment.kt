package com.galderel.android.modules.syncattachment

/**
 * UserInfo key holding the AttachmentSyncDirection ordinal for each list page.
 */
const val FRAGMENT_DIRECTION_TYPE = "FRAGMENT_DIRECTION_TYPE"

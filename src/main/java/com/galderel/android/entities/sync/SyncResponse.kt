package com.galderel.android.entities.sync

/**
 * JSON keys read from a sync response; "Errors" is capitalised as written.
 */
private const val LAST_SYNC_STAMP_KEY = "lastSyncStamp"
private const val CURRENT_SYNC_STAMP_KEY = "currentSyncStamp"
private const val SUCCESSFUL_KEY = "successful"
private const val ERRORS_KEY = "Errors"
private const val TAG = "SyncResponse"

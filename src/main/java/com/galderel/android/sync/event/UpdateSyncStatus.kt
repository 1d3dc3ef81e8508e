package com.galderel.android.sync.event

/**
 * Triggers an automatic update of the current sync status.
 */
class UpdateSyncStatus {

    companion object {
        /**
         * One shared instance can be posted every time because the event holds no state.
         */
        val DEFAULT: UpdateSyncStatus = UpdateSyncStatus()
    }
}

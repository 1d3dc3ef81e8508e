/*
 * Keeps the edit state in three fields guarded by one lock: the screen flag, a count of running
 * edit blocks and a pending flag. start either launches BackgroundSynchronisationManager or marks
 * the sync as pending. Leaving edit mode and finishing the last edit block both call
 * startPendingSyncIfIdle, which launches the pending sync once.
 */
package com.galderel.android.sync.backgroundSync

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Starts background syncs, but never while the user edits data: a sync asked for during editing
 * is kept pending and started once editing ends. Editing is either a screen in edit mode
 * ([isEditMode]) or a block run through [processWithEditMode].
 */
object BackgroundSyncPendingWorkManager {

    private val lock = ReentrantLock()

    private var isScreenInEditMode = false

    private var runningEditBlocks = 0

    private var isSyncPending = false

    /**
     * True while a screen is in edit mode or an edit block runs. Leaving edit mode starts a
     * pending sync.
     */
    var isEditMode: Boolean
        get() = lock.withLock { isScreenInEditMode || runningEditBlocks > 0 }
        set(value) {
            // Entering edit mode does not stop a sync that is already running.
            lock.withLock { isScreenInEditMode = value }
            startPendingSyncIfIdle()
        }

    /**
     * Starts a background sync now, or once editing has ended.
     */
    fun start() {
        // The decision is made under the lock, but the sync starts after the lock is released, so
        // BackgroundSynchronisationManager is never called while holding it.
        val startNow = lock.withLock {
            if (isScreenInEditMode || runningEditBlocks > 0) {
                isSyncPending = true
                false
            } else {
                true
            }
        }
        if (startNow) {
            BackgroundSynchronisationManager.start()
        }
    }

    /**
     * Drops a pending sync and cancels a running background sync.
     */
    fun cancel() {
        // Clears the pending flag even when no sync was waiting.
        lock.withLock { isSyncPending = false }
        BackgroundSynchronisationManager.cancel()
    }

    /**
     * Runs the block as an edit, so no background sync starts before it has finished; a sync
     * asked for meanwhile starts afterwards.
     */
    fun <T> processWithEditMode(block: () -> T): T {
        // A counter rather than a flag, so nested or parallel blocks must all finish before a
        // pending sync starts.
        lock.withLock { runningEditBlocks++ }
        try {
            return block()
        } finally {
            // In finally, so a block that throws still ends its edit and lets a pending sync
            // start.
            lock.withLock { runningEditBlocks-- }
            startPendingSyncIfIdle()
        }
    }

    private fun startPendingSyncIfIdle() {
        val startNow = lock.withLock {
            if (isSyncPending && !isScreenInEditMode && runningEditBlocks == 0) {
                // Cleared inside the lock, so when several callers get here at once only one
                // starts the sync.
                isSyncPending = false
                true
            } else {
                false
            }
        }
        if (startNow) {
            BackgroundSynchronisationManager.start()
        }
    }
}

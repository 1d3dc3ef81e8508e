package com.galderel.android.sync.event;

/**
 * Sent whenever the sync service starts working.
 */
public class SyncServiceStartedEvent {
}

/*
 * Lets sync code report sync and migration results to an activity, check its sync support, and
 * send it home.
 */
package com.galderel.android.components.sync;

public interface SyncableActivity {
    void onSyncCompleted(boolean isMainSync);
    void onDatabaseMigrationCompleted(boolean migrateSucceeded, boolean hasError);
    boolean isSyncSupported();
    boolean isSyncButtonVisible();

    void goHome();
}

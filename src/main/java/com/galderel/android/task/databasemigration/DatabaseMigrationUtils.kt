/*
 * Starts a database migration in the background when the version increases and a company is
 * selected, and reports progress to a DatabaseMigrationListener. migrateDatabaseIfNeeded decides
 * and returns at once. migrateDatabase runs the migration on the IO dispatcher and switches to the
 * main dispatcher for each listener call.
 */
package com.galderel.android.task.databasemigration

import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.database.impl.migrations.DatabaseMigrationHandler
import com.galderel.android.repository.RepositoryProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Returns true once a migration has been launched, before it finishes. Example: fromVersion 5 and
 * toVersion 5 return false without touching the repository.
 */
fun migrateDatabaseIfNeeded(scope: CoroutineScope, fromVersion: Int, toVersion: Int, listener: DatabaseMigrationListener): Boolean {
    return if (toVersion <= fromVersion || GalderelApplication.getCompaniesManager()?.getCurrentCompany() == null) {
        // Don't do anything when nothing has to be updated
        // and when no company selected
        false
    } else if (RepositoryProvider.isInitialized()) {
        // If getSqlRepository yields null, nothing is launched and no listener method runs, yet
        // true is still returned.
        migrateDatabase(scope, fromVersion, toVersion, listener)
        true
    } else {
        false
    }

}

private fun migrateDatabase(
    scope: CoroutineScope,
    fromVersion: Int,
    toVersion: Int,
    databaseMigrationListener: DatabaseMigrationListener
) {
    RepositoryProvider.getSqlRepository()?.let { repository ->
        scope.launch(DispatcherProvider.IO) {
            var exception: GalderelException? = null
            var success = true

            // notify UI
            withContext(DispatcherProvider.main) {
                databaseMigrationListener.onMigrationStart()
            }

            // Start database migration
            val handler = DatabaseMigrationHandler(repository)
            try {
                // Only GalderelException is caught; any other exception ends the coroutine
                // without onMigrationFailed.
                success = handler.migrate(fromVersion, toVersion)
            } catch (e: GalderelException) {
                exception = e
            }

            // notify result on UI
            withContext(DispatcherProvider.main) {
                // The scope passed on is the withContext receiver, not the caller's scope, so
                // anything the listener launches on it is a child that withContext waits for. The
                // boolean returned by migrate becomes the synchronization flag.
                if (exception == null) {
                    databaseMigrationListener.onMigrationCompleted(
                        scope = this,
                        isSynchronizationNeeded = success
                    )
                } else {
                    databaseMigrationListener.onMigrationFailed(exception)
                }
            }
        }
    }
}

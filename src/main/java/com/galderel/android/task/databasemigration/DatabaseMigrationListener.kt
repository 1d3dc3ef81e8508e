/*
 * Main-thread callbacks for one migration run: start first, then either failure with the caught
 * exception or completion.
 */
package com.galderel.android.task.databasemigration

import androidx.annotation.MainThread
import com.galderel.android.GalderelException
import kotlinx.coroutines.CoroutineScope

interface DatabaseMigrationListener {

    @MainThread
    fun onMigrationStart()

    @MainThread
    fun onMigrationFailed(exception: GalderelException)

    @MainThread
    fun onMigrationCompleted(scope: CoroutineScope, isSynchronizationNeeded: Boolean)
}

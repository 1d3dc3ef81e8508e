/*
 * Runs post-migration work on a background coroutine. It loads all permissions, stores companies
 * to the local database and counts unsynchronized objects. It then hands both outcomes to the
 * callback on the main dispatcher.
 */
package com.galderel.android.components.sync

import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.repository.RepositoryProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The callback runs once on the main dispatcher. Its error is the GalderelException thrown while
 * storing companies, or null. When there is no companies manager, nothing is stored and the error
 * stays null.
 */
fun onMigrationCompleted(
    scope: CoroutineScope,
    isSynchronizationNeeded: Boolean,
    callback: (MigrationCompletedResult) -> Unit,
) {
    scope.launch(DispatcherProvider.default) {
        GalderelApplication.getPermissions().loadAllPermissions()
        // Save companies to local DB
        var error: GalderelException? = null
        GalderelApplication.getCompaniesManager()?.let { companiesManager ->
            if (!isSynchronizationNeeded) {
                // No synchronization needed, so clear the "database upgraded" flag
                companiesManager.getCurrentCompany()?.let {
                    // The flag is cleared only when no synchronization is needed and a current
                    // company exists.
                    it.isDatabaseUpgraded = false
                }
            }
            // Catching the failure here lets the unsynchronized count and the callback still run;
            // other exception types are not caught.
            try {
                companiesManager.storeCompaniesToLocal()
            } catch (e: GalderelException) {
                error = e
            }
        }

        val hasNotSynchronizedDtos = hasNotSynchronizedObjects()
        withContext(DispatcherProvider.main) {
            callback(MigrationCompletedResult(error, hasNotSynchronizedDtos))
        }
    }
}

/**
 * Returns false when no repository is available; otherwise any count above zero gives true, e.g. 3
 * gives true and 0 gives false.
 */
private fun hasNotSynchronizedObjects(): Boolean {
    val repo = RepositoryProvider.getRepository()

    repo ?: return false

    return repo.getUnSyncObjsCount(true) > 0
}

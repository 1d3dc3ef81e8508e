/*
 * Decides whether syncing may run: the current company must have been synchronized before and the
 * user must be fully logged in.
 */
package com.galderel.android.components.sync

import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.util.CompanyUtils
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.backgroundSync.BackgroundSyncPendingWorkManager
import com.galderel.android.utilities.sharedpref.SharedPrefHandler

fun canSyncCurrentCompany(): Boolean {
    val currentCompany = GalderelApplication.getCompaniesManager()?.getCurrentCompany()

    return CompanyUtils.hasBeenSynchronized(currentCompany) && UserCredentials.isUserFullyLoggedIn()
}

fun isSyncOnStartAllowed(
): Boolean {
    // The preference defaults to false, so sync on start stays off until it is stored. The checks
    // stop at the first false, so canSyncCurrentCompany is consulted last.
    return SharedPrefHandler.getDefault().getBoolean("sync_on_app_started", false) &&
            !BackgroundSyncPendingWorkManager.isEditMode &&
            canSyncCurrentCompany()
}

/*
 * Activity start hook that launches the DTO deletion worker for the current company. It acts only
 * when the user is fully logged in, the repository is initialized, no background sync is running,
 * and DTOs are pending deletion.
 */
package com.galderel.android.components.sync

import android.app.Activity
import android.content.Context
import com.galderel.android.components.IActivityComponent
import com.galderel.android.entities.sync.DeletionProcessor
import com.galderel.android.entities.sync.startDTODeletionWorker
import com.galderel.android.permission.UserCredentials
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager

class DeletePendingDTOsComponent : IActivityComponent {

    override fun <T : Activity?> onStart(activity: T) {
        if (UserCredentials.isUserFullyLoggedIn()) {
            // A null company name skips deletion without any error.
            UserCredentials.getInstance().currentCompanyName?.let { processDeletion(activity, it) }
        }
    }

    private fun <T : Activity?> processDeletion(activity: T, companyName: String) {
        // Because && short-circuits, DeletionProcessor is only built and queried after the
        // repository and sync checks pass.
        if (RepositoryProvider.isInitialized() && !BackgroundSynchronisationManager.isSyncInProgress
                        && DeletionProcessor(companyName).isDTOsForDeletion) {
            startDTODeletionWorker(activity as Context)
        }
    }
}

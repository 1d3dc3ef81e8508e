/*
 * Decides whether a report can be generated now. It counts unsynced objects off the main thread
 * behind a loading indicator. It then either waits for pending image-binding jobs and generates
 * the PDF, or shows a sync-required dialog with sync, later and cancel buttons.
 */
package com.galderel.android.modules.reportTemplate

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.utilities.dialogs.MessageDialog
import com.sap.fsm.R
import kotlinx.coroutines.withContext

suspend fun PrintingContainer.executeReport() {
    showLoading(false, 0)
    val count = withContext(DispatcherProvider.default) { unsyncedObjectCount() }
    hideLoading(false, 0)
    // Only counts above unsyncObjectCountToExclude block generation; for example, a count of 3
    // with 3 excluded gives 0, so the PDF is generated.
    val hasUnsyncedObjects = count - unsyncObjectCountToExclude > 0
    if (!hasUnsyncedObjects || onSyncLaterSelected) {
        // Wait for pending image bindings before generating the PDF
        for (job in bindImagesJobs) job.join()
        // Clearing after the joins leaves the list holding only jobs started after this run.
        bindImagesJobs.clear()
        generatePdf()
    } else {
        // The tag lookup keeps repeated calls from stacking a second copy of the dialog.
        if (supportFragmentManager.findFragmentByTag("MSG_DIALOG_TAG_ACTIVITY_NOT_SYNCED_OR_PROCESSED") == null) {
            MessageDialog.Builder().setMessage(Language.trans(R.string.report_data_not_synced).orEmpty())
                .setTitle(Language.trans(R.string.General_SynchronizationRequired_L).orEmpty())
                .setPositiveButton(Language.trans(R.string.Sync_SynchronizeShort_L).orEmpty())
                .setNegativeButton(Language.trans(R.string.Sync_SynchronizeLater_L).orEmpty())
                .setNeutralButton(Language.trans(R.string.General_Cancel_QA).orEmpty()).build()
                .showAllowingStateLoss(supportFragmentManager, "MSG_DIALOG_TAG_ACTIVITY_NOT_SYNCED_OR_PROCESSED")
        }
    }
}

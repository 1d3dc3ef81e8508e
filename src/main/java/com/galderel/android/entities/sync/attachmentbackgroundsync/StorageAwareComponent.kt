package com.galderel.android.entities.sync.attachmentbackgroundsync

import android.app.Activity
import android.content.DialogInterface
import com.galderel.android.components.IActivityComponent
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.storage.StorageProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.utilities.DialogButtonClickedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.utilities.dialogs.MessageDialog
import com.galderel.extensions.AnyExtensions
import com.sap.fsm.R
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference

/**
 * Passed both to the storage check and into the warning text, so the dialog shows the same figure
 * that triggered it.
 */
private const val STORAGE_WARNING_THRESHOLD = 500L
private const val WARNING_INTERVAL = 2 * 60 * 1000L // 2 minute on miliseconds
private val ANALYTICS_EVENT_NAME = "NotEnoughStorageWarningShown"
/**
 * Top-level, so it outlives each component instance and the two minute throttle holds across
 * activities; 0 lets the first warning show at once.
 */
private var lastWarningTime = 0L

/**
 * A component that displays a warning dialog if storage is running out during attachment downloads.
 *
 * This component:
 * - Listens for when attachments are downloaded
 * - Checks if storage space is running low
 * - Shows a warning dialog if certain conditions are met (storage is low and the dialog
 * - hasn't been shown recently)
 * - Handles user response to the warning dialog
 * - Tracks when warnings are shown to prevent frequent annoyance to the user
 */
class StorageAwareComponent : IActivityComponent {

    /**
     * A flag indicating whether a warning is currently being shown to the user.
     * This helps prevent multiple warnings from being displayed at the same time.
     */
    private var isShowingWarning = false

    /**
     * A WeakReference to the current Activity. This is used to prevent memory leaks
     * while still allowing us to show dialogs and perform UI operations.
     * WeakReference ensures we don't prevent the Activity from being garbage collected.
     */
    private var activityRef = WeakReference<Activity>(null)

    /**
     * A unique identifier for our warning dialog. This tag is used to manage
     * the dialog's lifecycle and ensure we can properly track and dismiss it.
     */
    private val warningDialogTag = AnyExtensions.getTAG(this)

    /**
     * Called when the activity is created.
     * This method stores a WeakReference of the activity to avoid memory leaks.
     */
    override fun <T : Activity> onCreate(activity: T) {
        super.onCreate(activity)
        activityRef = WeakReference<Activity>(activity)
    }

    /**
     * Called when the activity resumes.
     * This method is crucial for setting up the warning mechanism.
     */
    override fun onResume() {
        super.onResume()
        // Only one completion callback is held at a time, so the listener set here is cleared
        // again in onPause, and only the resumed activity reacts.
        SyncAttachmentProgressNotificator.onAttachmentCompleted = onCompleted@{ direction ->
            if (direction != AttachmentSyncDirection.DOWNLOAD) return@onCompleted
            activityRef.get()?.let { activity ->
                if (isConditionForShowingWarningMet(activity)) {
                    // Set before the dialog is built so completions arriving while it is open
                    // cannot stack a second warning.
                    isShowingWarning = true
                    showWarning(activity)
                    AnalyticsLogger.logEvent(ANALYTICS_EVENT_NAME)
                    // Recorded after the dialog is shown; the next warning is allowed once
                    // WARNING_INTERVAL has passed from this time.
                    lastWarningTime = TimeUtil.getCurrentTime()
                }
            }
        }
    }

    /**
     * Checks cheap in-memory state first, and warns only if downloads are pending, the activity is
     * not finishing and free storage is below the threshold.
     */
    private fun isConditionForShowingWarningMet(context: Activity): Boolean {
        return !isShowingWarning && TimeUtil.getCurrentTime() >= lastWarningTime + WARNING_INTERVAL &&
                !context.isFinishing && syncAttachmentStorage
            .downloadSize > 0 && !StorageProvider.isEnoughStorageAvailable(
            STORAGE_WARNING_THRESHOLD
        )
    }

    private fun showWarning(context: Activity) {
        // Registered only while the dialog is up, so button events reach this instance only for
        // its own warning.
        EventBusUtils.registerEventBus(this@StorageAwareComponent)
        MessageDialog.Builder()
            .setTitle(R.string.General_Warning_L)
            .setMessage(
                Language.trans(
                    R.string.warning_not_enough_storage_for_downloading_attachments,
                    STORAGE_WARNING_THRESHOLD
                ) ?: ""
            )
            .setPositiveButton(Language.trans(R.string.General_Yes_L) ?: "")
            .setNegativeButton(Language.trans(R.string.General_No_L) ?: "")
            .build()
            .show(context, warningDialogTag)
    }

    @Subscribe
    fun onDialogEvent(event: DialogButtonClickedEvent) {
        // Compares against the same tag the dialog was shown with; only a "Yes" cancels downloads.
        if (event.dialogTag == AnyExtensions.getTAG(this) && event.which == DialogInterface.BUTTON_POSITIVE) {
            SyncAttachmentManager.cancelAllDownload()
        }
        // Runs for any received event, so the flag is cleared and the subscription dropped
        // whichever button was pressed.
        isShowingWarning = false
        EventBusUtils.unregisterEventBus(this)
    }

    override fun onPause() {
        // Clearing the listener stops a paused activity from showing dialogs.
        super.onPause()
        SyncAttachmentProgressNotificator.onAttachmentCompleted = null
    }
}

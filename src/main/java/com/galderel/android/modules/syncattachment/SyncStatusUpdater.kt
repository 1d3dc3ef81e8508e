/*
 * Drives the background-sync section of a screen: its progress bar, step text, title, and the sync
 * button, which toggles between "sync now" with an icon and "cancel" without one. init must run
 * before anything else because it fills the lateinit views and strings, then registers for
 * EventBus events and draws the first state. Button presses, sync start/finish events and the
 * cancel callback all funnel into updateSyncBackgroundVisibilityStatus. While active, that method
 * hands BackgroundSynchronisationManager a progress callback writing into these views, and removes
 * it when inactive. destroy only unregisters from the event bus.
 */
package com.galderel.android.modules.syncattachment

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.components.translation.Language
import com.galderel.android.sync.SyncService
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager
import com.galderel.android.sync.event.SyncDataFromCloudReceived
import com.galderel.android.sync.event.SyncPostServiceActionsFinishedEvent
import com.galderel.android.sync.event.SyncServiceFinishedEvent
import com.galderel.android.sync.event.SyncServiceStartedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.empty
import com.sap.fsm.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SyncStatusUpdater {

    private lateinit var progressBar: ProgressBar
    private lateinit var stepDescription: TextView
    private lateinit var backgroundView: View
    private lateinit var syncButtonText: TextView
    private lateinit var titleText: TextView
    private lateinit var syncText: String
    private lateinit var cancelSyncText: String
    private lateinit var fragmentActivity: BaseFragmentActivity
    private lateinit var syncButtonLayout: View
    /**
     * What the UI currently shows, compared against requested states to skip redundant redraws.
     */
    private var isSyncUIActive: Boolean = false

    private var syncIconDrawable: Drawable? = null
    /**
     * Supplied by the caller to restyle the title view for the active or inactive state.
     */
    private lateinit var titleUpdate: (TextView, Boolean) -> Unit


    fun init(rootView: View, fragmentActivity: BaseFragmentActivity, titleUpdate: (TextView, Boolean) -> Unit) {
        progressBar = rootView.findViewById(R.id.sync_background_progress)
        stepDescription = rootView.findViewById(R.id.sync_bacground_step_description)
        backgroundView = rootView.findViewById(R.id.sync_background_sync_part)
        syncButtonText = rootView.findViewById(R.id.sync_attachment_activity_sync_now_id_text)
        syncButtonLayout = rootView.findViewById(R.id.sync_attachment_activity_sync_now_id)
        titleText = rootView.findViewById(R.id.sync_attachments_currently_in_progress_id)
        syncText = Language.trans(R.string.sync_attachment_activity_sync_now).orEmpty()
        cancelSyncText = Language.trans(R.string.can_not_proceed_due_to_background_attachment_message_stop_button).orEmpty()
        this.fragmentActivity = fragmentActivity
        syncIconDrawable = fragmentActivity.getDrawable(R.drawable.sync_for_animation)
        this.titleUpdate = titleUpdate
        // Registered only after every lateinit field is set, because every handler touches the
        // views.
        EventBusUtils.registerEventBus(this)
        // Called with no argument, so the initial state comes from the manager's in-progress flag.
        updateSyncBackgroundVisibilityStatus()
    }

    /**
     * A null argument re-reads the manager and always redraws. A non-null value equal to the shown
     * state returns early, so a second start event while already active does nothing.
     */
    private fun updateSyncBackgroundVisibilityStatus(isSyncActive: Boolean? = null) {
        if (isSyncActive != null && this.isSyncUIActive == isSyncActive) return
        this.isSyncUIActive = isSyncActive ?: BackgroundSynchronisationManager.isSyncInProgress

        syncButtonText.text = if (this.isSyncUIActive) cancelSyncText else syncText
        backgroundView.visibility = if (this.isSyncUIActive) View.VISIBLE else View.GONE
        syncButtonText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, (if (this.isSyncUIActive) null else syncIconDrawable), null)
        titleUpdate.invoke(titleText, this.isSyncUIActive)

        if (this.isSyncUIActive) {
            // The manager keeps one callback, so the last updater to become active receives the
            // step text and progress values.
            BackgroundSynchronisationManager.syncStatusUpdate = { description, progress ->
                stepDescription.text = description
                progressBar.progress = progress
            }
        } else {
            // Cleared so the manager stops writing into these views, and the bar and text reset to
            // empty and 0.
            BackgroundSynchronisationManager.syncStatusUpdate = null
            stepDescription.text = String.empty()
            progressBar.progress = 0
        }
        // Re-evaluated on every redraw, so once data from the cloud has been received the button
        // stays disabled.
        syncButtonLayout.isEnabled = !SyncService.isDataFromCloudReceived()
    }

    /**
     * Both branches cast the activity to BaseLoadingFragmentActivity, so init must have been given
     * one.
     */
    fun onSyncButtonPress() {
        when (BackgroundSynchronisationManager.isSyncInProgress) {
            false -> {
                (this.fragmentActivity as BaseLoadingFragmentActivity).startSyncIfNeeded(true, true)
                // The UI switches to active right away rather than waiting for the start event,
                // which then returns early.
                updateSyncBackgroundVisibilityStatus(true)
            }

            true -> {
                (this.fragmentActivity as BaseLoadingFragmentActivity).showLoading(true, R.string.background_cancel_process)
                // A loading overlay covers the cancel. The section is hidden only in the
                // completion callback, after the manager reports the cancel done.
                BackgroundSynchronisationManager
                        .cancel {
                            (this.fragmentActivity as BaseLoadingFragmentActivity).hideLoading(true, R.string.background_cancel_process)
                            updateSyncBackgroundVisibilityStatus(false)
                        }
            }
        }
    }

    fun destroy() {
        EventBusUtils.unregisterEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncServiceStart(event: SyncServiceStartedEvent?) {
        updateSyncBackgroundVisibilityStatus(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncServiceFinish(event: SyncServiceFinishedEvent?) {
        // Cancelled runs collapse the section now. Normal completion waits for the post-sync
        // actions event below.
        if (event?.wasCancelled().isNotNullAndTrue()) {
            updateSyncBackgroundVisibilityStatus(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostSyncActionFinished(event: SyncPostServiceActionsFinishedEvent?) {
        updateSyncBackgroundVisibilityStatus(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncDataFromCloudReceived(event: SyncDataFromCloudReceived?) {
        // Sets only the button state, without a full redraw, and the next redraw re-checks the
        // same condition.
        syncButtonLayout.isEnabled = false
    }
}

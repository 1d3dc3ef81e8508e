package com.galderel.android.entities.menuactions

import android.content.Context
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.menuactions.ExtraMenuAction.ExtraMenuActionType
import com.galderel.android.modules.checklistInstance.ChecklistInstanceEditionContainer
import com.galderel.android.modules.reservedMaterial.ReservedMaterialModuleContainer
import com.galderel.android.sync.SyncService
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager
import com.galderel.android.utilities.DialogButtonClickedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.dialogs.MessageDialog
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe

private const val DIALOG_MESSAGE_TAG: String = "DIALOG_MESSAGE_TAG"

/**
 * Screens that must not be opened while a background synchronisation runs; checked when a class is
 * given.
 */
internal val prohibitedToOpenListClassNames: HashSet<Class<out BaseFragmentActivity>> =
    hashSetOf(
        ChecklistInstanceEditionContainer::class.java,
        ReservedMaterialModuleContainer::class.java
    )

object UserActionBlockedOnSyncProcessor {

    /**
     * A reference to the activity, in which at the time of asking an user a question a background
     * synchronisation was running. Used to show the loading while the synchronisation is being
     * cancelled by an user.
     *
     * === __ATTENTION!!!__ ===
     * [currentContext] must be set to null at its last usage or new one setting. To prevent
     * activities leakings.
     */
    private var currentContext: WeakReference<Context>? = null

    /**
     * Shows a blocking message dialog if a background synchronisation is running and the action
     * is prohibited during it.
     * @param item the type of settings action item or XML extra menu action item.
     * @param context the calling activity.
     * @param className the class of the screen to open, checked instead of [item] if given.
     * @return `true` if the action may proceed, `false` if it was blocked.
     */
    @JvmOverloads
    fun showMessageOnBackgroundSync(
        item: ExtraMenuActionType?,
        context: Context,
        className: Class<*>? = null
    ): Boolean {
        // When a class is given, only this set decides, and the item is ignored.
        val isProhibited = if (className != null) {
            prohibitedToOpenListClassNames.contains(className)
        } else {
            // A null item is treated as prohibited, so an unknown action is blocked while a sync
            // runs.
            item == null || item.isProhibitedDuringBackgroundSync
        }
        val canBlock = BackgroundSynchronisationManager.isSyncInProgress && isProhibited
        if (canBlock) {
            // Registered only when the dialog is shown; onDialogEvent unregisters after the first
            // event it receives.
            EventBusUtils.registerEventBus(this)
            // Held weakly so this singleton does not keep the activity alive; it is cleared when
            // the dialog is answered.
            currentContext = WeakReference(context)
            // Once cloud data has been received the sync cannot be stopped, so only an OK button
            // is offered and no stop button is shown.
            val isDataFromCloudReceived = SyncService.isDataFromCloudReceived()
            val messageTextRes = if (isDataFromCloudReceived) {
                R.string.can_not_proceed_due_to_background_attachment_message_no_cancel
            } else {
                R.string.can_not_proceed_due_to_background_attachment_message
            }
            val positiveButtonTextRes = if (isDataFromCloudReceived) {
                R.string.General_OK_L
            } else {
                R.string.can_not_proceed_due_to_background_attachment_message_continue_button
            }
            MessageDialog.Builder()
                .setMessage(Language.trans(messageTextRes) ?: "")
                .setCancellable(false)
                .setTitle(Language.trans(R.string.can_not_proceed_due_to_background_attachment_message_title) ?: "")
                .setPositiveButton(Language.trans(positiveButtonTextRes) ?: "")
                .apply {
                    if (isDataFromCloudReceived) {
                        hideNegativeButton()
                    } else {
                        setNegativeButton(Language.trans(R.string.can_not_proceed_due_to_background_attachment_message_stop_button) ?: "")
                    }
                }
                .build().show(context, DIALOG_MESSAGE_TAG)
        }
        // true means the caller may proceed; false means the dialog was shown and the action is
        // blocked.
        return !canBlock
    }

    fun showMessageOnBackgroundSync(itemId: Int, activity: Context): Boolean {
        val values = ExtraMenuActionType.values()
        // An id outside the enum ordinals is not a known action and is never blocked.
        return if (itemId in values.indices) {
            showMessageOnBackgroundSync(values[itemId], activity)
        } else true
    }

    @Subscribe
    fun onDialogEvent(event: DialogButtonClickedEvent) {
        val isDataFromCloudReceived = SyncService.isDataFromCloudReceived()
        // With cloud data received, any button just closes the dialog, because the cancel option
        // was hidden.
        if ((isDataFromCloudReceived || (event.which == BUTTON_POSITIVE))
            && (event.dialogTag == DIALOG_MESSAGE_TAG)) {
            currentContext = null
        } else if ((event.which == BUTTON_NEGATIVE) && (event.dialogTag == DIALOG_MESSAGE_TAG)) {
            // Loading is shown only if the activity still exists and supports it; otherwise the
            // cancel still runs without a loader.
            val context = currentContext?.get() as? BaseLoadingFragmentActivity
            context?.showLoading(true, R.string.background_cancel_process)
            BackgroundSynchronisationManager.cancel {
                context?.hideLoading(true, R.string.background_cancel_process)
                // The context is cleared only after the cancel completes, so the callback can
                // still hide the loader.
                currentContext = null
            }
        }
        // Unregisters after any event, including events carrying other dialog tags, so only the
        // first dialog event is handled.
        EventBusUtils.unregisterEventBus(this)
    }
}

/*
 * Sets up App Center crash reporting and, in debug builds only, asks the user whether to send a
 * crash from the previous session. init registers the crash listener and then starts App Center.
 * showUserConfirmationDialogIfNeeded checks the build type and whether the last session crashed.
 * If both hold, it shows a dialog that cannot be dismissed without choosing; each button passes
 * the choice to Crashes and then runs the callback. The listener is cleared in every case.
 */
package com.galderel.android.components.appcenter

import android.app.Activity
import android.app.AlertDialog
import com.galderel.android.components.BuildType
import com.galderel.android.components.BuildTypeComponent
import com.galderel.android.components.translation.Language
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.utilities.AndroidUtils
import com.galderel.extensions.TAG
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.AbstractCrashesListener
import com.microsoft.appcenter.crashes.Crashes
import com.sap.fsm.R
import utilities.Trace

object AppCenterComponent {

    fun init(context: Activity, listener: AbstractCrashesListener) {
        Crashes.setListener(listener)
        AppCenter.start(
            context.application,
            context.getString(R.string.appcenter_app_secret),
            Crashes::class.java
        )
    }

    /**
     * The && short-circuits, so non-debug builds never query crash state; get() blocks until the
     * last-session crash lookup resolves.
     */
    fun shouldAwaitUserConfirmation(): Boolean =
        BuildTypeComponent.matchesBuildType(
            BuildType.DEBUG
        ) && Crashes.hasCrashedInLastSession().get()

    /**
     * Returns true when the dialog was shown, in which case the callback runs only after a button
     * press. A caller that gets false must continue on its own.
     */
    fun showUserConfirmationDialogIfNeeded(context: Activity, callback: () -> Unit): Boolean =
        shouldAwaitUserConfirmation().also { shouldAwaitUserConfirmation ->
            if (shouldAwaitUserConfirmation) {
                AndroidUtils.hideSoftInputFromWindow(context)
                AlertDialog.Builder(context)
                    .setTitle(Language.trans(R.string.crash_confirmation_dialog_title))
                    .setMessage(Language.trans(R.string.crash_confirmation_dialog_message))
                    .setCancelable(false)
                    .setPositiveButton(Language.trans(R.string.crash_confirmation_dialog_send_button)) { _, _ ->
                        Crashes.notifyUserConfirmation(Crashes.SEND)
                        callback()
                    }
                    .setNegativeButton(Language.trans(R.string.crash_confirmation_dialog_not_send_button)) { _, _ ->
                        Crashes.notifyUserConfirmation(Crashes.DONT_SEND)
                        callback()
                    }
                    .create()
                    .show()
                // Observers are notified right after the dialog is shown, before the user has
                // picked either button.
                Trace.i(TAG, "Crash previously occurred, informing interested parties")
                NotificationCenter.post(NotificationCenter.Notification.AppCrashed)
            }
            // This runs whether or not the dialog appeared, even before the user answers, so the
            // listener passed to init is dropped after this first check.
            Crashes.setListener(null)
        }
}

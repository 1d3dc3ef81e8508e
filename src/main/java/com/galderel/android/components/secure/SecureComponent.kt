/*
 * Keeps Android's FLAG_SECURE window flag on one activity in step with the current company's
 * encryption policy, and does nothing in Appium builds. onCreate stores a weak reference to the
 * activity and applies the flag. onResume subscribes to CompanyDidNotChange and onPause
 * unsubscribes, so while the activity is in the foreground each such notification reapplies the
 * flag. onDestroy drops the reference.
 */
package com.galderel.android.components.secure

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.UiThread
import com.galderel.android.components.BuildType
import com.galderel.android.components.BuildTypeComponent
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.IActivityComponent
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.notification.NotificationCenter.Notifiable
import com.galderel.android.notification.NotificationCenter.Notification
import java.lang.ref.WeakReference

class SecureComponent : IActivityComponent, Notifiable {

    /**
     * Worked out once per instance, so the build type decides for the component's whole life.
     */
    private val isEnabled = !BuildTypeComponent.matchesBuildType(BuildType.APPIUM)
    /**
     * A weak reference stops this component from keeping a destroyed activity alive.
     */
    private var activity: WeakReference<Activity>? = null

    @UiThread
    private fun updateSecureFlag() {
        if (isEnabled) {
            val company = GalderelApplication.getCompaniesManager()?.getCurrentCompany()
            // With no current company the screen stays secure. A null policy fails the == true
            // test, so the flag is cleared.
            if (company == null || company.isStrictEncryptionPolicy == true) {
                activity?.get()?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            } else {
                activity?.get()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }

    override fun notificationPosted(notificationName: Notification?, data: Bundle) {
        if (isEnabled && notificationName == Notification.CompanyDidNotChange) {
            // Moves to the activity's UI thread because updateSecureFlag is marked @UiThread and
            // changes the window. If the activity has been collected, nothing runs.
            activity?.get()?.runOnUiThread {
                updateSecureFlag()
            }
        }
    }

    override fun <T : Activity> onCreate(activity: T) {
        if (isEnabled) {
            this.activity = WeakReference(activity)
            updateSecureFlag()
        }
    }

    override fun onDestroy() {
        activity?.clear()
        activity = null
    }

    override fun onPause() {
        // The unsubscribe runs even when the component is disabled.
        NotificationCenter.unsubscribe(this)
    }

    override fun onResume() {
        if (isEnabled) {
            NotificationCenter.subscribe(this, Notification.CompanyDidNotChange)
        }
    }

}

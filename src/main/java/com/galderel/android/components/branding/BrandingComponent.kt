/*
 * Publishes the company's branding colors on the event bus. On resume, and whenever a subscribed
 * notification arrives, it reads the company settings and sticky-posts one event per color that is
 * non-zero. The subscription is made in onCreate and dropped in onDestroy, so notifications
 * trigger posting only between those two calls. The static onLogout resets both colors to the
 * app's default resource colors.
 */
package com.galderel.android.components.branding

import android.app.Activity
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.IActivityComponent
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.notification.NotificationCenter.Notifiable
import com.galderel.android.notification.NotificationCenter.Notification
import com.galderel.android.utilities.EventBusUtils
import com.sap.fsm.R

class BrandingComponent : IActivityComponent, Notifiable {

    /**
     * Both subscribed notifications are handled the same way, so the notification name and its
     * data are ignored.
     */
    override fun notificationPosted(notificationName: Notification?, data: Bundle) {
        checkSettingsAndPostEvent(isSticky = true)
    }

    private fun checkSettingsAndPostEvent(isSticky: Boolean) {
        // Nothing is posted if getCompanySettings(false) returns null. A color of zero is treated
        // as unset and skipped, so the last sticky color stays in effect.
        GalderelApplication.getCompanySettings(false)?.also {
            // A sticky event is kept by the bus and delivered to subscribers that register later,
            // such as screens opened afterwards.
            if (isSticky){
                if (it.brandingPrimaryColor != 0) {
                    EventBusUtils.postSticky(BrandingPrimaryColorChangedEvent(it.brandingPrimaryColor))
                }
                if (it.brandingSecondaryColor != 0) {
                    EventBusUtils.postSticky(BrandingSecondaryColorChangedEvent(it.brandingSecondaryColor))
                }
            } else {
                if (it.brandingPrimaryColor != 0) {
                    EventBusUtils.post(BrandingPrimaryColorChangedEvent(it.brandingPrimaryColor))
                }
                if (it.brandingSecondaryColor != 0) {
                    EventBusUtils.post(BrandingSecondaryColorChangedEvent(it.brandingSecondaryColor))
                }
            }
        }
    }

    override fun onResume() {
        checkSettingsAndPostEvent(isSticky = true)
    }

    override fun <T : Activity> onCreate(activity: T) {
        NotificationCenter.subscribe(this,
            Notification.CompanySettingInitialised,
            Notification.SynchronizationFinished)
    }

    override fun onDestroy() {
        NotificationCenter.unsubscribe(this)
    }
    
    companion object {
        @JvmStatic
        fun onLogout() {
            // These are sticky so screens created after logout still receive the default navy and
            // accent colors.
            EventBusUtils.postSticky(BrandingPrimaryColorChangedEvent(ContextCompat.getColor(GalderelApplication.mContext, R.color.light_navy)))
            EventBusUtils.postSticky(BrandingSecondaryColorChangedEvent(ContextCompat.getColor(GalderelApplication.mContext, R.color.colorAccent)))
        }
    }

}

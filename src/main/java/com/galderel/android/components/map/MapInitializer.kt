/*
 * Defers map SDK setup until company settings are available. subscribe stores the application
 * context weakly and registers for CompanySettingInitialised. When that notification arrives, the
 * configured provider is read and initialised on the main dispatcher inside the application scope.
 * subscribe must be called first, since it supplies the context the initialisation needs.
 */
package com.galderel.android.components.map

import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.dto.DTOCompanySettings
import com.galderel.android.notification.NotificationCenter
import com.google.android.gms.maps.MapsInitializer
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

object MapInitializer : NotificationCenter.Notifiable {
    /**
     * Weak so this singleton does not keep the context alive; if it has been collected, later
     * notifications do nothing.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     *  Must be called during app initialization
     *  if google map is selected then google will be initialized
     *  if autonavi map is selected then autonavi will be initialized
     *
     * @param context a context
     */
    fun subscribe(context: Context) {
        // Drops any earlier reference so repeated calls keep only the newest one;
        // applicationContext avoids retaining an Activity.
        contextRef?.clear()
        contextRef = WeakReference(context.applicationContext)

        NotificationCenter.subscribe(
            this,
            NotificationCenter.Notification.CompanySettingInitialised
        )
    }

    override fun notificationPosted(notification: NotificationCenter.Notification?, data: Bundle) {
        if (notification == NotificationCenter.Notification.CompanySettingInitialised) {
            // Without a live context, nothing is initialised for this notification.
            contextRef?.get()?.let { context ->
                val providerType = DTOCompanySettings.fetchMapProvider()

                // The provider is read on the posting thread, but the SDK call itself runs on the
                // main dispatcher.
                ScopeProvider.application.launch(DispatcherProvider.main) {
                    initialize(context, providerType)
                }
            }
        }

    }
    @VisibleForTesting
    internal fun initialize(context: Context, providerType: MapProviderType) {
        // Google uses the latest renderer with no callback, Autonavi records privacy consent as
        // agreed, and WAZE initialises nothing here.
        if (providerType === MapProviderType.GOOGLEMAPS) {
            MapsInitializer.initialize(context, MapsInitializer.Renderer.LATEST, null)
        } else if (providerType === MapProviderType.AUTONAVI) {
            com.amap.api.maps.MapsInitializer.updatePrivacyAgree(context, true)
        }
    }
}

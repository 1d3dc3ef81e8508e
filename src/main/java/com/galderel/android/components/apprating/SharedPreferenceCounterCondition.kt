/*
 * Counts posts of one notification in the default shared preferences under preferenceKey, so the
 * count survives restarts, and clears it when AppCrashed is posted. setup subscribes to both
 * notifications and must run before counting starts. The condition holds once the stored count
 * reaches expected.
 */
package com.galderel.android.components.apprating

import android.os.Bundle
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.notification.NotificationCenter.Notifiable
import com.galderel.android.notification.NotificationCenter.Notification
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import utilities.Trace

/**
 * Counts in the shared preferences how often [increaseIfFired] was posted.
 * The counter is reset to zero when the AppCrashed notification is posted.
 */
abstract class SharedPreferenceCounterCondition(
        private val preferenceKey: String,
        val expected: Int,
        private val increaseIfFired: Notification
): IAppRatingConditionProvider, Notifiable {

    private val TAG = SharedPreferenceCounterCondition::class.simpleName!!

    override fun setup() {
        NotificationCenter.subscribe(this,
                increaseIfFired,
                Notification.AppCrashed
        );
    }

    override fun notificationPosted(notification: Notification?, data: Bundle) {
        when {
            increaseIfFired == notification -> {
                Trace.i(TAG, "Received ${notification} notification, increasing counter for $preferenceKey by 1")
                // Read then write: with 4 stored, a post stores 5, and with expected 5 the
                // condition becomes true.
                value = value + 1
            }
            Notification.AppCrashed == notification -> {
                Trace.i(TAG, "Received ${notification} notification, resetting event counter for $preferenceKey to zero")
                value = 0
            }
        }
    }

    /**
     * Nothing is cached, so each access goes to the preference store, and a missing key reads as
     * 0.
     */
    var value: Int
        get()  = SharedPrefHandler.getDefault().getInt(preferenceKey, 0)
        set(newValue) {
            SharedPrefHandler.getDefault().saveInt(preferenceKey, newValue)
        }

    override fun isConditionFulfilled(): Boolean = (value >= expected)
}

package com.galderel.android.components.apprating

import com.galderel.android.notification.NotificationCenter.Notification

/**
 * Provides the condition when a activity is closed, without error notification.
 * Can be increased just by setting NotificationCenter.Notification.ActivityClosed,
 * and will be reseted to zero if user meet error and AppCrashed notification fired.
 */
class ActivitiesClosed(
        expected: Int
): SharedPreferenceCounterCondition(
    preferenceKey = "app_rating_activities_closed",
    expected = expected,
    increaseIfFired = Notification.ActivityClosed
)

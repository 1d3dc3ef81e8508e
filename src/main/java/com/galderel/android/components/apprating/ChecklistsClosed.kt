package com.galderel.android.components.apprating

import com.galderel.android.notification.NotificationCenter.Notification

/**
 * Provides the condition when a checklist is closed, without error notification.
 * Can be increased just by setting NotificationCenter.Notification.ChecklistClosed,
 * and will be reseted to zero if user meet error and AppCrashed notification fired.
 */
class ChecklistsClosed(
    expected: Int
): SharedPreferenceCounterCondition(
    preferenceKey = "app_rating_checklists_closed",
    expected = expected,
    increaseIfFired = Notification.ChecklistClosed
)

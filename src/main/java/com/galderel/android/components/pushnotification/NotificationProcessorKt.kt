@file:JvmName("NotificationProcessorKt")

package com.galderel.android.components.pushnotification

import com.galderel.android.utilities.sharedpref.SharedPrefHandler

internal const val PUSH_NOTIFICATION_LOGOUT_EVENT = "SESSION_INVALIDATED"

internal const val ACTIVITY_ASSIGNED = "ACTIVITY_ASSIGNED"

internal const val ACTIVITY_CANCELLED = "ACTIVITY_CANCELLED"

internal const val ACTIVITY_CHANGED = "ACTIVITY_CHANGED"

internal const val APPROVAL_DECISION_STATUS_CHANGED = "APPROVAL_DECISION_STATUS_CHANGED"

internal const val OPEN_OBJECT = "OPEN_OBJECT"

internal const val DISPLAY_NOTIFICATION = "DISPLAY_NOTIFICATION"

//Notification id will be set from 100 up to 200
private const val PUSH_NOTIFICATION_ID_PREF = "PUSH_NOTIFICATION_ID_PREF"

/**
 * Returns a rotating pool of notification
 */
internal fun getPermissionNotificationId(): Int {
    //We are using shared pref as notification Id generator
    val startFrom = 100
    // On first use no value is stored, so the default of 100 is returned.
    val permissionId = SharedPrefHandler.getDefault().getInt(PUSH_NOTIFICATION_ID_PREF, startFrom)
    //Incrementing permission id counter
    val incrementId = permissionId + 1
    // Ids run from 100 to 200, both included. When the counter gives 201 it goes back to 100, so
    // the id after 200 is 100.
    val nextId = if (incrementId > startFrom + 100) startFrom else incrementId
    SharedPrefHandler.getDefault().saveInt(PUSH_NOTIFICATION_ID_PREF, nextId)
    // The stored value is returned, and the next value is already saved for the next call.
    return permissionId
}

/*
 * Permission listener that, on either outcome, posts the affected permissions through
 * NotificationCenter and then finishes the hosting activity. A denial posts
 * AndroidPermissionsDenied and a grant posts AndroidPermissionsGranted. Each carries the
 * permission names as a string array under the "Permissions" bundle key.
 */
package com.galderel.android.utilities.permissions

import android.app.Activity
import android.os.Bundle
import com.galderel.android.notification.NotificationCenter

class FinishAppAndTrackPermissionListener(private val activity: Activity, private val permissions: Array<String>) : PermissionsListener() {

    override fun getNeededPermissions(): Array<String> = permissions

    override fun onPermissionsDenied(requestCode: Int, deniedPermissions: MutableList<String>) {
        // The superclass handling runs before the notification is posted and the activity is
        // finished.
        super.onPermissionsDenied(requestCode, deniedPermissions)
        NotificationCenter.post(NotificationCenter.Notification.AndroidPermissionsDenied, getPermissionBundle(deniedPermissions))
        // Finishing right after posting means the activity closes whichever result came back.
        activity.finish()
    }

    override fun onPermissionsGranted(requestCode: Int, grantedPermissions: MutableList<String>) {
        super.onPermissionsGranted(requestCode, grantedPermissions)
        NotificationCenter.post(NotificationCenter.Notification.AndroidPermissionsGranted, getPermissionBundle(grantedPermissions))
        activity.finish()
    }

    private fun getPermissionBundle(permissionList: MutableList<String>): Bundle =
        Bundle().apply { putStringArray("Permissions", permissionList.toTypedArray()) }

}

// Stand-in for the img.ly SDK's runtime permission helper (ly.img.android.pesdk.ui.utils), which is
// not in this tree. Missing permissions are requested through the caller's activity or fragment;
// the answer reaches the caller's own Response through ImgLyIntent.ResultDelegator.
package ly.img.android.pesdk.ui.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import ly.img.android.pesdk.ui.activity.ImgLyIntent

object PermissionRequest {

    const val PERMISSION_REQUEST_CODE = 0x1A3

    interface Response {
        fun permissionGranted()
        fun permissionDenied()
    }

    @JvmStatic
    fun hasAllPermission(context: Context, permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True when the app's manifest requests [permission].
     */
    @JvmStatic
    fun hasPermissionInManifest(context: Context, permission: String): Boolean = try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.contains(permission) == true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Asks for [permissions]; [response] is told at once when all are granted already.
     */
    @JvmStatic
    fun getPermission(delegator: ImgLyIntent.ResultDelegator, permissions: Array<String>, response: Response) {
        if (hasAllPermission(delegator.getContext(), permissions)) {
            response.permissionGranted()
        } else {
            delegator.requestPermissions(permissions, PERMISSION_REQUEST_CODE)
        }
    }
}

/*
 * Launches the barcode scanner activity for a result, either from a click or by direct call, and
 * reads the barcode back from the returned Intent. An AndroidPermissionsActivity is asked for
 * camera permission first. Other activities launch the scanner at once. In their result handling,
 * callers check isBarcodeScanSuccessful and then call getScannedBarcode.
 */
package com.galderel.android.modules.barcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View

import com.galderel.android.entities.UserInfo
import com.galderel.android.modules.barcode.ui.BarcodeScannerActivity
import com.galderel.android.utilities.permissions.PermissionsListener
import com.galderel.android.utilities.permissions.ui.AndroidPermissionsActivity
import com.galderel.extensions.empty
import com.galderel.extensions.hideKeyboard

/**
 * Request code given to startActivityForResult; isBarcodeScanSuccessful rejects results carrying
 * any other code.
 */
const val REQUEST_BARCODE_CODE = 153

class OnBarcodeClickedListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        startBarcodeScannerIfPermissionGranted(activity)
    }
}

fun startBarcodeScannerIfPermissionGranted(activity: Activity) {
    if (activity is AndroidPermissionsActivity) {
        // In this listener the scanner starts only from onPermissionsGranted, so nothing is
        // launched here until the camera permission is granted.
        activity.requestPermission(object : PermissionsListener() {

            override fun getNeededPermissions(): Array<String> = arrayOf(Manifest.permission.CAMERA)

            override fun onPermissionsGranted(requestCode: Int, grantedPermissions: MutableList<String>) {
                super.onPermissionsGranted(requestCode, grantedPermissions)
                startBarcodeScannerActivity(activity)
            }
        })
    } else {
        startBarcodeScannerActivity(activity)
    }
}

private fun startBarcodeScannerActivity(activity: Activity) {
    activity.startActivityForResult(Intent(activity, BarcodeScannerActivity::class.java), REQUEST_BARCODE_CODE)
    activity.hideKeyboard()
}

/**
 * Falls back to String.empty() when data is null, and to "" when the user info extra or its result
 * entry is missing.
 */
fun getScannedBarcode(data: Intent?): String = data?.let {
    it.getParcelableExtra<UserInfo>("general_user_info_key")?.getString("module_barcode_result") ?: ""
} ?: String.empty()

/**
 * All three conditions must hold; for example, RESULT_OK with code 153 but null data gives false.
 */
fun isBarcodeScanSuccessful(resultCode: Int, requestCode: Int, data: Intent?): Boolean =
        resultCode == Activity.RESULT_OK && requestCode == REQUEST_BARCODE_CODE && data != null

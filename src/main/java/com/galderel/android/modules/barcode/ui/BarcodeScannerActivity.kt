/*
 * Shows a camera barcode scanner full screen and returns the first decoded code to the calling
 * activity. The scanner is created when the activity is constructed. Its view is installed in
 * setContentView and its callback is wired in initializeData, while onResume and onPause forward
 * the lifecycle to it. When a code arrives, a BarcodeScanned notification carrying the code type
 * is posted, the code text is returned in a UserInfo extra with RESULT_OK, and the activity
 * finishes.
 */
package com.galderel.android.modules.barcode.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.WindowManager
import com.galderel.android.BaseActivity
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.modules.barcode.scanner.BarcodeScannerProvider
import com.galderel.android.modules.barcode.scanner.IBarcodeScanner
import com.galderel.android.modules.barcode.scanner.ScannedBarcode
import com.galderel.android.notification.NotificationCenter
import com.galderel.extensions.TAG
import com.sap.fsm.R
import utilities.Trace

class BarcodeScannerActivity : BaseActivity() {

    private val barcodeScanner: IBarcodeScanner = BarcodeScannerProvider.newScanner();

    override fun setContentView() {
        // Keeps the display awake while the user is aiming the camera, so the preview does not dim
        // or lock mid-scan.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(barcodeScanner.newBarcodeScannerView(this));
    }

    override fun initializeData() {
        // The first delivered barcode ends the activity, so at most one code is returned per
        // launch.
        barcodeScanner.onNewBarcodeScanned = { setResultAndFinish(it) }
    }

    override fun initializeViews() {
        supportActionBar?.setTitle(com.galderel.android.components.translation.Language.trans(R.string.General_ScanBarcode));
    }

    override fun onResume() {
        super.onResume()
        // The scanner starts after the activity has resumed and stops (below) before it pauses, so
        // it only runs while the activity is in the foreground.
        barcodeScanner.onResume()
    }

    override fun onPause() {
        barcodeScanner.onPause()
        super.onPause()
    }

    override fun isSyncSupported(): Boolean = false

    override fun isSyncButtonVisible(): Boolean = false

    private fun setResultAndFinish(scannedBarcode: ScannedBarcode) {
        val scannedBarcodeText = scannedBarcode.text
        Trace.i(TAG, "Scanned barcode $scannedBarcodeText")

        val scannedBarcodeType = scannedBarcode.type;
        val params = Bundle();
        // Only the code type goes into the notification; the code text is sent back to the caller
        // through the result intent alone.
        params.putString("Scanned code type", scannedBarcodeType)

        NotificationCenter.post(NotificationCenter.Notification.BarcodeScanned, params)

        val resultIntent = Intent()
        val userInfo = UserInfo()
        userInfo.putInfo("module_barcode_result", scannedBarcodeText)
        // The cast selects the Parcelable overload of putExtra; the caller reads the code from
        // this UserInfo under the "module_barcode_result" key.
        resultIntent.putExtra("general_user_info_key", userInfo as Parcelable)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                barcodeScanner.useFlash(true);
                true;
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                barcodeScanner.useFlash(false);
                true;
            }

            // Focus and camera keys are consumed without action, so their default key handling
            // does not run while scanning.
            KeyEvent.KEYCODE_FOCUS, KeyEvent.KEYCODE_CAMERA -> {
                true;
            }

            else -> {
                // All other keys, back included, keep the base activity's handling.
                super.onKeyDown(keyCode, event);
            }
        }
    }

}

/*
 * Runs a full-screen camera barcode scanner and returns the first recognised code to the calling
 * activity. Content setup builds the capture context, camera, capture mode and view once. After
 * that, each resume asks for camera permission and turns capture on, and each pause turns it off
 * again. Size changes on the view rebuild the scan area and its overlay. A scan hops to the main
 * dispatcher, strips group separators from the data, posts a notification and finishes with the
 * result.
 */
package com.galderel.android.modules.barcode

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.WindowManager

import com.galderel.android.BaseActivity
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.utilities.runOnUiThread
import com.galderel.android.utilities.dialogs.DialogTool
import com.galderel.android.utilities.permissions.PermissionsListener
import com.galderel.extensions.TAG
import com.galderel.extensions.empty
import com.sap.fsm.R
import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.capture.BarcodeCaptureListener
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession
import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.common.geometry.SizeWithUnit
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.FrameSourceState
import com.belritra.datacapture.core.source.TorchState
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.DataCaptureViewListener
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import utilities.Trace

/**
 * Every occurrence of this character is removed from the scanned data before it is returned.
 */
private const val GROUP_SEPARATOR = 0x1D.toChar()

class BelritraBarcodeScannerActivity : BaseActivity(), DataCaptureViewListener {

    private lateinit var dataCaptureContext: DataCaptureContext

    // This is set only when a default camera exists, inside initializeScanner.
    private lateinit var barcodeCapture: BarcodeCapture

    private var camera: Camera? = null

    private var dataCaptureView: DataCaptureView? = null
    // This holds the overlay added last, so the next size change can remove it rather than stack a
    // second overlay on the view.
    private var lastOverlay: DataCaptureOverlay? = null

    private val scanListener = ScanListener()
    // Each scan cancels the scope before it and creates a new one, and onDestroy cancels whichever
    // scope is left.
    private var uiScope: CoroutineScope? = null

    @SuppressLint("WakelockTimeout")
    override fun setContentView() {
        // The screen is kept on for as long as the scanner window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initializeScanner()
    }

    private fun initializeScanner() {
        dataCaptureContext = createDataCaptureContext(this)
        camera = Camera.getDefaultCamera()
        // With no default camera, the activity shows a translated message, logs it and finishes
        // without creating a capture or view.
        camera?.also { camera ->
            camera.applySettings(createRecommendedCameraSettings())
            dataCaptureContext.setFrameSource(camera)
            val barcodeCaptureSettings = createBarcodeSettings()
            barcodeCapture =
                createBarcodeCapture(dataCaptureContext!!, barcodeCaptureSettings)
            dataCaptureView = createDataCaptureView(this, dataCaptureContext!!)?.apply {
                addListener(this@BelritraBarcodeScannerActivity)
            }
            setContentView(dataCaptureView)
        } ?: run {
            val message =
                Language.trans(R.string.barcode_scanner_initialization_failed_message).orEmpty()
            DialogTool.showNonModalMessage(this, message)
            Trace.i(TAG, message)
            finish()
        }
    }

    private fun setupCamera() {
        // This runs on every resume, so permission is checked again after the user returns from
        // elsewhere.
        requestPermission(object : PermissionsListener() {
            override fun getNeededPermissions() = arrayOf(Manifest.permission.CAMERA)

            override fun onPermissionsDenied(requestCode: Int, deniedPermissions: List<String>) {
                super.onPermissionsDenied(requestCode, deniedPermissions)
                onCameraPermissionsDenied()
            }

            override fun onPermissionsGranted(requestCode: Int, grantedPermissions: List<String>) {
                super.onPermissionsGranted(requestCode, grantedPermissions)
                onCameraPermissionsGranted()
            }
        })
    }

    private fun onCameraPermissionsDenied() {
        Trace.w(TAG, "Exiting Activity - user denied required camera permissions")
        finish()
    }

    private fun onCameraPermissionsGranted() {
        // Enabling capture and adding the listener comes before the camera is switched on, so the
        // first frames can already produce scans.
        barcodeCapture.isEnabled = true
        barcodeCapture.addListener(scanListener)
        camera?.switchToDesiredState(FrameSourceState.ON, null)
    }

    private fun pauseFrameSource() {
        barcodeCapture.isEnabled = false
        // This mirrors onCameraPermissionsGranted, so each resume/pause pair adds and removes the
        // listener exactly once.
        barcodeCapture.removeListener(scanListener)
        camera?.switchToDesiredState(FrameSourceState.OFF, null)
    }

    private fun updateBarcodeOverlay(barcodeCaptureArea: SizeWithUnit) {
        // The new overlay is built before the old one is removed, and lastOverlay then points at
        // the one that is shown.
        val overlay = createBarcodeCaptureOverlay(barcodeCapture, dataCaptureView, barcodeCaptureArea)
        lastOverlay?.let {
            dataCaptureView?.removeOverlay(it)
        }
        dataCaptureView?.addOverlay(overlay)
        lastOverlay = overlay
    }

    private fun updateBarcodeScanArea(scanArea: SizeWithUnit) {
        val rectOfInterest = createRectangularLocationSelection(scanArea)
        // Fresh settings are built each time, so the new location selection replaces the old area
        // rather than adding to it.
        barcodeCapture.applySettings(createBarcodeSettings().apply {
            locationSelection = rectOfInterest
        })
    }

    override fun onSizeChanged(width: Int, height: Int, screenOrientation: Int) {
        // A zero width or height is skipped, so no area is derived from a view that has no size
        // yet.
        if (width != 0 && height != 0) {
            val barcodeCaptureArea =
                calculateBarcodeViewArea(width, height, screenOrientation)
            updateBarcodeScanArea(barcodeCaptureArea)
            updateBarcodeOverlay(barcodeCaptureArea)
        }
    }

    override fun isSyncSupported() = false

    override fun isSyncButtonVisible() = false

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Both volume keys return true, so they switch the torch instead of changing the
            // volume.
            KeyEvent.KEYCODE_VOLUME_UP -> {
                camera?.desiredTorchState = TorchState.ON
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                camera?.desiredTorchState = TorchState.OFF
                return true
            }
            // Camera and focus keys are consumed and do nothing.
            KeyEvent.KEYCODE_CAMERA, KeyEvent.KEYCODE_FOCUS -> {
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    internal inner class ScanListener : BarcodeCaptureListener {

        override fun onBarcodeScanned(
            barcodeCapture: BarcodeCapture,
            session: BarcodeCaptureSession,
            data: FrameData
        ) {
            super.onBarcodeScanned(barcodeCapture, session, data)
            // When one frame recognises several codes, only the first in the list is used.
            if (session.newlyRecognizedBarcodes.isNotEmpty()) {
                val barcode = session.newlyRecognizedBarcodes[0]
                // Cancelling the earlier scope drops a finish that is still pending, so only the
                // latest scan runs setResultAndFinish.
                ScopeProvider.cancel(uiScope)
                uiScope = ScopeProvider.newScope(Dispatchers.Main)
                runOnUiThread({ setResultAndFinish(barcode) }, uiScope!!)
            }
        }
    }

    internal fun setResultAndFinish(scannedBarcode: Barcode) {
        // The result is null if the barcode has no data; for example, data "01" + GROUP_SEPARATOR
        // + "10" becomes "0110".
        val result = scannedBarcode.data?.replace(GROUP_SEPARATOR.toString(), String.empty())
        Trace.i(TAG, "Scanned barcode $result")
        val barcodeType = scannedBarcode.symbology.name
        // The symbology and inversion flag go only to the notification, not to the returned
        // result.
        val bundle =
            Bundle().also {
                it.putString("Scanned code type", barcodeType)
                it.putBoolean("Scanned code is inverted", scannedBarcode.isColorInverted)
            }
        NotificationCenter.post(NotificationCenter.Notification.BarcodeScanned, bundle)

        val data = Intent()
        val userInfo = UserInfo()
        // The calling activity reads the cleaned code from UserInfo under this key. The cast
        // selects the Parcelable putExtra overload.
        userInfo.putInfo("module_barcode_result", result)
        data.putExtra("general_user_info_key", userInfo as Parcelable)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Permission and capture are set up on every resume, to match the teardown in onPause.
        setupCamera()
    }

    override fun onPause() {
        // The frame source is turned off before the superclass pause runs.
        pauseFrameSource()
        super.onPause()
    }

    override fun initializeViews() {
        supportActionBar!!.title = Language.trans(R.string.General_ScanBarcode)
    }

    override fun initializeData() {
        // Not used
    }

    override fun onDestroy() {
        // Only a successful camera setup initializes barcodeCapture; without a camera there is no
        // capture to release.
        if (::barcodeCapture.isInitialized) {
            barcodeCapture.removeListener(scanListener)
            dataCaptureContext.removeMode(barcodeCapture)
        }
        // Cancelling here stops a pending setResultAndFinish from running after the activity is
        // destroyed.
        ScopeProvider.cancel(uiScope)
        super.onDestroy()
    }
}

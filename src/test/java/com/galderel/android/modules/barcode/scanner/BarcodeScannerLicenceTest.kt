/*
 * One test follows a frame from the scanner SDK's detector to the screen's callback. It
 * initializes the SDK itself, because the plain Application in the config does not start the app,
 * then builds a scanner view on an empty Activity. cameraOf pulls the detector's frame handler out
 * of that view tree, and the test feeds one frame to it directly.
 */
package com.galderel.android.modules.barcode.scanner

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import com.galderel.android.modules.barcode.scanner.gallero.GalleroBarcodeScanner
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The scanner the barcode screen shows: each camera frame goes to the scanner SDK, whose licence
 * (the app's key) refuses it, so no barcode reaches the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeScannerLicenceTest {

    @Test
    fun aCameraFrameIsRefusedByTheLicenceAndNoBarcodeIsDelivered() {
        // what BarcodeScannerProvider.initialize runs in the background when the app starts
        GalleroBarcodeScanner.initializeSDK(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val scanned = ArrayList<ScannedBarcode>()
        // Any barcode that reaches the callback lands in scanned, so an empty list means none was
        // delivered.
        val scanner = BarcodeScannerProvider.newScanner().apply { onNewBarcodeScanned = { scanned += it } }
        val view = scanner.newBarcodeScannerView(screen)
        scanner.onResume()
        // The !! fail the test when the view tree has no camera container or no detector handler
        // is attached to it.
        val frames = cameraOf(view)!!.getAttachedFrameHandler(BarcodeDetectorFrameHandler::class.java)!!

        frames.isEnabled = true  // as when the camera opens
        // The buffer is 640 * 480 * 3 / 2 = 460800 zero bytes for a 640 by 480 frame.
        val handled = frames.processFrame(FrameHandler.Frame(ByteArray(640 * 480 * 3 / 2), 640, 480, 90, null, null, 0, 0))

        assertFalse(handled)
        assertTrue(scanned.isEmpty())
        // The SDK's singleton reports the licence as not valid, which the lines above show as the
        // frame being refused.
        assertFalse(SapSingleton.getInstance().licenseStatus.isValid)
    }

    /**
     * A depth-first search returns the view itself if it is the camera container, else the first
     * match among its children, and null for any other leaf.
     */
    private fun cameraOf(view: View): GalleroCameraContainerView? = when (view) {
        is GalleroCameraContainerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { cameraOf(view.getChildAt(it)) }
        else -> null
    }
}

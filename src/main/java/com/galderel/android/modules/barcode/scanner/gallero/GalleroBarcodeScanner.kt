/*
 * Implements IBarcodeScanner with the Gallero SDK. The companion licenses and starts the SDK for
 * the whole application. newBarcodeScannerView then builds a detector limited to a fixed format
 * list and a full-size camera view wired to the inner result handler. It keeps that view for the
 * later lifecycle and flash calls. For each frame with results, the first barcode found is passed
 * to onNewBarcodeScanned, with group separator characters removed.
 */
package com.galderel.android.modules.barcode.scanner.gallero

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.galderel.android.components.BuildType
import com.galderel.android.components.BuildTypeComponent
import com.galderel.android.modules.barcode.scanner.IBarcodeScanner
import com.galderel.android.modules.barcode.scanner.ScannedBarcode
import com.galderel.extensions.empty
import com.sap.fsm.R
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.camera.CameraUiSettings

private const val GROUP_SEPARATOR = 29.toChar()

internal class GalleroBarcodeScanner() : IBarcodeScanner {

    // Set only by newBarcodeScannerView and replaced on each later call, so onResume, onPause and
    // useFlash act on the newest view and do nothing before one exists.
    private var barcodeScannerView: BarcodeScannerView? = null

    private var barcodeDetector: GalleroBarcodeDetector? = null
    // Only these formats are given to the detector, so codes in any other format are never
    // reported.
    private val barcodeFormats = listOf(
        BarcodeFormat.EAN_13,
        BarcodeFormat.EAN_8,
        BarcodeFormat.CODE_39,
        BarcodeFormat.CODE_93,
        BarcodeFormat.CODE_128,
        BarcodeFormat.QR_CODE,
        BarcodeFormat.MICRO_QR_CODE,
        BarcodeFormat.DATA_MATRIX,
        BarcodeFormat.ITF,
        BarcodeFormat.DATABAR,
        BarcodeFormat.DATABAR_EXPANDED,
        BarcodeFormat.DATABAR_LIMITED,
        BarcodeFormat.PDF_417,
        BarcodeFormat.MICRO_PDF_417,
    )

    // Read again for every frame, so it can be set or cleared after the view is built; while it is
    // null, every result is dropped.
    override var onNewBarcodeScanned: ((barcode: ScannedBarcode) -> Unit)? = null

    companion object {

        /**
         * Debug logging is on in every build type except production.
         * BarcodeScannerProvider.initialize calls this on a background coroutine.
         */
        fun initializeSDK(application: Application) {
            GalleroBarcodeScannerSDKInitializer()
                .license(
                    application,
                    application.getString(R.string.gallero_key)
                )
                .withLogging(!BuildTypeComponent.matchesBuildType(BuildType.PRODUCTION))
                .precompileGpuMlModels()
                .initialize(application)
        }
    }

    override fun newBarcodeScannerView(context: Context): View {

        // This must come first, because the apply block below reads barcodeDetector with !! and
        // would throw if it were still null.
        initializeBarcodeDetector(context)

        return BarcodeScannerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            initCamera(CameraUiSettings(false))
            initDetectionBehavior(
                this@GalleroBarcodeScanner.barcodeDetector!!,
                BarcodeListener(),
                null
            )
            barcodeScannerView = this
        }
    }

    private fun initializeBarcodeDetector(context: Context) {
        // A new detector is created on each call, replacing any earlier one.
        barcodeDetector = GalleroBarcodeScannerSDK(context).createBarcodeDetector().apply {
            modifyConfig {
                it.setBarcodeFormats(this@GalleroBarcodeScanner.barcodeFormats)
                it.setSaveCameraPreviewFrame(false)
            }
        }
    }

    private inner class BarcodeListener : BarcodeDetectorFrameHandler.ResultHandler {

        /**
         * Returns true only after a barcode has been delivered. A null callback, a non-success
         * result, a null value or an empty item list each return false.
         */
        override fun handle(result: FrameHandlerResult<BarcodeScanningResult, SdkLicenseError>): Boolean {
            onNewBarcodeScanned?.let { onNewBarcodeScanned ->
                if (result is FrameHandlerResult.Success) {
                    val scanningResult: BarcodeScanningResult? = result.value
                    val barcodeItems = scanningResult?.barcodeItems
                    if (!barcodeItems.isNullOrEmpty()) {
                        // Only the first item is reported, so a frame holding two codes yields one
                        // ScannedBarcode, for barcodeItems[0].
                        val barcodeItem = barcodeItems[0]
                        onNewBarcodeScanned(
                            ScannedBarcode(
                                getBarcodeText(barcodeItem),
                                barcodeItem.barcodeFormat.name
                            )
                        )
                        return true
                    }
                }
            }
            return false
        }
    }

    // Strips group separator characters from the decoded text
    private fun getBarcodeText(barcodeItem: BarcodeItem): String {
        // Removes every separator, not just the first, so text "A1", separator, "B2", separator,
        // "C3" becomes "A1B2C3".
        return barcodeItem.text.replace(GROUP_SEPARATOR.toString(), String.empty())
    }

    override fun onResume() {
        // The view's controller may be null, and in that case the call is skipped quietly, as in
        // onPause and useFlash.
        barcodeScannerView?.viewController?.onResume()
    }

    override fun onPause() {
        barcodeScannerView?.viewController?.onPause()
    }

    override fun useFlash(useFlash: Boolean) {
        barcodeScannerView?.viewController?.useFlash(useFlash)
    }
}

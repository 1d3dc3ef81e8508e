/*
 * Builds the pieces of a barcode scanner on the Belritra data capture library. It creates a
 * capture context from a license string and a view bound to it. Capture settings enable a fixed
 * set of symbologies, with extra options for some of them. The scan area size, computed from
 * screen size and rotation, is used both for the overlay viewfinder and for the location
 * selection. The functions are meant to be called in order: context, settings, capture, then view
 * and overlay.
 */
@file:JvmName("BarcodeUtils")

package com.galderel.android.modules.barcode

import android.content.Context
import android.view.Surface
import com.sap.fsm.R
import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay
import com.belritra.datacapture.core.area.RectangularLocationSelection
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.SizeWithUnit
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder
import utilities.hashSetOf

/**
 * The landscape area is wider and taller in proportion than the portrait one, because the screen
 * width and height swap when the device rotates.
 */
private const val BARCODE_SCAN_AREA_WIDTH_PERCENTAGE_LANDSCAPE = 0.6F
private const val BARCODE_SCAN_AREA_WIDTH_PERCENTAGE_PORTRAIT = 0.8F

private const val BARCODE_SCAN_AREA_HEIGHT_PERCENTAGE_LANDSCAPE = 0.28F
private const val BARCODE_SCAN_AREA_HEIGHT_PERCENTAGE_PORTRAIT = 0.14F

/**
 * Only these symbologies are enabled; createBarcodeSettings also walks this same set to apply
 * per-symbology options.
 */
private val symbologies = hashSetOf(
    Symbology.EAN13_UPCA,
    Symbology.EAN8,
    Symbology.CODE39,
    Symbology.CODE93,
    Symbology.CODE128,
    Symbology.GS1_DATABAR,
    Symbology.GS1_DATABAR_EXPANDED,
    Symbology.GS1_DATABAR_LIMITED,
    Symbology.INTERLEAVED_TWO_OF_FIVE,
    Symbology.QR,
    Symbology.DATA_MATRIX,
)

/**
 * Custom symbol-count sets for CODE128 and CODE39. Each generated index is shifted up by 4 or by 3
 * and stored as a Short, which is the element type that activeSymbolCounts takes.
 */
private val customActiveSymbolCounts = mapOf(
    Symbology.CODE128 to hashSetOf(47) { (it + 4).toShort() },
    Symbology.CODE39 to hashSetOf(18) { (it + 3).toShort() }
)

/**
 * Computes the scan area size; [screenOrientation] is the display rotation
 * (Surface.ROTATION_*), where 90 and 270 degrees are treated as landscape.
 */
fun calculateBarcodeViewArea(width: Int, height: Int, screenOrientation: Int): SizeWithUnit {
    val screenWidth: FloatWithUnit
    val screenHeight: FloatWithUnit
    // For example, a 1000x2000 px view at ROTATION_0 gives 800x280 px, and a 2000x1000 px view at
    // ROTATION_90 gives 1200x280 px.
    when (screenOrientation) {
        Surface.ROTATION_90,
        Surface.ROTATION_270 -> {
            screenWidth =
                FloatWithUnit(
                    width * BARCODE_SCAN_AREA_WIDTH_PERCENTAGE_LANDSCAPE,
                    MeasureUnit.PIXEL
                )
            screenHeight =
                FloatWithUnit(
                    height * BARCODE_SCAN_AREA_HEIGHT_PERCENTAGE_LANDSCAPE,
                    MeasureUnit.PIXEL
                )
        }

        Surface.ROTATION_0,
        Surface.ROTATION_180 -> {
            screenWidth =
                FloatWithUnit(
                    width * BARCODE_SCAN_AREA_WIDTH_PERCENTAGE_PORTRAIT,
                    MeasureUnit.PIXEL
                )
            screenHeight =
                FloatWithUnit(
                    height * BARCODE_SCAN_AREA_HEIGHT_PERCENTAGE_PORTRAIT,
                    MeasureUnit.PIXEL
                )
        }

        else -> {
            screenWidth =
                FloatWithUnit(
                    width * BARCODE_SCAN_AREA_WIDTH_PERCENTAGE_PORTRAIT,
                    MeasureUnit.PIXEL
                )
            screenHeight =
                FloatWithUnit(
                    height * BARCODE_SCAN_AREA_HEIGHT_PERCENTAGE_PORTRAIT,
                    MeasureUnit.PIXEL
                )
        }
    }
    return SizeWithUnit(screenWidth, screenHeight)
}

fun createBarcodeCapture(
    dataCaptureContext: DataCaptureContext,
    settings: BarcodeCaptureSettings
): BarcodeCapture {
    return BarcodeCapture.forDataCaptureContext(dataCaptureContext, settings)
}

fun createBarcodeCaptureOverlay(
    barcodeCapture: BarcodeCapture,
    dataCaptureView: DataCaptureView?,
    scanArea: SizeWithUnit
): BarcodeCaptureOverlay {
    // The viewfinder takes the same scan area as createRectangularLocationSelection, so the frame
    // the user sees matches the region that is scanned.
    val overlay = BarcodeCaptureOverlay.newInstance(barcodeCapture, dataCaptureView)
    val viewfinder = RectangularViewfinder().apply {
        setSize(scanArea)
    }
    overlay.viewfinder = viewfinder
    return overlay
}

fun createBarcodeSettings(): BarcodeCaptureSettings {
    val settings = BarcodeCaptureSettings()
    settings.enableSymbologies(symbologies)

    // DATA_MATRIX also reads inverted-color codes. Only CODE128 and CODE39 find an entry in
    // customActiveSymbolCounts; every other symbology keeps the library defaults.
    for (symbology in symbologies) {
        if (symbology == Symbology.DATA_MATRIX) {
            settings.getSymbologySettings(symbology).isColorInvertedEnabled = true
        }
        customActiveSymbolCounts[symbology]?.let {
            settings.getSymbologySettings(symbology).activeSymbolCounts = it
        }
    }

    return settings
}

fun createDataCaptureContext(context: Context): DataCaptureContext {
    // The license key is read from string resources; the other create functions take the context
    // returned here.
    return DataCaptureContext.forLicenseKey(
        context.getString(R.string.belritra_key_sap)
    )
}

fun createDataCaptureView(
    context: Context,
    dataCaptureContext: DataCaptureContext
): DataCaptureView {
    return DataCaptureView.newInstance(context, dataCaptureContext)
}

fun createRecommendedCameraSettings(): CameraSettings {
    return BarcodeCapture.createRecommendedCameraSettings()
}

fun createRectangularLocationSelection(scanArea: SizeWithUnit): RectangularLocationSelection {
    // Limits scanning to a centered rectangle of the given size.
    return RectangularLocationSelection.withSize(scanArea)
}

// Stand-in for the Belritra data capture SDK's barcode capture mode
// (com.belritra.datacapture.barcode.capture), which is not in this tree. It attaches to its
// context and keeps its settings and listeners; as no frames are ever captured here, nothing is
// ever recognized.
package com.belritra.datacapture.barcode.capture

import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.source.CameraSettings

class BarcodeCapture private constructor(settings: BarcodeCaptureSettings) {

    var isEnabled: Boolean = true

    var settings: BarcodeCaptureSettings = settings
        private set

    private val listeners = LinkedHashSet<BarcodeCaptureListener>()

    fun applySettings(settings: BarcodeCaptureSettings) {
        this.settings = settings
    }

    fun addListener(listener: BarcodeCaptureListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: BarcodeCaptureListener) {
        listeners.remove(listener)
    }

    companion object {
        @JvmStatic
        fun forDataCaptureContext(context: DataCaptureContext?, settings: BarcodeCaptureSettings): BarcodeCapture =
            BarcodeCapture(settings).also { context?.addMode(it) }

        @JvmStatic
        fun createRecommendedCameraSettings(): CameraSettings = CameraSettings()
    }
}

interface BarcodeCaptureListener {
    fun onBarcodeScanned(barcodeCapture: BarcodeCapture, session: BarcodeCaptureSession, data: FrameData) {}
}

class BarcodeCaptureSession(val newlyRecognizedBarcodes: List<Barcode>)

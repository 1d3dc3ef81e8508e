// Stand-in for the Belritra data capture SDK's barcode overlay (com.belritra.datacapture.barcode.ui.overlay),
// which is not in this tree: keeps its mode and viewfinder and adds itself to its view.
package com.belritra.datacapture.barcode.ui.overlay

import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder

class BarcodeCaptureOverlay private constructor(val barcodeCapture: BarcodeCapture) : DataCaptureOverlay {

    var viewfinder: RectangularViewfinder? = null

    companion object {
        @JvmStatic
        fun newInstance(barcodeCapture: BarcodeCapture, view: DataCaptureView?): BarcodeCaptureOverlay =
            BarcodeCaptureOverlay(barcodeCapture).also { view?.addOverlay(it) }
    }
}

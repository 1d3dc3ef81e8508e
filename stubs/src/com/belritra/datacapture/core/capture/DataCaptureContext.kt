// Stand-in for the Belritra data capture SDK's context (com.belritra.datacapture.core.capture),
// which is not in this tree. The SDK's licence check stays in force and accepts no key: the
// context it returns is unlicensed, so no mode attached to it ever runs.
package com.belritra.datacapture.core.capture

import android.util.Log
import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.core.source.FrameSource

class DataCaptureContext private constructor() {

    /**
     * Always false: no licence key is accepted.
     */
    val isLicensed: Boolean = false

    var frameSource: FrameSource? = null
        private set

    private val modes = ArrayList<BarcodeCapture>()

    fun setFrameSource(frameSource: FrameSource?) {
        this.frameSource = frameSource
    }

    internal fun addMode(mode: BarcodeCapture) {
        if (mode !in modes) modes.add(mode)
    }

    fun removeMode(mode: BarcodeCapture) {
        modes.remove(mode)
    }

    companion object {
        /**
         * Checks [licenseKey]; the check refuses every key, and the context comes back unlicensed.
         */
        @JvmStatic
        fun forLicenseKey(licenseKey: String): DataCaptureContext {
            Log.w("DataCaptureContext", "License key refused: no valid data capture license")
            return DataCaptureContext()
        }
    }
}

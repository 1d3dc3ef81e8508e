// Stand-in for the Belritra data capture SDK's barcode capture settings
// (com.belritra.datacapture.barcode.capture), which are not in this tree.
package com.belritra.datacapture.barcode.capture

import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.core.area.RectangularLocationSelection

class BarcodeCaptureSettings {

    private val symbologySettings = HashMap<Symbology, SymbologySettings>()

    /**
     * Restricts decoding to this area of the frame; null means the whole frame.
     */
    var locationSelection: RectangularLocationSelection? = null

    val enabledSymbologies: Set<Symbology>
        get() = symbologySettings.filterValues { it.isEnabled }.keys

    fun enableSymbologies(symbologies: Set<Symbology>) {
        symbologies.forEach { getSymbologySettings(it).isEnabled = true }
    }

    fun getSymbologySettings(symbology: Symbology): SymbologySettings =
        symbologySettings.getOrPut(symbology) { SymbologySettings(symbology) }
}

class SymbologySettings internal constructor(val symbology: Symbology) {
    var isEnabled: Boolean = false
    var isColorInvertedEnabled: Boolean = false

    /**
     * Accepted symbol counts; empty means the symbology's defaults.
     */
    var activeSymbolCounts: Set<Short> = emptySet()
}

// Stand-in for the Belritra data capture SDK's rectangular viewfinder (com.belritra.datacapture.core.ui.viewfinder),
// which is not in this tree: keeps the size to draw.
package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.common.geometry.SizeWithUnit

class RectangularViewfinder {

    var size: SizeWithUnit? = null
        private set

    fun setSize(size: SizeWithUnit) {
        this.size = size
    }
}

// Stand-in for the Belritra data capture SDK's rectangular scan area (com.belritra.datacapture.core.area),
// which is not in this tree.
package com.belritra.datacapture.core.area

import com.belritra.datacapture.core.common.geometry.SizeWithUnit

class RectangularLocationSelection private constructor(val size: SizeWithUnit) {

    companion object {
        @JvmStatic
        fun withSize(size: SizeWithUnit): RectangularLocationSelection = RectangularLocationSelection(size)
    }
}

// Stand-ins for the Belritra data capture SDK's geometry types (com.belritra.datacapture.core.common.geometry),
// which are not in this tree.
package com.belritra.datacapture.core.common.geometry

enum class MeasureUnit {
    PIXEL
}

data class FloatWithUnit(val value: Float, val unit: MeasureUnit)

data class SizeWithUnit(val width: FloatWithUnit, val height: FloatWithUnit)

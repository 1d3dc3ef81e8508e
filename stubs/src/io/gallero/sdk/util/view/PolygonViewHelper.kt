// Stand-in for the Gallero SDK core's polygon helper (io.gallero.sdk.util.view), which is not in
// this tree. It maps polygon points given in 0..1 frame coordinates to view pixels, turning them by
// the frame rotation first.
package io.gallero.sdk.util.view

import android.graphics.PointF

class PolygonViewHelper {

    private var rotation = 0
    private var left = 0
    private var top = 0
    private var right = 0
    private var bottom = 0

    /**
     * Frame rotation in degrees: 0, 90, 180 or 270.
     */
    fun setRotation(rotation: Int) {
        this.rotation = ((rotation % 360) + 360) % 360
    }

    fun setLayout(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    /**
     * Writes x,y pairs into [points]; only as many points as both sides hold are written.
     */
    fun polygonToPoints(polygon: List<PointF>, points: FloatArray) {
        val width = (right - left).toFloat()
        val height = (bottom - top).toFloat()
        val count = minOf(polygon.size, points.size / 2)
        for (i in 0 until count) {
            val p = polygon[i]
            val (x, y) = when (rotation) {
                90 -> 1f - p.y to p.x
                180 -> 1f - p.x to 1f - p.y
                270 -> p.y to 1f - p.x
                else -> p.x to p.y
            }
            points[2 * i] = left + x * width
            points[2 * i + 1] = top + y * height
        }
    }
}

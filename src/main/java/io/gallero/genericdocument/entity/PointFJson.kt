package io.gallero.genericdocument.entity

import android.graphics.PointF

/**
 * Rebuilds a PointF from a map with x and y, accepting any Number; a missing key makes getValue
 * throw.
 */
object PointFJson {

  @JvmStatic
  fun fromJson(source: Map<String, Any?>): PointF {
    return PointF(
      (source.getValue("x") as Number).toFloat(),
      (source.getValue("y") as Number).toFloat()
    )
  }
}

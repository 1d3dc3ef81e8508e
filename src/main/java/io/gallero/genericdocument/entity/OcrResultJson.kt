package io.gallero.genericdocument.entity

/**
 * Rebuilds an OcrResult from a map; missing keys make getValue throw, and any numeric confidence
 * becomes Float.
 */
object OcrResultJson {

  @JvmStatic
  fun fromJson(source: Map<String, Any?>): OcrResult {
    return OcrResult(
      text = source.getValue("text") as String,
      confidence = (source.getValue("confidence") as Number).toFloat())
  }
}

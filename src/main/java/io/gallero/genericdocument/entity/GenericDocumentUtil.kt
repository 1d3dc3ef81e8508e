/*
 * Serializes a generic document tree into org.json objects. GenericDocument.toJson writes its
 * type, fields and quads, and calls itself on each child, so the output nests as deep as the tree.
 * Field.toJson in turn uses the Field.Type, OcrResult, PointF and ValidationStatus converters.
 * Absent optional values are written as JSONObject.NULL or "NONE", except quads, whose keys are
 * left out.
 */
package io.gallero.genericdocument.entity

import android.graphics.PointF
import org.json.JSONArray
import org.json.JSONObject

/**
 * Uppercases the enum name, so Valid is written as "VALID".
 */
fun ValidationStatus.toJson() = name.uppercase()

/**
 * Unlike ValidationStatus, the enum name is written unchanged.
 */
fun CommonFieldType.toJson() = name

fun OcrResult.toJson(): JSONObject {
  val json = JSONObject()
  json.put("text", text)
  json.put("confidence", confidence)
  return json
}

fun Field.Type.toJson(): JSONObject {
  val json = JSONObject()
  json.put("name", name)
  json.put("fullName", fullName)
  json.put("normalizedName", normalizedName)
  // A null commonType becomes the string "NONE", not JSON null.
  json.put("commonType", commonType?.let { it.toJson() } ?: "NONE")
  // JSONObject.NULL keeps the key present, because putting a plain null would drop it.
  json.put("listIndex", listIndex ?: JSONObject.NULL)
  return json
}

fun Field.toJson(): JSONObject {
  val json = JSONObject()
  json.put("type", type.toJson())
  json.put("value", value?.let { it.toJson() } ?: JSONObject.NULL)
  val polygonPoints = JSONArray()
  for (point in polygonInRoot) {
    polygonPoints.put(point.toJson())
  }
  json.put("polygonInRoot", polygonPoints)
  json.put("validationStatus", validationStatus?.let { it.toJson() } ?: JSONObject.NULL)
  return json
}

fun GenericDocument.Type.toJson(): JSONObject {
  val json = JSONObject()
  json.put("name", name)
  json.put("fullName", fullName)
  json.put("normalizedName", normalizedName)
  json.put("listIndex", listIndex ?: JSONObject.NULL)
  return json
}

fun GenericDocument.toJson(): JSONObject {
  val json = JSONObject()
  json.put("type", type.toJson())
  val fieldsList = JSONArray()
  for (field in fields) {
    fieldsList.put(field.toJson())
  }
  json.put("fields", fieldsList)
  val childrenList = JSONArray()
  for (child in children) {
    childrenList.put(child.toJson())
  }
  json.put("children", childrenList)
  json.put("confidence", confidence)
  json.put("confidenceWeight", confidenceWeight)
  // A missing quad leaves its key out, which GenericDocumentJson.fromJson reads back as null.
  quad?.let { json.put("quad", JSONArray(it.map { point -> point.toJson() })) }
  quadInRoot?.let { json.put("quadInRoot", JSONArray(it.map { point -> point.toJson() })) }
  return json
}

fun PointF.toJson(): JSONObject {
  val json = JSONObject()
  json.put("x", x)
  json.put("y", y)
  return json
}

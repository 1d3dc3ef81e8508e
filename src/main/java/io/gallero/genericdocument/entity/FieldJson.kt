/*
 * Turns a parsed JSON map into a Field, passing the type, value and polygon points to their own
 * JSON readers.
 */
package io.gallero.genericdocument.entity

import org.json.JSONObject

object FieldJson {

    /**
     * Keys type, value and validationStatus must exist, as getValue throws otherwise;
     * JSONObject.NULL yields null, image is always null, and an absent polygonInRoot yields an
     * empty list.
     */
    @JvmStatic
    fun fromJson(source: Map<String, Any?>): Field =
        Field(
            type = FieldTypeJson.fromJson(source.getValue("type") as Map<String, Any?>),
            value = if (source.getValue("value") != JSONObject.NULL)
                OcrResultJson.fromJson(source.getValue("value") as Map<String, Any?>)
            else null,
            image = null,
            polygonInRoot = if (source.containsKey("polygonInRoot"))
                (source["polygonInRoot"] as List<Any?>).map { PointFJson.fromJson(it as Map<String, Any?>) }.toList()
            else listOf(), // default value when absent
            validationStatus = if (source.getValue("validationStatus") != JSONObject.NULL)
                // Written upper-cased by toJson, so the name is matched ignoring case.
                ValidationStatus.values().first { it.name.equals(source.getValue("validationStatus") as String, ignoreCase = true) }
            else null
        )
}

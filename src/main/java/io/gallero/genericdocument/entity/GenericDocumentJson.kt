/*
 * Builds a GenericDocument tree from a parsed key-value map, handing the type, each field and each
 * corner point to their own converters and recursing into children. The keys "type", "confidence"
 * and "confidenceWeight" are read with getValue, which throws if they are absent; the other keys
 * are optional.
 */
package io.gallero.genericdocument.entity

object GenericDocumentJson {

    @JvmStatic
    fun fromJson(source: Map<String, Any?>): GenericDocument {
        // No key is read for crop, so it keeps its default null.
        return GenericDocument(
            type = source.getValue("type").let { it as Map<String, Any?> }.let { GenericDocumentTypeJson.fromJson(it) },
            fields = if (source.containsKey("fields")) {
                (source["fields"] as List<Any?>).map { (it as Map<String, Any?>).let { FieldJson.fromJson(it) } }.toList()
            } else {
                emptyList()
            },
            children = if (source.containsKey("children")) {
                (source["children"] as List<Any?>).map { (it as Map<String, Any?>).let { fromJson(it) } }.toList()
            } else {
                emptyList()
            },
            confidence = (source.getValue("confidence") as Number).toFloat(),
            confidenceWeight = (source.getValue("confidenceWeight") as Number).toFloat(),
            quad = if (source.containsKey("quad")) {
                (source["quad"] as List<Any?>).map { (it as Map<String, Any?>).let { PointFJson.fromJson(it) } }.toList()
            } else {
                null
            },
            quadInRoot = if (source.containsKey("quadInRoot")) {
                (source["quadInRoot"] as List<Any?>).map { (it as Map<String, Any?>).let { PointFJson.fromJson(it) } }.toList()
            } else {
                null
            }
        )
    }

}

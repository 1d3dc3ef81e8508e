/*
 * Recursively converts org.json arrays and objects into plain Kotlin lists and maps, so callers
 * get a tree with no org.json container types.
 */
@file:JvmName("JsonKt")

package io.gallero.sdk.common

import org.json.JSONArray
import org.json.JSONObject

fun JSONArray.toList(): List<Any> {
    val list = mutableListOf<Any>()
    for (i in 0 until length()) {
        list += get(i).let {
            if (it is JSONArray) {
                it.toList()
            } else {
                if (it is JSONObject) it.toMap() else it
            }
        }
    }
    return list
}

fun JSONObject.toMap(): Map<String, Any> {
    val map = mutableMapOf<String, Any>()
    for (key in keys()) {
        map[key] = get(key).let {
            // Leaf values, including JSONObject.NULL, are stored unchanged; only the two container
            // types recurse.
            if (it is JSONArray) it.toList() else if (it is JSONObject) it.toMap() else it
        }
    }
    return map
}

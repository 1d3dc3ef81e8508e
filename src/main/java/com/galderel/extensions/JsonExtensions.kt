@file:JvmName("JsonExtensions")

package com.galderel.extensions

import com.google.gson.JsonParser

/**
 * Null or empty input gives null; otherwise the input must be a JSON object or parsing throws.
 */
fun String?.unwrapJson(elementName: String): String? {
    return when {
        // Json String ----> {
        //                       "G":[E.toJson1(), E.toJson2(),...]
        //                   },
        // we transform this to [E.toJson1(), E.toJson2(),...]
        this.isNullOrEmpty() -> null
        else -> JsonParser().parse(this).run {
            // Returns null when the key is absent; the element's JSON text otherwise.
            asJsonObject.get(elementName)?.toString()
        }
    }
}

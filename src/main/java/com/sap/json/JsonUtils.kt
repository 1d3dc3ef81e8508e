package com.sap.json

import android.net.Uri
import com.galderel.extensions.isNotNullOrEmpty
import java.net.URLDecoder
import org.json.JSONException
import org.json.JSONObject

/**
 * Converts a url-encoded JSON attribute into a key value map.
 *
 *
 * Parses the content of a single parameter and converts it into a key value map. The accepted input looks like:
 * ...?URLEncoded=%7B%22param1%22%3A%22value1%22%7D
 *
 *
 * Only the top-level values of the JSON (or of the object named by `attributeName`) are read;
 * nested values are converted to their string form.
 *
 * @receiver a url-encoded JSON, it is url-decoded before parsing
 * @param attributeName optional name of a nested object whose fields are read instead of the top-level ones
 * @return parameter names and their respective values as a map.
 * @throws JSONException if the JSON string has a malformed syntax or is not a JSON at all
 */
@Throws(JSONException::class)
fun String?.urlEncodedJsonToKeyValueMap(attributeName: String? = null): Map<String, String> {
    val urlEncodedJson = this
    // Null or empty input gives an empty map without touching the decoder or parser.
    if (urlEncodedJson.isNullOrEmpty()) {
        return emptyMap()
    }

    try {
        // Decoding turns '+' into a space, so a literal plus sign must arrive encoded as %2B.
        val json = URLDecoder.decode(urlEncodedJson, "UTF-8")
        val jsonObject = JSONObject(json)
        // When attributeName is given but absent from the JSON, result is null and an empty map is
        // returned.
        val result = if (attributeName.isNotNullOrEmpty()) {
            if (jsonObject.has(attributeName!!)) {
                // Throws JSONException when the named value exists but is not an object.
                jsonObject.getJSONObject(attributeName)
            } else {
                null
            }
        } else {
            jsonObject
        }

        val convMap = mutableMapOf<String, String>()
        result?.keys()?.forEach {
            val value = result[it]
            // Nested objects and arrays are stored as their JSON text; a JSON null becomes the
            // string "null".
            convMap[it] = value.toString()
        }

        return convMap
    } catch (e: Exception) {
        // Decoder failures such as a malformed percent escape are rethrown as JSONException, so
        // callers handle one type.
        throw when (e) {
            is JSONException -> e
            else -> JSONException(e.message)
        }
    }

}

/**
 * Extracts a URLEncoded JSON object embedded as query parameter from an [Uri] and convert
 * it into a key-value map.
 *
 *
 * The returned key value map contains the primitive fields of the json-encoded content.
 *
 * @param jsonParameterName name of the url parameter containing the URLEncoded json, for instance: jsonReadonlyFields
 * @return a map with all attributes read from the json, empty when nothing is found.
 * @throws JSONException if the JSON string has a malformed syntax or is not a JSON at all
 */
@Throws(JSONException::class)
fun Uri?.urlEncodedJsonToKeyValueMap(jsonParameterName: String): Map<String, String> {
    val urlEncodedJson = extractUrlEncodedJson(this, jsonParameterName)
    // A missing parameter or null Uri yields an empty string and therefore an empty map.
    return urlEncodedJson.urlEncodedJsonToKeyValueMap()
}

fun extractUrlEncodedJson(uri: Uri?, jsonParameterName: String): String {
    // The value is returned still url-encoded (getQueryParameter would decode it already):
    // urlEncodedJsonToKeyValueMap decodes it once, so '+' and '%' in values survive.
    return uri?.encodedQuery
        ?.split('&')
        ?.firstOrNull { it.substringBefore('=') == jsonParameterName }
        ?.substringAfter('=', "")
        .orEmpty()
}

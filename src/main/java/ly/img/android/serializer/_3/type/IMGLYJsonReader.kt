package ly.img.android.serializer._3.type

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * This class provides methods to load Json from files and streams
 * @exclude
 */
object IMGLYJsonReader {

    /**
     * Reads a json and converts it to a Map
     *
     * @param input Stream that contains the Json as a UTF-8 string
     * @return Map of the object hierarchy
     */
    @JvmOverloads
    @Throws(IOException::class, JSONException::class)
    fun readJson(input: InputStream, readInputImage: Boolean = false): Map<String, Any?> {
        // The stream is closed after reading, even if decoding fails.
        return input.use {
            input.reader(Charsets.UTF_8).let {
                BufferedReader(it).readText()
            }
        }.let { readRawData(it) }
    }

    /**
     * Reads a json and converts it to a Map
     *
     * @param input Bytes of the Json, decoded with the default charset
     * @return Map of the object hierarchy
     */
    @JvmOverloads
    @Throws(JSONException::class)
    fun readJson(input: ByteArray, readInputImage: Boolean = false): Map<String, Any?> {
        // Uses the platform default charset, unlike the stream overload, which always uses UTF-8.
        return String(input, Charset.defaultCharset()).let { readRawData(it) }
    }

    /**
     * Reads a json and converts it to a Map
     *
     * @param input Reader that reads the Json
     * @return Map of the object hierarchy
     */
    @JvmOverloads
    @Throws(IOException::class, JSONException::class)
    fun readJson(input: Reader, readInputImage: Boolean = false): Map<String, Any?> {
        // Unlike the stream overload, the Reader is not closed here.
        return input.readText().let { readRawData(it) }
    }

    /**
     * Reads a json and converts it to a Map
     *
     * @param input File that contains the Json
     * @return Map of the object hierarchy
     */
    @JvmOverloads
    @Throws(IOException::class, JSONException::class)
    fun readJson(input: File, readInputImage: Boolean = false): Map<String, Any?> {
        return input.readText().let { readRawData(it) }
    }

    /**
     * Reads a json and converts it to a Map
     *
     * @param input The Json string
     * @return Map of the object hierarchy
     */
    @JvmOverloads
    @Throws(JSONException::class)
    fun readJson(input: String, readInputImage: Boolean = false): Map<String, Any?> {
        return input.let { readRawData(it) }
    }

    /**
     * Reads a json and converts it to a Map
     *
     * @param data Raw json data String
     * @return Map of the object hierarchy
     */
    private fun readRawData(data: String): Map<String, Any?> {
        // The root must be a JSON object; a top-level array throws JSONException.
        return jsonToMap(JSONObject(data))
    }

    @Throws(JSONException::class)
    fun jsonToMap(json: JSONObject): Map<String, Any?> {
        var retMap: Map<String, Any?> = HashMap()

        // This compares by identity with the NULL sentinel, so a real object always goes through
        // toMap.
        if (json !== JSONObject.NULL) {
            retMap = toMap(json)
        }
        return retMap
    }

    @Throws(JSONException::class)
    fun toMap(jsonObject: JSONObject): Map<String, Any?> {
        val map: MutableMap<String, Any?> = HashMap()
        // The result is a HashMap, so the key order from the source JSON is not kept.
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key: String = keys.next()
            var value = jsonObject[key]
            if (value is JSONArray) {
                value = toList(value)
            } else if (value is JSONObject) {
                value = toMap(value)
            }
            map[key] = value
        }
        return map
    }

    @Throws(JSONException::class)
    fun toList(array: JSONArray): List<Any?> {
        val list: MutableList<Any?> = ArrayList()
        for (i in 0 until array.length()) {
            var value = array[i]
            if (value is JSONArray) {
                value = toList(value)
            } else if (value is JSONObject) {
                value = toMap(value)
            }
            list.add(value)
        }
        return list
    }

}

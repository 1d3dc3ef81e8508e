package ly.img.android.serializer._3.type

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.io.Writer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * This class provides methods to save data to Json files and streams
 * @exclude
 */
object IMGLYJsonWriter {

    /**
     * Converts the Map to a json string and writes it to the OutputStream
     *
     * @param data The Map that should be converted to a Json
     * @param output The UTF_8 Encoded stream
     */
    @Throws(IOException::class, JSONException::class)
    fun writerJson(data: Map<String, Any?>, output: OutputStream) {
        // Always encodes as UTF-8. The stream is left open for the caller.
        writerJsonAsString(data).toByteArray(Charsets.UTF_8).let {
            output.write(it)
        }
    }

    /**
     * Converts the Map to a byte Array
     *
     * @param data The Map that should be converted to a Json Byte Array
     */
    @Throws(JSONException::class)
    fun writerJsonAsByteArray(data: Map<String, Any?>): ByteArray {
        return writerJsonAsString(data).toByteArray(Charsets.UTF_8)
    }

    /**
     * Converts the Map to a json string and writes it to the Writer
     *
     * @param data The Map that should be converted to a Json
     * @param output The Writer object
     */
    @Throws(IOException::class, JSONException::class)
    fun writerJson(data: Map<String, Any?>, output: Writer) {
        output.write(writerJsonAsString(data))
    }

    /**
     * Converts the Map to a json String and writes it to the File
     *
     * @param data The Map that should be converted to a Json
     * @param output The File to write to
     */
    @Throws(IOException::class, JSONException::class)
    fun writerJson(data: Map<String, Any?>, output: File) {
        // The file is replaced and the stream is closed after writing.
        return output.outputStream().use {
            writerJson(data, it)
        }
    }

    /**
     * Converts the Map to a json String
     *
     * @param data The Map that should be converted to a Json
     */
    @Throws(JSONException::class)
    fun writerJsonAsString(data: Map<String, Any?>): String {
        val jsonData = dataToJson(data)
        return jsonData.toString()
    }

    /**
     * Converts Maps to JSONObjects and Lists and Arrays to JSONArrays, recursively
     *
     * @param data The data to convert
     */
    @Throws(JSONException::class)
    fun dataToJson(data: Any?): Any? {
        // Map keys are stringified with toString, so a null key becomes "null". Any other value,
        // including Kotlin null, is passed to JSONObject as is. A cyclic structure recurses
        // without end.
        return when (data) {
            is Map<*, *> -> JSONObject().also {
                data.forEach { entry ->
                    it.put(entry.key.toString(), dataToJson(entry.value))
                }
            }
            is List<*> -> JSONArray().also {
                data.forEach { sub ->
                    it.put(dataToJson(sub))
                }
            }
            is Array<*> -> JSONArray().also {
                data.forEach { sub ->
                    it.put(dataToJson(sub))
                }
            }
            else -> data
        }
    }

}

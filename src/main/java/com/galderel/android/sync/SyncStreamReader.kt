/*
 * Reads sync payloads from either a Gson JsonReader or a Jackson CBOR parser behind one pull-style
 * API, so DTO readFromStream code works the same way for both formats. Every public read branches
 * on readerType. On the CBOR side the parser always sits on the token to be consumed next, so each
 * read takes the current value and then advances, while the JSON side asks Gson for the next
 * value. Inline arrays, dictionaries and JSON blobs come back as JSON text built from Gson or
 * Jackson trees. DTO lists are built by reflection or factories that call back into this reader,
 * and createCachedDto shares instances by class and id until close.
 */
package com.galderel.android.sync

import com.fasterxml.jackson.dataformat.cbor.CBORFactory
import com.fasterxml.jackson.dataformat.cbor.CBORParser
import com.galderel.android.GalderelException
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.database.itf.IStreamParser
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.inlines.PersistentString
import com.galderel.android.entities.dto.inlines.dictionary.InlineDictionary
import com.galderel.android.entities.util.DTOSyncObjectFactory
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.toHexadecimalString
import com.fasterxml.jackson.core.Base64Variants
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.core.TreeNode
import com.fasterxml.jackson.core.Version
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.Module
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleDeserializers
import com.fasterxml.jackson.databind.node.ArrayNode
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringReader
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.math.BigDecimal
import java.util.TimeZone
import org.junit.Assert
import com.galderel.android.components.translation.values.toTranslatable

const val OBJECTID_STRING = "objectId"
const val OBJECTTYPE_STRING = "objectType"
const val OBJECT_STRING = "object"

/**
 * Placeholder given to JSON readers so cborReader is never null. The JSON branches of this class
 * never read from it, and because every JSON reader shares it, it must not be advanced.
 */
@JvmField
val dummyCborParser: CBORParser = CBORFactory().createParser(byteArrayOf(0))

/**
 * Simple wrapper class hiding logic of accessing Json/CBOR stream reader depending on used
 * serialization technique
 *
 * @param readerType type of stream reader required
 */
open class SyncStreamReader(
    stream: InputStream?,
    reader: Reader?,
    val readerType: StreamType,
    val checkCompatibility: Boolean = false
) : Closeable {

    // ---------- JSON (Old Version) Parts --------------
    private val jsonReader: JsonReader
    // Used only to turn JSON values into Gson trees in parseJsonArray and parseJson.
    private val jsonParser: JsonParser

    // CBOR readers get a fresh Jackson parser over the stream, and JSON readers get the shared
    // placeholder.
    private var cborReader = if (readerType === StreamType.CBOR) {
        // ---------- CBOR Parts -------------- TODO check if we really need a different parser for that, optimise functions in this class
        CBORFactory().createParser(stream)
    } else dummyCborParser

    // Special field names for each IConvertToJsonFieldProvider class, filled lazily by
    // updateSpecialFieldsMap.
    private val specialFieldsMap: MutableMap<Class<*>, Set<String>> = HashMap()
    // Instances handed out by createCachedDto, keyed first by class and then by id, and emptied by
    // close.
    private val dtoCache: MutableMap<Class<*>, MutableMap<String, Persistent>> = HashMap()

    // The last name returned by nextName, for either format.
    var currentName: String? = null
        private set

    init {
        // The Gson reader is always built, from reader when one is given and otherwise from
        // stream. In CBOR mode it is never read.
        jsonReader = JsonReader(reader ?: InputStreamReader(stream))
        jsonParser = JsonParser()
        if (readerType === StreamType.CBOR) {
            // Jackson starts with no current token. This first advance puts the first token in
            // place, which every CBOR method here expects as current.
            cborReader.nextToken() // Initialize token as we need to read first token
        }
        // CBOR requires a non-null stream, while JSON accepts either source.
        Assert.assertTrue(readerType === StreamType.CBOR && stream != null || readerType === StreamType.JSON)
    }

    operator fun hasNext(): Boolean {
        return when (readerType) {
            StreamType.JSON -> jsonReader.hasNext()
            // The current CBOR token is the next unread one, so the enclosing object or array is
            // exhausted once it is END_OBJECT or END_ARRAY.
            StreamType.CBOR -> !cborReader.currentToken.isStructEnd
        }
    }

    fun skipValue() {
        when (readerType) {
            StreamType.JSON -> jsonReader.skipValue()
            // Called after nextName, so it skips the field's value, whether that is a scalar or a
            // whole nested structure.
            StreamType.CBOR -> skipCBORToken()
        }
    }

    @Throws(IOException::class, IllegalStateException::class)
    fun beginObject() {
        when (readerType) {
            StreamType.JSON -> jsonReader.beginObject()
            // checkNextToken verifies the current token and steps past it. Any other token throws
            // IllegalStateException.
            StreamType.CBOR -> checkNextToken(JsonToken.START_OBJECT)
        }
    }

    fun endObject() {
        when (readerType) {
            StreamType.JSON -> jsonReader.endObject()
            StreamType.CBOR -> checkNextToken(JsonToken.END_OBJECT)
        }
    }

    @Throws(IOException::class)
    fun beginArray() {
        when (readerType) {
            StreamType.JSON -> jsonReader.beginArray()
            StreamType.CBOR -> checkNextToken(JsonToken.START_ARRAY)
        }
    }

    @Throws(IOException::class)
    fun endArray() {
        when (readerType) {
            StreamType.JSON -> jsonReader.endArray()
            StreamType.CBOR -> checkNextToken(JsonToken.END_ARRAY)
        }
    }

    // Only peeks, so a null value still has to be read or skipped afterwards.
    val isCurrentTokenNull: Boolean
        @Throws(IOException::class)
        get() {
            return when (readerType) {
                StreamType.JSON -> jsonReader.peek() === com.google.gson.stream.JsonToken.NULL
                StreamType.CBOR -> cborReader.currentToken() === JsonToken.VALUE_NULL
            }
        }

    @Throws(IOException::class)
    fun nextName(): String {
        val name = when (readerType) {
            StreamType.JSON -> jsonReader.nextName()
            StreamType.CBOR -> {
                // The field-name token is current, so its name is taken first. The parser then
                // moves onto the value so the following read sees it.
                val tempName = cborReader.currentName
                cborReader.nextToken() // read value
                tempName
            }
        }
        currentName = name
        return name!!
    }

    @Throws(IOException::class)
    fun nextBoolean(): Boolean {
        return when (readerType) {
            StreamType.JSON -> jsonReader.nextBoolean()
            StreamType.CBOR -> {
                // The boolean and double reads advance without checking the token type, unlike
                // nextInt and nextLong.
                val value = cborReader.valueAsBoolean
                cborReader.nextToken() // read next key
                value
            }
        }
    }

    @Throws(IOException::class)
    fun nextDouble(): Double {
        return when (readerType) {
            StreamType.JSON -> jsonReader.nextDouble()
            StreamType.CBOR -> {
                val value = cborReader.doubleValue
                cborReader.nextToken() // read next key
                value
            }
        }
    }

    @Throws(IOException::class)
    override fun close() {
        dtoCache.clear()
        when (readerType) {
            StreamType.JSON -> jsonReader.close()
            StreamType.CBOR -> cborReader.close()
        }
    }

    @Throws(IOException::class)
    fun nextInt(): Int {
        return when (readerType) {
            StreamType.JSON -> jsonReader.nextInt()
            StreamType.CBOR -> {
                val value = cborReader.intValue
                // read next key or string
                checkNextToken(JsonToken.VALUE_NUMBER_INT)
                value
            }
        }
    }

    @Throws(IOException::class)
    fun nextLong(): Long {
        return when (readerType) {
            StreamType.JSON -> jsonReader.nextLong()
            StreamType.CBOR -> {
                val value = cborReader.longValue
                // read next key or string
                checkNextToken(JsonToken.VALUE_NUMBER_INT)
                value
            }
        }
    }

    @Throws(IOException::class)
    fun nextBigDecimal(): BigDecimal {
        return when (readerType) {
            // Gson's nextString accepts number tokens as well as strings, so both forms reach the
            // BigDecimal constructor.
            StreamType.JSON -> BigDecimal(jsonReader.nextString())
            StreamType.CBOR -> readNextCBORDecimal(cborReader)
        }
    }

    @Throws(IOException::class)
    fun nextString(): String {
        return when (readerType) {
            StreamType.JSON -> jsonReader.nextString()
            StreamType.CBOR -> readNextCBORString(cborReader)
        }
    }

    @Throws(IOException::class)
    fun nextTranslatableString(): TranslatableString? {
        return nextString().toTranslatable()
    }

    @Throws(IOException::class)
    fun <T : IStreamParser> nextEmbeddedObject(
        objectParser: Class<T>,
        jsonFieldsClass: Class<out IConvertToJsonFieldProvider>?
    ): InlineContainer? {
        return when (readerType) {
            StreamType.JSON -> {
                // The whole array is parsed into a Gson tree and written back as text. A value
                // that is not an array, or cannot be parsed, gives null and so no container.
                val data = parseJsonStringArray(jsonReader)
                data?.let { InlineContainer(it, objectParser) }
            }
            // The CBOR array becomes JSON text through a Jackson tree, with the special-field
            // deserializer when jsonFieldsClass names fields.
            StreamType.CBOR -> getEmbeddedObjectsArrayAsContainer(cborReader, objectParser, jsonFieldsClass)
        }
    }

    @Throws(IOException::class)
    fun nextDictionary(): InlineDictionary? {
        return when (readerType) {
            StreamType.JSON -> {
                val data = parseJsonStringArray(jsonReader)
                data?.let { InlineDictionary(it) }
            }
            StreamType.CBOR -> nextDictionary(cborReader)
        }
    }

    @Throws(IOException::class)
    fun nextJson(): String? {
        return when (readerType) {
            StreamType.JSON -> parseJson(jsonReader)
            // In CBOR these values arrive as plain strings and are returned unchanged.
            StreamType.CBOR -> nextString() // simply return lobs as String
        }
    }

    @Throws(IOException::class)
    fun nextJsonObject(): String? {
        return when (readerType) {
            StreamType.JSON -> parseJson(jsonReader)
            // Any CBOR structure is turned into JSON text through a Jackson tree.
            StreamType.CBOR -> getJsonObjectFromCbor<TreeNode>(cborReader)
        }
    }

    @Throws(GalderelException::class)
    fun <T : Persistent> nextDTOList(targetClass: Class<T>): List<T> {
        return when (readerType) {
            StreamType.JSON -> parseJsonArray(jsonReader, targetClass)
            StreamType.CBOR -> {
                getArrayFromCbor(cborReader, targetClass)
            }
        }
    }

    // Reads an array of ids into bare DTOs. Each DTO is made by the newInstance function and
    // initialised with readId. An empty array gives an empty list.
    @Throws(IOException::class)
    fun <T : DTOSyncObject> nextDTOListAsId(
        targetClass: Class<T>,
        newInstance: Function2<SyncStreamReader,
                Class<T>, T> = { streamReader, clazz ->
            clazz.newInstance().apply { initialiseWithId(streamReader.readId()) }
        }
    ): List<T> {
        val list = ArrayList<T>()
        beginArray()
        while (hasNext()) {
            list.add(newInstance.invoke(this, targetClass))
        }
        endArray()
        return list
    }

    // A one-argument call resolves here, because Kotlin prefers the candidate that needs no
    // default values. The no-arg constructor is looked up once instead of for every element.
    @Throws(IOException::class)
    fun <T : DTOSyncObject> nextDTOListAsId(targetClass: Class<T>): List<T> {
        val constructor: Constructor<T> = targetClass.getConstructor()
        return nextDTOListAsId(targetClass) { streamReader, _ ->
            constructor.newInstance().apply { initialiseWithId(streamReader.readId()) }
        }
    }

    @Throws(IOException::class)
    fun nextStringList(): List<String> {
        val list = ArrayList<String>()
        beginArray()
        while (hasNext()) {
            list.add(nextString())
        }
        endArray()
        return list
    }

    @Throws(IOException::class, GalderelException::class)
    fun readPersistent(): List<PersistentString> {
        val list = ArrayList<PersistentString>()
        val factory = PersistentString.factory()
        beginArray()
        while (hasNext()) {
            (factory.create() as PersistentString).apply { readFromStream(this@SyncStreamReader, null) }.also(list::add)
        }
        endArray()
        return list
    }

    @Throws(IOException::class)
    open fun readId(): String {
        return when (readerType) {
            StreamType.JSON -> {
                val id: String = jsonReader.nextString()
                // Compatibility mode keeps a 32-character id as it is. Any other length is taken
                // as MIME Base64 binary and converted with toHexadecimalString.
                if (checkCompatibility && id.length != 32) {
                    readBinaryGUID(id)
                } else id
            }
            // CBOR ids are binary values, converted to hex text by readGuid.
            StreamType.CBOR -> readGuid(cborReader)
        }
    }

    /**
     * read next DTO from stream
     *
     * @param factory
     */
    @Throws(IOException::class)
    fun <T : DTOSyncObject> readNextDTOList(factory: DTOSyncObjectFactory<out T>): List<T> {
        // Each element is created with factory.create(null) and reads itself from this reader.
        return readArrayFromStream(this, factory)
    }

    /**
     * read next DateTime from stream
     *
     * @return DateTime value in unix format
     */
    @Throws(IOException::class)
    fun readNextDateTime(isRemoveSeconds: Boolean): Long {
        return when (readerType) {
            StreamType.JSON -> readNextJSONDate(
                dateOnly = false, isRemoveSeconds = isRemoveSeconds
            )
            StreamType.CBOR -> {
                // CBOR carries date-times as numbers, which optionally pass through
                // TimeUtil.trimSeconds.
                var dt = nextLong()
                if (isRemoveSeconds) dt = TimeUtil.trimSeconds(dt)
                dt
            }
        }
    }

    @Throws(IOException::class)
    fun readNextDate(): Long {
        return when (readerType) {
            StreamType.JSON -> readNextJSONDate(true, true)
            StreamType.CBOR -> {
                val timeInMillis = nextLong()
                // The default zone's offset at that instant is subtracted. For example, with an
                // offset of 3600000 ms, 86400000 becomes 82800000.
                timeInMillis - TimeZone.getDefault().getOffset(timeInMillis)
            }
        }
    }

    @Throws(IOException::class)
    open fun nextLastChanged(): Long {
        // Open so that subclasses can read lastChanged differently. The base version reads a long.
        return nextLong()
    }

    @Throws(IOException::class)
    fun readNextObjectRef(): ObjectRef? {
        beginObject()
        var objectType: String? = null
        var objectId: String? = null
        while (hasNext()) {
            // Keys may come in any order, and unknown keys are skipped. If either objectType or
            // objectId is missing, the result is null.
            when (nextName()) {
                "objectType" -> objectType = nextString()
                "objectId" -> objectId = readId()
                else -> skipValue()
            }
        }
        endObject()
        return if (objectType != null && objectId != null) ObjectRef(objectType, objectId) else null
    }

    @Throws(IOException::class)
    fun nextDataAsBase64(): String {
        return when (readerType) {
            StreamType.JSON -> nextString()
            StreamType.CBOR -> {
                // Jackson reports CBOR byte strings as VALUE_EMBEDDED_OBJECT, so the bytes are
                // encoded to Base64 and that token is checked and passed. In JSON the value is
                // taken to be Base64 text already.
                val value: String = JavaUtils.toBase64(cborReader.binaryValue)
                // read next key or string
                checkNextToken(JsonToken.VALUE_EMBEDDED_OBJECT)
                value
            }
        }
    }

    // Does not consume anything. The names follow each library's own token enum, so JSON gives
    // names such as BEGIN_OBJECT where CBOR gives START_OBJECT. A failed JSON peek gives null.
    fun currentToken(): String? {
        return when (readerType) {
            StreamType.JSON -> try {
                jsonReader.peek()?.name
            } catch (e: IOException) {
                null
            }
            StreamType.CBOR -> cborReader.currentToken?.name
        }
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun <T : Persistent> createCachedDto(dtoType: Class<T>, id: String): T {
        val tempCache = getCachedMap(dtoType)
        var result: T? = tempCache[id] as T?
        if (result == null) {
            result = dtoType.newInstance()!!
            result.initialiseWithId(id)
            tempCache[id] = result as Persistent
        }
        return result
    }

    private fun getCachedMap(dtoType: Class<*>): MutableMap<String, Persistent> {
        var tempCache = dtoCache[dtoType]
        if (tempCache == null) {
            tempCache = HashMap()
            dtoCache[dtoType] = tempCache
        }
        return tempCache
    }

    @Throws(IOException::class)
    private fun readNextJSONDate(dateOnly: Boolean, isRemoveSeconds: Boolean): Long {
        val date: String? = jsonReader.nextString()
        // Without compatibility mode the text is always parsed as ISO 8601. With it, a dash at
        // index 4 means ISO text and anything else is read as a millisecond number; for example,
        // "86400000" has '4' there and is parsed with toLong.
        return if (!checkCompatibility || date!![4] == '-') { // Expected 1970-01-01T00:00:00Z
            TimeUtil.fromISO8601ToLong(date, isRemoveSeconds, dateOnly)
        } else {
            var dt = date.toLong() // Expected 235262453457309485
            // A date-only value has the zone offset subtracted, as in the CBOR branch of
            // readNextDate. A date-time value is optionally trimmed instead.
            if (dateOnly) {
                dt -= TimeZone.getDefault().getOffset(dt)
            } else if (isRemoveSeconds) {
                dt = TimeUtil.trimSeconds(dt)
            }
            dt
                }
    }

    /**
     * read string value for cbor stream reader
     *
     * @return String value read
     */
    @Throws(IOException::class)
    private fun readNextCBORString(reader: CBORParser): String {
        val string: String = reader.valueAsString
        reader.nextToken() // read next key or string
        return string
    }

    /**
     * read Big Decimal value for cbor stream reader
     *
     * @return BigDecimal value read
     */
    @Throws(IOException::class)
    private fun readNextCBORDecimal(reader: CBORParser): BigDecimal {
        val result: BigDecimal
        result = //case for old version code that passed BigDecimal values as String
            if (reader.currentToken == JsonToken.VALUE_STRING && checkCompatibility) {
                BigDecimal(reader.valueAsString)
            } else {
                reader.decimalValue
            }
        reader.nextToken() // read next key or string
        return result
    }

    /**
     * check current token is as expected and move to the next one
     *
     * @param expected JsonToken expected
     */
    @Throws(IllegalStateException::class)
    private fun checkNextToken(expected: JsonToken) {
        val current = cborReader.currentToken()
        if (expected !== current) {
            throw IllegalStateException("Expected $expected but was $current")
        }
        cborReader.nextToken()
    }

    @Throws(IOException::class)
    private fun skipCBORToken() {
        // A structure start is skipped to its matching end by skipChildren and then passed by one
        // more advance. A scalar needs only the advance.
        if (cborReader.currentToken.isStructStart) {
            cborReader.skipChildren()
            cborReader.nextToken() // read next token
        } else {
            cborReader.nextToken() // read next key
        }
    }

    @Throws(IOException::class)
    private fun <T : IStreamParser> getEmbeddedObjectsArrayAsContainer(
        reader: CBORParser, objectParser: Class<T>,
        jsonFieldsClass: Class<out IConvertToJsonFieldProvider>?
    ): InlineContainer {
        val jsonArray = getInlineContainerValueString(reader, jsonFieldsClass)
        return InlineContainer(jsonArray, objectParser)
    }

    @Throws(IOException::class)
    private fun getInlineContainerValueString(
        reader: CBORParser, jsonFieldsClass: Class<out IConvertToJsonFieldProvider>?
    ): String {
        // A new mapper is built on every call, so modules registered here never carry over to
        // later reads.
        var mapper = ObjectMapper(CBORFactory())
        if (jsonFieldsClass != null) {
            updateSpecialFieldsMap(jsonFieldsClass)
            val specialFields = specialFieldsMap[jsonFieldsClass]
            if (specialFields != null) {
                mapper = mapper.registerModule(SpecialModule(specialFields))
            }
        }
        // readValueAsTree needs a codec on the parser, and the one set last is the one used.
        reader.setCodec(mapper)
        // Reads the whole structure at the current token and leaves the parser on its closing
        // token, which is why the next advance follows.
        val jsonArray = reader.readValueAsTree<ArrayNode>().toString()
        reader.nextToken() // get next key or string
        return jsonArray
    }

    @Throws(IOException::class)
    private fun nextDictionary(reader: CBORParser): InlineDictionary {
        return InlineDictionary(getInlineContainerValueString(reader, null))
    }

    private fun updateSpecialFieldsMap(jsonFieldsClass: Class<out IConvertToJsonFieldProvider>) {
        if (!specialFieldsMap.containsKey(jsonFieldsClass)) {
            // The provider is created through its no-arg constructor. A null or empty field list
            // is not stored, so the provider is created again on the next call.
            val fields = jsonFieldsClass.newInstance().getConvertToJsonFields
            if (!fields.isNullOrEmpty()) {
                specialFieldsMap[jsonFieldsClass] = fields
            }
        }
    }

    /*
     * Use Jackson to read the next CBOR value as a tree and return it as Json text.
     */
    @Throws(IOException::class)
    private fun <T : TreeNode> getJsonObjectFromCbor(reader: CBORParser): String? {
        reader.setCodec(ObjectMapper(CBORFactory()))
        val data = reader.readValueAsTree<T>().toString()
        reader.nextToken() // get next key or string
        return data
    }

    /**
     * read guid is binary format - Random UUID
     *
     * @return String converted
     */
    @Throws(IOException::class)
    private fun readGuid(reader: CBORParser): String {
        // Random UUID
        val guidHex = reader.binaryValue.toHexadecimalString()
        // The token must be VALUE_EMBEDDED_OBJECT, meaning a CBOR byte string, or
        // IllegalStateException is thrown.
        checkNextToken(JsonToken.VALUE_EMBEDDED_OBJECT) // read next key
        return guidHex
    }

    /**
     * read guid is binary format - already in base64
     *
     * @return String converted
     */
    private fun readBinaryGUID(readString: String): String {
        // Used only for JSON ids in compatibility mode.
        val binaryGUID = Base64Variants.MIME.decode(readString)
        return binaryGUID.toHexadecimalString()
    }

    @Throws(GalderelException::class)
    private fun <T : Persistent> getArrayFromCbor(
        reader: CBORParser, targetClass: Class<T>
    ): List<T> {
        val list: MutableList<T> = ArrayList()
        try {
            // The constructor is looked up before '[' is consumed, so a class without a no-arg
            // constructor fails without moving the parser.
            val constructor = targetClass.getConstructor()
            checkNextToken(JsonToken.START_ARRAY) // read '['
            val endArray = JsonToken.END_ARRAY
            // Each readFromStream call must consume exactly one element, because the loop ends
            // only when END_ARRAY is current.
            while (reader.currentToken !== endArray) {
                val object1 = constructor.newInstance()
                object1.readFromStream(this, null)
                list.add(object1)
            }
            checkNextToken(endArray) // read ']'
        } catch (e: InstantiationException) {
            // Reflection failures are rethrown as GalderelException, with the exception's class
            // name as the second argument.
            throw GalderelException(GalderelException.Error.NormalException,
                "InstantiationException", e.message, null)
        } catch (e: IllegalAccessException) {
            throw GalderelException(GalderelException.Error.NormalException, "IllegalAccessException",
                e.message, null)
        } catch (e: NoSuchMethodException) {
            throw GalderelException(GalderelException.Error.NormalException, "NoSuchMethodException",
                e.message, null)
        } catch (e: InvocationTargetException) {
            throw GalderelException(GalderelException.Error.NormalException, "InvocationTargetException",
                e.message, null)
        }
        return list
    }

    private fun parseJsonStringArray(reader: JsonReader): String? {
        // Gives the array's JSON text, or null when the value is not an array or cannot be parsed.
        return parseJsonArray(reader) { array -> array.toString() }
    }

    /*
     * Use take the objects in the array from the reader and put those objects into a list and
     * returns that as a result.
     */
    private fun <T : Persistent> parseJsonArray(
        reader: JsonReader,
        targetClass: Class<T>
    ): List<T> {
        val result: MutableList<T> = ArrayList()
        // Each element is written back to text and read through its own JSON SyncStreamReader,
        // which has the default checkCompatibility of false and a separate cache. A value that is
        // not an array leaves the list empty.
        parseJsonArray(reader) { array ->
            for (element in array) {
                val persistent = targetClass.newInstance()
                persistent.readFromStream(
                    SyncStreamReader(null, StringReader(element.toString()), StreamType.JSON), null)
                result.add(persistent)
            }
        }
        return result
    }

    private fun <T> parseJsonArray(
        reader: JsonReader,
        arrayProcessor: Function1<JsonArray, T>
    ): T? {
        val jsonElement: JsonElement = try {
            jsonParser.parse(reader)
        } catch (e: Exception) {
            // Not a valid Json array, treated as missing value
            return null
        }
        // Parsed values that are not arrays, including primitives and JSON null, also give null.
        return if (jsonElement.isJsonArray) arrayProcessor.invoke(jsonElement.asJsonArray) else null
    }

    private fun parseJson(reader: JsonReader): String? {
        return try {
            val jsonElement: JsonElement = jsonParser.parse(reader)
            // Only objects and arrays become text. Primitives and JSON null give null.
            if (jsonElement.isJsonObject || jsonElement.isJsonArray) {
                jsonElement.toString()
            } else null
        } catch (e: Exception) {
            // Not a valid Json value, treated as missing value
            null
        }
    }

    /**
     * read all DTO objects from the stream, creating each of them with the given factory.
     *
     * @param reader      the stream reader
     * @param factory     the factory to create the DTO
     * @param T           the DTO type returned from the array
     * @return list of DTO objects from stream or empty
     */
    @Throws(IOException::class)
    private fun <T : DTOSyncObject> readArrayFromStream(
        reader: SyncStreamReader,
        factory: DTOSyncObjectFactory<out T>
    ): List<T> {
        // The default element step creates each DTO with factory.create(null) and lets it read
        // itself.
        return readArrayFromStream(reader, factory) { streamReader, dtoFactory ->
            dtoFactory.create(null).apply { readFromStream(streamReader, null) }
        }
    }

    @Throws(IOException::class)
    private fun <T : DTOSyncObject> readArrayFromStream(
        reader: SyncStreamReader, factory: DTOSyncObjectFactory<out T>,
        forEachElement: Function2<SyncStreamReader, DTOSyncObjectFactory<out T>, T>
    ): List<T> {
        val result: MutableList<T> = ArrayList()
        // Shared loop: open the array, build one element per remaining item through
        // forEachElement, then close the array.
        reader.beginArray()
        while (reader.hasNext()) {
            result.add(forEachElement.invoke(reader, factory))
        }
        reader.endArray()
        return result
    }

    // Jackson module that makes every JsonNode in a tree read go through
    // EmbeddedObjectDeserializer, given the set of special field names.
    class SpecialModule(private val specialJsonFieldSet: Set<String>) : Module() {

        override fun version(): Version {
            return Version(1, 1, 1, "", "", "")
        }

        /**
         * Jackson uses the type id to skip a second registration of the same module on one mapper.
         * Each mapper here is new, so the module is registered once per call.
         */
        override fun getTypeId(): Int {
            return 1
        }

        override fun setupModule(context: Module.SetupContext) {
            val deserializers = SimpleDeserializers()
            // Registered for JsonNode, so readValueAsTree in getInlineContainerValueString goes
            // through this deserializer.
            deserializers.addDeserializer(JsonNode::class.java,
                EmbeddedObjectDeserializer(specialJsonFieldSet))
            context.addDeserializers(deserializers)
        }

        override fun getModuleName(): String {
            return "SAP"
        }
    }
}

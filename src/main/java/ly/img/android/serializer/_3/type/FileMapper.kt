/*
 * Converts between nested String-keyed maps and objects, with PESDKFile as the root, by reflecting
 * over each class's public accessors and fields. FileMapper caches one ObjectReader per class, and
 * each reader builds its setter and getter closures once in its constructor, keyed by property
 * name. Reading walks a map, looks up the setter for each key, and converts the value through
 * readObject, which may ask getReader for the reader of a nested type. Writing turns an object
 * back into maps, lists, strings and numbers, and leaves out optional properties whose value still
 * equals the one a freshly constructed instance holds. parseUri separately turns a bare resource
 * name or a full URI string into a Uri.
 */
package ly.img.android.serializer._3.type

import android.net.Uri
import android.util.Log

import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.ArrayList
import java.util.Locale

import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.decoder.Decoder
import ly.img.android.pesdk.utils.Trace
import ly.img.android.serializer._3._0._0.PESDKFile

object FileMapper {
    private val mapper = ObjectMapper()
    /**
     * Cache of readers by class, filled lazily by getReader; because each reader does all of its
     * reflection in its constructor, only the first request for a class pays for the scan.
     */
    private val reader = mutableMapOf<Class<*>, ObjectReader<*>>()
    /**
     * Returns the cached reader or creates one; the unchecked cast holds because every entry
     * stored under a class key was built by mapper.reader for that same class.
     */
    fun <T : Any> getReader(clazz: Class<T>): ObjectReader<T> {
        return reader.getOrPut(clazz) { mapper.reader(clazz) } as ObjectReader<T>
    }

    /**
     * Entry point for loading: the map must hold the top-level properties of a PESDKFile, and
     * nested maps are converted by the readers of their property types.
     */
    @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
    fun readFrom(map: Map<String, Any?>): PESDKFile {
        return getReader(PESDKFile::class.java).readObjectMap(map)
    }

    /**
     * Entry point for saving; the cast expects the root class to take the property branch of
     * writeObject, which yields a map of name to serialized value.
     */
    @Throws(IOException::class)
    fun writeFrom(obj: PESDKFile): Map<String, Any?> {
        return getReader(PESDKFile::class.java).writeObject(obj) as Map<String, Any?>
    }

    /**
     * Values without a scheme separator are first treated as app resource names, looked up as a
     * drawable, then as a raw resource, then with no default type. getIdentifier returns 0 for a
     * miss, so takeIf turns each miss into null and moves on to the next lookup; a name that
     * exists only as a raw resource misses the first lookup and resolves in the second.
     */
    fun parseUri(value: String): Uri {
        return when {
            !value.contains("://") -> {
                IMGLY.getAppContext().let {
                    val packageName = it.packageName
                    val resources = it.resources
                    val resId =
                        resources.getIdentifier(value, "drawable", packageName).takeIf { it != 0 }
                            ?: resources.getIdentifier(value, "raw", packageName)
                                .takeIf { it != 0 }
                            ?: resources.getIdentifier(value, null, packageName)
                    // No resource matched, so the bare value is parsed as a relative Uri instead.
                    if (resId == 0) {
                        Uri.parse(value)
                    } else {
                        Decoder.resourceToUri(resources, resId)
                    }
                }
            }

            else -> Uri.parse(value)
        }
    }

    /**
     * Only creates a fresh ObjectReader; caching happens in FileMapper.getReader, not here.
     */
    class ObjectMapper {
        fun <T : Any> reader(c: Class<T>): ObjectReader<T> {
            return ObjectReader(c)
        }
    }

    /**
     * Converts values for one class c. Its closure maps are keyed by property name, so
     * readObjectMap can route each map entry and writeObject can emit each property; the maps are
     * filled once during construction and only read afterwards.
     */
    class ObjectReader<T : Any>(private val c: Class<T>) {
        /**
         * Property values of a fresh instance, recorded for properties not annotated Required;
         * writeObject skips a property whose current value equals its entry here.
         */
        private val valueDefaultMap = mutableMapOf<String, Any?>()

        /**
         * Set when c has a public parseRaw method; readObject then hands input for this type to
         * readRaw instead of reading it as a map.
         */
        private var hasParser = false
        /**
         * Set when c has a public writeRaw method; writeObject then delegates the whole object to
         * writeRaw.
         */
        private var hasWriter = false
        /**
         * Direct getter calls that return the unconverted value, used for the default snapshot and
         * for writeRaw; unlike valueGetMap, it is not pruned to read-write properties.
         */
        private val valueRawGetMap = mutableMapOf<String, (T) -> Any?>()
        private val valueGetMap = mutableMapOf<String, (T) -> Any?>()
        /**
         * Setters that convert an input value before assigning it; the key parseRaw holds the raw
         * parser.
         */
        private val valueSetMap = mutableMapOf<String, (T, Any?) -> Unit>()
        /**
         * Description of the value being converted, overwritten by each setter and array element
         * before conversion and quoted in exception and log messages; each reader keeps its own
         * copy.
         */
        private var currentParseValueForErrors: String = "Unknown"

        /**
         * Primitive wrappers, arrays, primitives and enums are handled directly by readObject and
         * writeObject, so their readers skip the reflection scan and keep empty maps.
         */
        init {
            if (!PRIMITIVE_NAMES.contains(c.simpleName.lowercase(Locale.ROOT)) &&
                !c.isArray && !c.isPrimitive && !c.isEnum
            )
                init()
        }

        /**
         * Scans public methods, inherited ones included, for one-argument setters and
         * parameterless getters, prunes to names that have both, adds public mutable fields, then
         * records defaults; setOpacity and getOpacity both map to the key opacity.
         */
        fun init() {
            c.methods.forEach { method ->
                var name = method.name
                if (name == "parseRaw") hasParser = true
                if (name == "writeRaw") hasWriter = true

                val isSet = name.startsWith("set")
                val isGet = name.startsWith("get")
                // The three-letter prefix is removed and the next letter lowered, so getX and setX
                // share a key, while parseRaw and writeRaw keep their full names.
                if (isSet || isGet) name = name.substring(3).decapitalize(Locale.ROOT)

                // Only a single-parameter method counts as a setter and only a parameterless one
                // as a getter; if several qualify under one name, the one visited last wins, and
                // getMethods returns methods in no fixed order.
                when {
                    (isSet || name == "parseRaw") && method.parameterTypes.size == 1 -> {
                        val type = method.parameterTypes[0]
                        // Numbers, primitives and names in PRIMITIVE_NAMES go through
                        // convertNumberTo, which converts the input to the parameter type.
                        if (type.isPrimitive || Number::class.java.isAssignableFrom(type) ||
                            type.simpleName.lowercase(Locale.ROOT) in PRIMITIVE_NAMES
                        ) {
                            // A null input is ignored, so the property keeps its current value.
                            valueSetMap[name] = { obj, value ->
                                currentParseValueForErrors =
                                    "Primitive value $name in $c"
                                if (value != null) {
                                    // With a NumberRange annotation the input is clamped to [from,
                                    // to] and conversion errors propagate; without it, a failed
                                    // conversion is printed and the property is left unchanged.
                                    val r: NumberRange? = method.getAnnotation(NumberRange::class.java)
                                    if (r != null) {
                                        method.invoke(obj, convertNumberTo(value, type, r.from, r.to))
                                    } else {
                                        try {
                                            method.invoke(obj, convertNumberTo(value, type))
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        } else {
                            when {
                                String::class.java.isAssignableFrom(type) -> {
                                    // Any input is stored through its toString, so the number 3
                                    // becomes the string 3, and Kotlin renders a null input as the
                                    // text null.
                                    valueSetMap[name] = { obj, value ->
                                        currentParseValueForErrors =
                                            "String value $name in $c"
                                        method.invoke(obj, value.toString())
                                    }
                                }

                                else -> {
                                    // Other types are converted recursively by readObject; a
                                    // result whose class cannot be assigned to the parameter is
                                    // logged and the setter is not called, while a null result is
                                    // passed through as null.
                                    valueSetMap[name] = setter@{ obj, value ->
                                        currentParseValueForErrors =
                                            "Value $name in $c of type $type"
                                        val `object` = readObject(value, type)
                                        if (`object` != null && !type.isAssignableFrom(`object`.javaClass)
                                        ) {
                                            Log.e(
                                                "ImglyConfigLoader",
                                                "Converted value has type ${`object`.javaClass.name} but require incopatible type $type"
                                            )
                                            return@setter
                                        }
                                        method.invoke(obj, `object`)
                                    }
                                }
                            }
                        }
                    }

                    (isGet || name == "writeRaw") && method.parameterTypes.isEmpty() -> {
                        val type = method.returnType
                        val ws = method.getAnnotation(WriteAsString::class.java) != null
                        // The raw getter is recorded for every accessor, even those pruned later,
                        // so writeRaw and the default snapshot can still call it.
                        valueRawGetMap[name] = { obj -> method.invoke(obj) }

                        when {
                            // WriteAsString on the getter makes the property serialize as its
                            // toString text, ahead of every other rule.
                            ws -> {
                                valueGetMap[name] = { obj -> method.invoke(obj)?.toString() }
                            }

                            type.isPrimitive || Number::class.java.isAssignableFrom(type) -> {
                                valueGetMap[name] = { obj ->
                                    method.invoke(obj)
                                }
                            }

                            // String results go through the reader for String, whose writeObject
                            // returns toString, so the text is emitted as it is.
                            String::class.java.isAssignableFrom(type) -> {
                                valueGetMap[name] = { obj ->
                                    method.invoke(obj)?.let { getReader(it.javaClass).writeObject(it) }
                                }
                            }

                            else -> {
                                // Other results are serialized by the reader of their runtime
                                // class, not of the declared return type, so the properties of a
                                // subclass are written too.
                                valueGetMap[name] = { obj ->
                                    method.invoke(obj)?.let { getReader(it.javaClass).writeObject(it) }
                                }
                            }
                        }
                    }
                }
            }

            // Keep only properties that can be both read and written, plus the parseRaw entry.
            val filteredGets = valueGetMap.filterNot { (key) -> valueSetMap.containsKey(key) }
            // filteredGets holds getters without a setter and filteredSets holds setters without a
            // getter, except parseRaw; both are dropped, so writeRaw leaves valueGetMap but stays
            // reachable through valueRawGetMap.
            val filteredSets = valueSetMap.filterNot { (key) -> key == "parseRaw" || valueGetMap.containsKey(key) }

            (filteredSets.keys + filteredGets.keys).forEach {
                valueGetMap.remove(it)
                valueSetMap.remove(it)
            }

            // Public, non-static, non-final fields fill names still unclaimed after pruning,
            // including a name whose lone getter was dropped; that name then gets field-based
            // access in both directions.
            c.fields.forEach { field ->
                if (Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) return@forEach
                val name = field.name
                if (valueSetMap.containsKey(name) || valueGetMap.containsKey(name)) return@forEach
                valueRawGetMap[name] = { obj -> field.get(obj) }
                val ws = field.getAnnotation(WriteAsString::class.java) != null
                val type = field.type
                // A WriteAsString field always writes its toString text, and the per-type getters
                // below are skipped.
                if (ws) {
                    valueGetMap[name] = { obj -> field.get(obj).toString() }
                }
                if (type.isPrimitive || Number::class.java.isAssignableFrom(type)) {
                    // Same numeric rules as for setter methods but without the exception guard:
                    // with or without NumberRange, a failed conversion propagates.
                    valueSetMap[name] = { obj, value ->
                        currentParseValueForErrors = "Primitive field value $name in $c"

                        if (value != null) {
                            val r = field.getAnnotation(NumberRange::class.java)
                            if (r != null) {
                                field.set(obj, convertNumberTo(value, type, r.from, r.to))
                            } else {
                                field.set(obj, convertNumberTo(value, type))
                            }
                        }
                    }
                    if (!ws) valueGetMap[name] = { obj -> field.get(obj) }
                } else if (String::class.java.isAssignableFrom(type)) {
                    valueSetMap[name] = { obj, value ->
                        currentParseValueForErrors = "String value $name in $c"
                        field.set(obj, value.toString())
                    }
                    if (!ws) valueGetMap[name] = { obj -> field.get(obj)?.toString() }
                } else {
                    // Other field types are converted by readObject and assigned without the
                    // compatibility check that setter methods get.
                    valueSetMap[name] = { obj, value ->
                        currentParseValueForErrors =
                            "Value $name in $c of type $type"
                        field.set(obj, readObject(value, type))
                    }
                    if (!ws) valueGetMap[name] = { obj ->
                        field.get(obj)?.let { getReader(it.javaClass).writeObject(it) }
                    }
                }
            }

            // Remember the default values of optional properties, so that unchanged ones are not written.
            if (!Modifier.isAbstract(c.modifiers)) {
                // Abstract classes cannot be instantiated, so they record no defaults and write
                // every property.
                valueRawGetMap.forEach { (key, value) ->
                    var k = key
                    if (k.startsWith("get")) {
                        k = k.substring(3).decapitalize(Locale.ROOT)
                    }
                    // Gathers the annotations of all methods whose stripped name matches the key,
                    // plus those of a same-named public field, to decide whether the key is
                    // Required.
                    val list = arrayListOf<Annotation>()
                    c.methods.forEach { method ->
                        var methodName = method.name
                        if (methodName.startsWith("get") || methodName.startsWith("set")) {
                            // The name is cut at the first $ sign, and only the part before it is
                            // compared with the key.
                            methodName = methodName.substring(3)
                                .substringBefore("$").decapitalize(Locale.ROOT)
                        }
                        if (k == methodName) {
                            list += method.annotations
                        }
                    }
                    var field: Field? = null
                    c.fields.forEach {
                        if (field == null && it.name == k) field = it
                    }
                    if (field != null) {
                        list += field!!.annotations
                    }
                    // A fresh instance is built for each optional key, and its current value
                    // becomes the default; if a new instance reports 1.0 for scale, a later object
                    // with scale 1.0 omits it from output.
                    if (list.none { it is Required }) {
                        val instance = try {
                            c.newInstance()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Because forEach is inline, this return leaves init itself, so the
                            // remaining keys get no default and are always written.
                            return
                        }
                        try {
                            val defaultValue = value(instance)
                            valueDefaultMap[k] = defaultValue
                        } catch (e: InvocationTargetException) {
                            // A lateinit property read before assignment throws
                            // UninitializedPropertyAccessException, wrapped by Method.invoke; that
                            // case gets no default without printing, while other failures are
                            // printed.
                            val targetException = e.targetException
                            if (targetException.javaClass != UninitializedPropertyAccessException::class.java) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }

        /**
         * Converts value to the numeric, char or boolean type named by type, matched
         * case-insensitively on its simple name so that int and Integer share a branch. An
         * out-of-range Number is first clamped to [min, max] as a Double: with NumberRange from 0
         * to 255, an input of 300 becomes 255.0 and then the Int 255.
         */
        private fun convertNumberTo(
            value: Any?,
            type: Class<*>,
            min: Double = -Double.MAX_VALUE,
            max: Double = Double.MAX_VALUE
        ): Any? {
            val value = if (value is Number && (value.toDouble() < min || value.toDouble() > max)) value.toDouble().coerceIn(min, max) else value
            return when (type.simpleName.lowercase(Locale.ROOT)) {
                "byte" -> when {
                    // In each numeric branch, null or the text null yields null, and any other
                    // non-number raises an IllegalArgumentException that quotes
                    // currentParseValueForErrors.
                    value == null || value.toString() == "null" -> null
                    value is Number -> {
                        value.toByte()
                    }

                    value is Boolean -> throw IllegalArgumentException("Boolean given, but Number required")
                    else -> throw IllegalArgumentException("$currentParseValueForErrors is not a NumberType it's $value")
                }

                "short" -> when {
                    value == null || value.toString() == "null" -> null
                    value is Number -> {
                        value.toShort()
                    }

                    value is Boolean -> throw IllegalArgumentException("Boolean given, but Number required")
                    else -> throw IllegalArgumentException("$currentParseValueForErrors is not a NumberType it's $value")
                }

                "integer", "int" -> when {
                    value == null || value.toString() == "null" -> null
                    value is Number -> {
                        value.toInt()
                    }

                    value is Boolean -> throw IllegalArgumentException("Boolean given, but Number required")
                    else -> throw IllegalArgumentException("$currentParseValueForErrors is not a NumberType it's $value")
                }

                "long" -> when {
                    value == null || value.toString() == "null" -> null
                    value is Number -> {
                        value.toLong()
                    }

                    value is Boolean -> throw IllegalArgumentException("Boolean given, but Number required")
                    else -> throw IllegalArgumentException("$currentParseValueForErrors is not a NumberType it's $value")
                }

                "char" -> when {
                    value == null || value.toString() == "null" -> null
                    value is Number -> {
                        // Numbers become chars by code point, so 65 turns into A.
                        value.toInt().toChar()
                    }

                    value is Boolean -> throw IllegalArgumentException("Boolean given, but Number required")
                    else -> throw IllegalArgumentException("$currentParseValueForErrors is not a NumberType it's $value")
                }

                "float" -> when {
                    value == null || value.toString() == "null" -> null
                    value is Number -> {
                        value.toFloat()
                    }

                    value is Boolean -> throw IllegalArgumentException("Boolean given, but Number required")
                    else -> throw IllegalArgumentException("$currentParseValueForErrors is not a NumberType it's $value")
                }

                "double" -> when {
                    value == null || value.toString() == "null" -> null
                    value is Number -> {
                        value.toDouble()
                    }

                    value is Boolean -> throw IllegalArgumentException("Boolean given, but Number required")
                    else -> throw IllegalArgumentException("$currentParseValueForErrors is not a NumberType it's $value")
                }

                "boolean" -> {
                    // Booleans are not converted; any non-Boolean input fails the cast with a
                    // ClassCastException.
                    value as Boolean
                }

                else -> when {
                    // Types outside the named list accept only null; a number reports an
                    // unsupported type.
                    value == null || value.toString() == "null" -> null
                    value is Number -> throw IllegalArgumentException("$currentParseValueForErrors has a not supported Type ${type.simpleName.lowercase(Locale.ROOT)}")
                    value is Boolean -> throw IllegalArgumentException("Boolean given, but Number required")
                    else -> throw IllegalArgumentException("$currentParseValueForErrors is not a NumberType it's $value")
                }
            }
        }

        /**
         * Builds an array of the component type with one element per list entry, converting each
         * through readObject; the input must be an ArrayList, and item!! throws on a null element.
         */
        @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
        private fun readObjectArray(obj: Any?, type: Class<*>): Array<Any?> {
            val list = obj as ArrayList<*>
            val t = type.componentType ?: throw RuntimeException("Configuration try to read Array without componentType $obj")
            val array = java.lang.reflect.Array.newInstance(t, list.size) as Array<Any?>

            list.forEachIndexed { i, item ->
                currentParseValueForErrors =
                    "A Array Value at index $i in $c of type $type"
                array[i] = readObject(item!!, t)
            }
            return array
        }

        /**
         * Primitive component types get the matching primitive array; elements are cast to Number,
         * or to Boolean for boolean arrays, with no clamping, so 300 in a byte array becomes 44.
         */
        private fun readPrimaryArray(obj: Any?, type: Class<*>): Any {
            val list = obj as ArrayList<*>
            val t = type.componentType
                ?: throw RuntimeException("$currentParseValueForErrors try to read Array without componentType $obj")

            val pSize = list.size
            return when (t.name) {
                "byte" -> ByteArray(pSize) { (list[it] as Number).toByte() }
                "short" -> ShortArray(pSize) { (list[it] as Number).toShort() }
                "int" -> IntArray(pSize) { (list[it] as Number).toInt() }
                "long" -> LongArray(pSize) { (list[it] as Number).toLong() }
                "char" -> CharArray(pSize) { (list[it] as Number).toInt().toChar() }
                "float" -> FloatArray(pSize) { (list[it] as Number).toFloat() }
                "double" -> DoubleArray(pSize) { (list[it] as Number).toDouble() }
                "boolean" -> BooleanArray(pSize) { (list[it] as Boolean) }
                else -> throw RuntimeException("$currentParseValueForErrors can't convert native array of type: $type from value: $obj")
            }
        }

        /**
         * Looks for a public method named parse, forValue or parseRaw on type; among several, a
         * method declared in a subclass replaces one from its superclass. Returns null when there
         * is none, so readObject tries its other rules.
         */
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun readParsableTypes(value: Any?, type: Class<*>): Any? {
            try {
                val methods = type.methods
                var parseMethod: Method? = null
                methods.forEach { method ->
                    if (method.name in PARSE_METHODS && (parseMethod == null ||
                                parseMethod!!.declaringClass.isAssignableFrom(method.declaringClass))
                    ) {
                        parseMethod = method
                    }
                }
                parseMethod = parseMethod ?: return null
                val parameterType = parseMethod!!.parameterTypes[0]
                var parseValue = value
                // If the parse method cannot take the input value itself, the input is passed as
                // its string form, or as null when the parameter is not a String.
                if (!parameterType.isInstance(value)) {
                    parseValue = if (String::class.java.isAssignableFrom(parameterType)) {
                        value.toString()
                    } else null
                }

                // The return value of a static parser, such as android.net.Uri.parse(String), is
                // the result; an instance parser is called on a new instance for its side effects,
                // and that instance is returned.
                return if (Modifier.isStatic(parseMethod!!.modifiers)) {
                    parseMethod!!.invoke(null, parseValue)
                } else {
                    val instance = type.newInstance()
                    parseMethod!!.invoke(instance, parseValue)
                    instance
                }
            } catch (e: InvocationTargetException) {
                // Exceptions thrown inside the parser are printed and count as no match, so
                // readObject falls through to its other rules with the same value.
                e.printStackTrace()
            }
            return null
        }

        /**
         * Conversion order: parse methods first, then primitive and object arrays, enums, values
         * already of the target type, primitive names, and finally a nested reader; a null value
         * without a parse result yields null.
         */
        @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
        private fun readObject(value: Any?, type: Class<*>): Any? {
            var parsedValue: Any? = null

            parsedValue = readParsableTypes(value, type)
            if (parsedValue != null) {
                return parsedValue
            }

            if (value != null) {
                when {
                    type.isArray && type.componentType!!.isPrimitive -> {
                        return readPrimaryArray(value, type)
                    }

                    type.isArray -> {
                        parsedValue = readObjectArray(value, type)
                    }

                    List::class.java.isAssignableFrom(type) -> {
                        throw RuntimeException("List<> type is unsupported, use Array instead. readObject: $value, $type")
                    }

                    // Enum names are matched after upper-casing and turning - and / into _, so
                    // top-left selects TOP_LEFT; an unknown name throws from Enum.valueOf.
                    type.isEnum -> {
                        return java.lang.Enum.valueOf(
                            type as Class<out Enum<*>>,
                            value.toString().uppercase(Locale.ROOT).replace("-", "_").replace("/", "_")
                        )
                    }

                    // A value already of the target class, such as a String for a String type, is
                    // used as it is.
                    type.isAssignableFrom(value.javaClass) -> parsedValue = value
                    type.simpleName.lowercase(Locale.ROOT) in PRIMITIVE_NAMES -> {
                        parsedValue = convertNumberTo(value, type)
                    }

                    else -> {
                        // For nested types, a class with parseRaw receives the value whole, a map
                        // is read property by property, and anything else is logged and becomes
                        // null.
                        val reader = getReader(type)
                        if (reader.hasParser) {
                            parsedValue = reader.readRaw(value)
                        } else if (value is Map<*, *>) {
                            parsedValue = reader.readObjectMap(value as Map<String, Any?>)
                        } else {
                            Log.e("ImglyConfigLoader", "$currentParseValueForErrors = $value not convertible to $type, mapper not match.")
                        }
                    }
                }
            }

            return parsedValue
        }

        /**
         * Turns obj into plain data. c is the class this reader was built for, so callers first
         * get the reader for the runtime class of obj; checks run in order: string form, writeRaw,
         * arrays, lists, maps, primitive names, primitives, and finally properties.
         */
        fun writeObject(obj: Any?): Any? {
            if (obj == null) return null
            if (String::class.java.isAssignableFrom(c) || c.getAnnotation(WriteAsString::class.java) != null) {
                return obj.toString()
            }
            if (hasWriter) {
                return writeRaw(obj as T)
            }
            if (c.isArray) {
                return (obj as Array<*>).map {
                    it?.let { getReader(it.javaClass).writeObject(it) }
                }.toCollection(arrayListOf())
            }
            if (List::class.java.isAssignableFrom(c)) {
                return (obj as List<*>).map { o ->
                    o?.let { getReader(o.javaClass).writeObject(o) }
                }.toCollection(arrayListOf())
            }

            if (Map::class.java.isAssignableFrom(c)) {
                return (obj as Map<*, *>).map {
                    // Map keys are serialized too and must be non-null; a null value stays null.
                    getReader(it.key!!.javaClass).writeObject(it.key) as Any to it.value?.let { value ->
                        getReader(value.javaClass).writeObject(value)
                    }
                }.toMap()
            }

            // Wrapper classes such as Integer go through convertNumberTo, which converts the value
            // to its own type, while a Boolean comes back unchanged.
            if (c.simpleName.lowercase(Locale.ROOT) in PRIMITIVE_NAMES) {
                return convertNumberTo(obj, c)
            }
            if (c.isPrimitive) {
                return obj
            }

            // A property is emitted when it has no recorded default or when its raw value differs
            // from that default, and its serialized getter supplies the output; with default
            // opacity 1.0, a current 1.0 omits the key and 0.5 writes it.
            return valueGetMap.filter { (k, _) ->
                k !in valueDefaultMap || valueDefaultMap[k] != valueRawGetMap[k]?.invoke(obj as T)
            }.mapValues { (_, g) -> g.invoke(obj as T) }
        }

        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun readObjectMap(hashMap: Map<String, Any?>): T {
            return try {
                // A static fromValue(Map) declared directly on c takes over construction, and
                // getDeclaredMethod ignores inherited ones. Without it, a new instance receives
                // each entry through setValue, and any failure is printed and rethrown as a bare
                // RuntimeException.
                c.getDeclaredMethod("fromValue", Map::class.java).invoke(null, hashMap) as T
            } catch (e: NoSuchMethodException) {
                try {
                    val instance = c.newInstance()
                    hashMap.forEach { e ->
                        setValue(instance, e.key, e.value)
                    }
                    instance
                } catch (e: Exception) {
                    e.printStackTrace()
                    throw RuntimeException()
                }
            }
        }

        fun writeRaw(obj: T?): Any? {
            // Calls writeRaw through valueRawGetMap, because pruning removed it from valueGetMap,
            // and serializes its result with the reader of the result's runtime class.
            return obj?.let { valueRawGetMap["writeRaw"]!!.invoke(it) }
                ?.let { getReader(it.javaClass).writeObject(it) }
        }

        /**
         * Creates a new instance and feeds the whole value to the parseRaw setter; any failure,
         * including a missing parseRaw entry, is logged at info level and yields null.
         */
        fun readRaw(value: Any?): Any? {
            return value?.let {
                try {
                    val instance = c.newInstance()
                    valueSetMap["parseRaw"]!!.invoke(instance, value)
                    instance
                } catch (e: Exception) {
                    Log.i("Tag", e.message + " " + e.stackTrace)
                    null
                }
            }
        }

        fun setValue(obj: T, id: String, value: Any?) {
            // Unknown keys are logged with a stack trace and otherwise ignored, so extra entries
            // do not stop loading; the elvis runs only when no setter exists, since a successful
            // invoke returns Unit.
            valueSetMap[id]?.invoke(obj, value) ?: Log.e(
                "ImglyConfigLoader", "Configuration contains unsupported value $id in $obj: \n" +
                        Trace.stackAll()
            )
        }

        companion object {
            /**
             * Method names that readParsableTypes accepts as parsers.
             */
            private val PARSE_METHODS = arrayOf("parse", "forValue", "parseRaw")
            /**
             * Lower-cased simple names treated as primitives, covering both primitive types and
             * their wrappers; integer matches Integer and int matches the primitive, while
             * Character is absent because its simple name is character.
             */
            private val PRIMITIVE_NAMES = arrayListOf(
                "boolean",
                "byte",
                "short",
                "long",
                "char",
                "int",
                "integer",
                "double",
                "float"
            )
        }
    }

}

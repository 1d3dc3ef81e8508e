/*
 * Converts between serialized data and objects through static helpers. Plain JSON goes through one
 * shared Gson instance, and byte arrays go through Jackson's CBOR mapper. Types that read or write
 * themselves (IStreamParser, Persistent) go through SyncStreamReader and SyncStreamWriter.
 * Reflection and IO failures are rethrown as GalderelException, tagged with the exception's name
 * constant and message. Null or empty input generally yields null rather than an exception.
 */
package com.galderel.android.database.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.sync.StreamType;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.sync.SyncStreamWriter;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.cbor.CBORFactory;
import com.fasterxml.jackson.dataformat.cbor.CBORParser;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class ParserTool {

    /**
     * One Gson instance is shared by all the Gson-based methods.
     */
    private static final Gson GSON_PARSER = new Gson();
    public static final String IO_EXCEPTION = "IOException";

    private static final String INSTANTIATION_EXCEPTION = "InstantiationException";
    private static final String ILLEGAL_ACCESS_EXCEPTION = "IllegalAccessException";
    private static final String NO_SUCH_METHOD_EXCEPTION = "NoSuchMethodException";
    private static final String INVOCATION_TARGET_EXCEPTION = "InvocationTargetException";

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private ParserTool() { }

    private static final String TAG = ParserTool.class.getSimpleName();

    /**
     * Deserializes json data to an object of the given type.
     *
     * @param data input serialized data
     * @param type type of result object
     * @param <T>  type of the result object
     * @return deserialized object
     */
    public static <T> T deserializeByType(String data, Type type) {
        return GSON_PARSER.fromJson(data, type);
    }

    @Nullable
    public static <T, D> T deserializeByClass(D data, Class<T> resultClass, @Nullable StreamType streamType) {
        T result = null;
        // JSON is chosen only for String data with a null or JSON stream type. Any byte[] goes to
        // CBOR whatever the stream type, and a String with another stream type matches neither
        // branch and returns null.
        if ((streamType == null || streamType == StreamType.JSON) && data instanceof String) {
            result = GSON_PARSER.fromJson((String) data, resultClass);
        } else if (data instanceof byte[]) {
            try {
                // A new CBOR mapper is created per call. A parse IOException is logged and the
                // method returns null.
                result = new ObjectMapper(new CBORFactory()).readValue((byte[]) data, resultClass);
            } catch (IOException e) {
                Trace.e(TAG, String.format("can't parse CBOR string to class %s", resultClass.getSimpleName()), e);
            }
        }
        return result;
    }

    public static <T> T deserializeJsonByClass(String data, Class<T> resultClass) {
        return deserializeByClass(data, resultClass, StreamType.JSON);
    }

    public static <T> String serializeToJson(T data) {
        return GSON_PARSER.toJson(data);
    }

    public static <T extends IStreamParser> ArrayList<T> deserializeArrayByJson(String jsonData, Class<T> clazz)
            throws GalderelException {
        StringReader reader = null;
        SyncStreamReader streamReader = null;
        try {
            // Null or empty input returns null without creating a reader.
            if (StringExtensions.isNotNullOrEmpty(jsonData)) {
                reader = new StringReader(jsonData);
                streamReader = new SyncStreamReader(null, reader, StreamType.JSON, true);

                T parser;
                // The list is created only when the first element is seen, so "[]" returns null,
                // not an empty list.
                ArrayList<T> result = null;
                streamReader.beginArray();
                while (streamReader.hasNext()) {
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    // Each element needs an accessible no-argument constructor; otherwise the
                    // reflection exceptions below are mapped to GalderelException.
                    parser = clazz.newInstance();
                    parser.readFromStream(streamReader);
                    result.add(parser);
                }
                streamReader.endArray();
                streamReader.close();
                reader.close();
                return result;
            } else {
                return null;
            }
        } catch (InstantiationException e) {
            throw new GalderelException(GalderelException.Error.NormalException, INSTANTIATION_EXCEPTION, e.getMessage(), null);
        } catch (IllegalAccessException e) {
            throw new GalderelException(GalderelException.Error.NormalException, ILLEGAL_ACCESS_EXCEPTION, e.getMessage(), null);
        } catch (IOException e) {
            // Here an IOException is reported with the JsonException error type.
            throw new GalderelException(GalderelException.Error.JsonException, IO_EXCEPTION, e.getMessage(), null);
        }
    }

    public static <T extends IStreamParser> IStreamParser deserializeObjectByJson(String jsonData, Class<T> clazz)
            throws GalderelException {
        StringReader reader = null;
        SyncStreamReader streamReader = null;
        Constructor<T> declaredConstructor;
        try {
            if (StringExtensions.isNotNullOrEmpty(jsonData)) {
                reader = new StringReader(jsonData);
                streamReader = new SyncStreamReader(null, reader, StreamType.JSON, true);

                // getConstructor finds only a public no-argument constructor; any other case
                // surfaces as NO_SUCH_METHOD_EXCEPTION.
                declaredConstructor = clazz.getConstructor();
                T parser = declaredConstructor.newInstance();
                // Reads a single object directly, with no beginArray or endArray around it.
                parser.readFromStream(streamReader);
                streamReader.close();
                reader.close();
                return parser;
            } else {
                return null;
            }
        } catch (InstantiationException e) {
            throw new GalderelException(GalderelException.Error.NormalException, INSTANTIATION_EXCEPTION, e.getMessage(), null);
        } catch (IllegalAccessException e) {
            throw new GalderelException(GalderelException.Error.NormalException, ILLEGAL_ACCESS_EXCEPTION, e.getMessage(), null);
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.NormalException, IO_EXCEPTION, e.getMessage(), null);
        } catch (NoSuchMethodException e) {
            throw new GalderelException(GalderelException.Error.NormalException, NO_SUCH_METHOD_EXCEPTION, e.getMessage(), null);
        } catch (InvocationTargetException e) {
            throw new GalderelException(GalderelException.Error.NormalException, INVOCATION_TARGET_EXCEPTION, e.getMessage(), null);
        }
    }

    public static <T extends Persistent> T persistentFromStream(String jsonData, Class<T> persistentClazz)
            throws GalderelException {
        StringReader reader = null;
        SyncStreamReader streamReader = null;
        T persistent = null;
        Constructor<T> declaredConstructor;
        try {
            if (StringExtensions.isNotNullOrEmpty(jsonData)) {
                reader = new StringReader(jsonData);
                streamReader = new SyncStreamReader(null, reader, StreamType.JSON, false);
                declaredConstructor = persistentClazz.getConstructor();
                persistent = declaredConstructor.newInstance();
                // The second argument to readFromStream is passed as null.
                persistent.readFromStream(streamReader, null);
            }
        } catch (InstantiationException e) {
            throw new GalderelException(GalderelException.Error.NormalException, INSTANTIATION_EXCEPTION, e.getMessage(), null);
        } catch (IllegalAccessException e) {
            throw new GalderelException(GalderelException.Error.NormalException, ILLEGAL_ACCESS_EXCEPTION, e.getMessage(), null);
        } catch (NoSuchMethodException e) {
            throw new GalderelException(GalderelException.Error.NormalException, NO_SUCH_METHOD_EXCEPTION, e.getMessage(), null);
        } catch (InvocationTargetException e) {
            throw new GalderelException(GalderelException.Error.NormalException, INVOCATION_TARGET_EXCEPTION, e.getMessage(), null);
        } finally {
            // The finally block closes both readers on success and on failure; they are still null
            // when the input was empty.
            JavaUtils.close(streamReader, reader);
        }

        // Null when jsonData is null or empty.
        return persistent;
    }

    public static String serializeArrayToJson(List<? extends IStreamParser> data)
            throws GalderelException {
        // A null or empty list returns null rather than "[]".
        if (data != null && !data.isEmpty()) {
            // Try-with-resources closes the writer and then the output stream, even when a write
            // fails.
            try (ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
                 SyncStreamWriter streamWriter = new SyncStreamWriter(outStream, StreamType.JSON)) {
                streamWriter.beginArray();
                for (IStreamParser parser : data) {
                    parser.writeToStream(streamWriter);
                }
                streamWriter.endArray();
                // Flushing before toString moves buffered output into outStream; without it the
                // string could be incomplete.
                streamWriter.flush();
                // ByteArrayOutputStream.toString() decodes with the platform default charset.
                return outStream.toString();
            } catch (IOException e) {
                throw new GalderelException(GalderelException.Error.JsonException, IO_EXCEPTION, e.getMessage(), null);
            }
        } else {
            return null;
        }
    }

    public static String serializeObjectToJson(IStreamParser data)
            throws GalderelException {
        if (data != null) {
            try {
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                SyncStreamWriter streamWriter = new SyncStreamWriter(outStream, StreamType.JSON);
                data.writeToStream(streamWriter);
                // Flushed before toString so the whole object is in the buffer.
                streamWriter.flush();
                String result = outStream.toString();
                streamWriter.close();
                outStream.close();
                return result;
            } catch (IOException e) {
                throw new GalderelException(GalderelException.Error.JsonException, IO_EXCEPTION, e.getMessage(), null);
            }
        } else {
            return null;
        }
    }

    /**
     * Compares two lists ignoring order, using contains and therefore equals. Duplicates are not
     * counted: [A, A, B] against [A, B, B] has equal sizes, and every element of the first list is
     * found in the second, so the result is true.
     */
    public static boolean isSameParserList(List<? extends IStreamParser> list1, List<? extends IStreamParser> list2) {
        if (list1 == null && list2 == null) {
            return true;
        } else if (list1 == null || list2 == null) {
            return false;
        } else {
            if (list1.size() != list2.size())
                return false;
            // Equal sizes make this the case where both lists are empty.
            if (list1.isEmpty() && list2.isEmpty())
                return true;
            for (int i = 0; i < list1.size(); i++) {
                if (!list2.contains(list1.get(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Converts Concise Binary Object Representation (CBOR) to json.
     *
     * @param cborInput the CBOR encoded byte array
     * @return the json string
     */
    @NonNull
    public static String cborToJson(@NonNull byte[] cborInput) throws IOException {
        // One factory creates the parser, and a second backs the mapper that serves as the
        // parser's codec for building trees.
        CBORFactory f = new CBORFactory();
        try (CBORParser jp = f.createParser(new ByteArrayInputStream(cborInput))) {
            ObjectMapper mapper = new ObjectMapper(new CBORFactory());
            jp.setCodec(mapper);
            // Reads one top-level CBOR value as a tree, and the tree's toString produces its JSON
            // text. With no value present the tree is null and an empty string is returned.
            TreeNode node = jp.readValueAsTree();
            return node == null ? "" : node.toString();
        }
    }

}

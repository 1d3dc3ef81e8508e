/*
 * Holds string constants that name field data types, plus a helper that tests one data type string
 * against several of those names in a single call, returning false for a missing type.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.utilities.JavaUtils;

public final class DTOFieldConfigurationUtils {

    /**
     * Each constant's value is spelled exactly like its own name, so a data type string can be
     * compared directly against these values, as matchesFieldType does.
     */
    public final static String ARRAY = "ARRAY";
    public final static String STRING = "STRING";
    public final static String TEXT = "TEXT";
    public final static String MAP = "MAP";
    public final static String DECIMAL = "DECIMAL";
    public final static String INTEGER = "INTEGER";
    public final static String DATETIME = "DATETIME";
    public final static String DATE = "DATE";
    public final static String TIME = "TIME";
    public final static String LOCATION = "LOCATION";
    public final static String ID = "ID";
    public final static String BINARY = "BINARY";
    public final static String BOOLEAN = "BOOLEAN";
    public final static String MONETARY = "MONETARY";
    public final static String ENUM = "ENUM";
    public final static String URL = "URL";
    public final static String EMAIL = "EMAIL";
    public final static String PROPERTYVALUE = "PROPERTYVALUE";
    public final static String UDFVALUE = "UDFVALUE";
    public final static String UNKNOWN = "UNKNOWN";

    private DTOFieldConfigurationUtils() {
        // making DTO Field Configuration Utils Util uninstantiable
    }

    /**
     * Checks whether the data type of the given field matches any of the given data types.
     * A null field type never matches.
     */
    public static boolean matchesFieldType(@Nullable String dataType, @NonNull String... dataTypes) {
        // The null check short-circuits, so equalsAnyString only ever receives a non-null
        // dataType; with an empty dataTypes array the result rests entirely on that helper.
        return dataType != null && JavaUtils.equalsAnyString(dataType, false, dataTypes);
    }
}

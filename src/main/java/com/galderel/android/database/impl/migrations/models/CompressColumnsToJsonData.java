/*
 * Holds, in final fields set once by the constructor, old column names, JSON keys, a new column
 * name and an IStreamParser subtype for one migration entry. It validates nothing, and the arrays
 * are kept by reference, not copied.
 */
package com.galderel.android.database.impl.migrations.models;

import com.galderel.android.database.itf.IStreamParser;

public class CompressColumnsToJsonData {
    public final String[] oldColumnNames;
    public final String[] jsonKeys;
    public final String newColumnName;
    public final Class<? extends IStreamParser> newColumnType;

    public CompressColumnsToJsonData(String[] oldColumnNames, String[] jsonKeys, String newColumnName, Class<? extends IStreamParser> newColumnType) {
        this.oldColumnNames = oldColumnNames;
        this.jsonKeys = jsonKeys;
        this.newColumnName = newColumnName;
        this.newColumnType = newColumnType;
    }
}

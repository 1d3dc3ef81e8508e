/*
 * Immutable pair of a table name and its row count, built by DataVolumeProvider.
 */
package com.galderel.android.database.providers.entities;

public final class TableInfo {
    public final String tableName;
    public final int count;

    public TableInfo(String tableName, int count) {
        this.tableName = tableName;
        this.count = count;
    }
}

/*
 * Holds a table name, a query string and its parameter values as public final fields, each set
 * once in the constructor.
 */
package com.galderel.android.database;

public class DeleteValuesContainer {

    public final String table;
    public final String query;
    public final String[] queryParams;

    public DeleteValuesContainer(String table, String query, String[] queryParams) {
        this.table = table;
        this.query = query;
        this.queryParams = queryParams;
    }
}

/*
 * Pairs a column name with an InlinePersistent subclass in two final fields, which the constructor
 * sets once without null checks.
 */
package com.galderel.android.database.impl.migrations.models;

import com.galderel.android.database.itf.InlinePersistent;

public class InlineMigrationColumnData {
    public final String column;
    public final Class<? extends InlinePersistent> tableClass;

    public InlineMigrationColumnData(String column, Class<? extends InlinePersistent> tableClass) {
        this.column = column;
        this.tableClass = tableClass;
    }
}

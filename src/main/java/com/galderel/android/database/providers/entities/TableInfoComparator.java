/*
 * Orders TableInfo entries by row count, ascending or descending as chosen at construction.
 */
package com.galderel.android.database.providers.entities;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Comparator;

public final class TableInfoComparator implements Comparator<TableInfo>, Serializable {

    private int order;

    public static final int ASC = 1;
    public static final int DESC = -1;

    public TableInfoComparator(@Order int order){
      this.order = order;
    }

    @Override
    public int compare(TableInfo tableInfo, TableInfo tableInfo2) {
        int tableInfoCount = tableInfo.count;
        int tableInfo2Count = tableInfo2.count;
        // The sign of the comparison is multiplied by order, so DESC (-1) flips it: counts 3 and 7
        // give -1 * -1 = 1, placing 7 first. Comparing instead of subtracting avoids int overflow
        // for extreme counts.
        return (tableInfoCount > tableInfo2Count ? 1 : tableInfoCount < tableInfo2Count ? -1 : 0) * order;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ASC, DESC})
    public @interface Order{}
}

/*
 * Supplies the ORDER BY fragment for checklist categories: ascending by name, ignoring case.
 */
package com.galderel.android.entities.util;

public final class DTOChecklistCategoryUtils {

    private DTOChecklistCategoryUtils() {
    }

    public static String fetchSortStmts() {
        return "name COLLATE NOCASE ASC";
    }
}

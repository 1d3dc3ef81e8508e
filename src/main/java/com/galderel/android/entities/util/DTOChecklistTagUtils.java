/*
 * Supplies the ORDER BY fragment for checklist tags: ascending by name, ignoring case.
 */
package com.galderel.android.entities.util;

public final class DTOChecklistTagUtils {

    private DTOChecklistTagUtils() {

    }

    public static String fetchSortStmts() {
        return "name COLLATE NOCASE ASC";
    }
}

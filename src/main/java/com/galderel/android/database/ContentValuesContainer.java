/*
 * Bundles one table write: the rows to write, an optional delete description, nested containers
 * for further tables, whether the table has a unique field, and the conflict resolution to apply.
 * All fields are final and are set only by the constructors. The getters return the stored
 * references unchanged to the code that carries out the database work.
 */
package com.galderel.android.database;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.DBUtilities.DatabaseConflictResolutionType;

import java.util.Arrays;
import java.util.List;

public class ContentValuesContainer {

    @Nullable
    private final List<ContentValues> values;
    @NonNull
    private final String table;
    @Nullable
    private final DeleteValuesContainer deleteValuesContainer;
    /**
     * Nested containers let one container carry the writes for related tables together.
     */
    @Nullable
    private final List<ContentValuesContainer> additionalContents;

    private final DatabaseConflictResolutionType databaseConflictResolutionType;
    private final boolean hasTableUniqueField;

    /**
     * This constructor sets the conflict resolution to DatabaseConflictResolutionType.NONE and
     * sets hasTableUniqueField to true.
     */
    public ContentValuesContainer(@Nullable List<ContentValues> values, String table,
                                  @Nullable DeleteValuesContainer deleteValuesContainer, @Nullable
                                  List<ContentValuesContainer> additionalContents) {
        this.values = values;
        this.table = table;
        this.deleteValuesContainer = deleteValuesContainer;
        this.additionalContents = additionalContents;
        this.databaseConflictResolutionType = DatabaseConflictResolutionType.NONE;
        this.hasTableUniqueField = true;
    }

    public ContentValuesContainer(@Nullable List<ContentValues> values, String table,
                                  @Nullable DeleteValuesContainer deleteValuesContainer, @Nullable
                                  List<ContentValuesContainer> additionalContents, boolean hasTableUniqueField,
                                  DatabaseConflictResolutionType databaseConflictResolutionType) {
        this.values = values;
        this.table = table;
        this.deleteValuesContainer = deleteValuesContainer;
        this.additionalContents = additionalContents;
        this.hasTableUniqueField = hasTableUniqueField;
        this.databaseConflictResolutionType = databaseConflictResolutionType;
    }

    public ContentValuesContainer(@NonNull ContentValues values, String table,
                                  @Nullable DeleteValuesContainer deleteValuesContainer, @Nullable
                                  List<ContentValuesContainer> additionalContents, boolean hasTableUniqueField,
                                  DatabaseConflictResolutionType databaseConflictResolutionType) {
        // A single row is wrapped with Arrays.asList, which gives a fixed-size one-element list,
        // so adding rows to or removing them from the list returned by getValues throws
        // UnsupportedOperationException.
        this(Arrays.asList(values), table, deleteValuesContainer, additionalContents, hasTableUniqueField, databaseConflictResolutionType);
    }

    /**
     * The list is null when the container was built with a null list, so callers must check it
     * before iterating.
     */
    @Nullable
    public List<ContentValues> getValues() {
        return values;
    }

    @NonNull
    public String getTable() {
        return table;
    }

    @Nullable
    public DeleteValuesContainer getDeleteValuesContainer() {
        return deleteValuesContainer;
    }

    @Nullable
    public List<ContentValuesContainer> getAdditionalContents() {
        return additionalContents;
    }

    public boolean hasTableUniqueField() {
        return hasTableUniqueField;
    }

    public DatabaseConflictResolutionType getDatabaseConflictResolutionType() {
        return databaseConflictResolutionType;
    }
}

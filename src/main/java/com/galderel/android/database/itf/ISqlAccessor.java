/*
 * Describes how a Persistent type maps onto SQL: its columns, the columns refreshed from a cursor,
 * its indices, whether it uses a row id, and its triggers. Two shared, unmodifiable empty lists
 * let implementations return no indices or triggers without allocating.
 */
package com.galderel.android.database.itf;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface ISqlAccessor<T extends Persistent> {

    String CREATING_INDICES_FAILED_MESSAGE = "Failed to create indices";

    String CREATING_COLUMNS_FAILED_MESSAGE = "Failed to create columns";

    /**
     * Adding to this shared list throws UnsupportedOperationException, so a caller must copy it
     * before changing it.
     */
    List<DBIndex> UNMODIFIABLE_EMPTY_SQL_INDICES = Collections.unmodifiableList(new ArrayList<>(0));

    List<DBTrigger> UNMODIFIABLE_EMPTY_SQL_TRIGGER = Collections.unmodifiableList(new ArrayList<>(0));

    @NonNull
    ArrayList<DBColumn> getColumns();

    @NonNull
    ArrayList<DBColumn> getColumnsForUpdatingPersistentFromCursor();

    @NonNull
    List<DBIndex> getIndices(Class<T> dtoClass);

    boolean isUseRowId();


    @NonNull
    List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository);
}

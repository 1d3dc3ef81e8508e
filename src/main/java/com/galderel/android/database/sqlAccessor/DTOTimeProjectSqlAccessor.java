/*
 * Declares the DTOTimeProject table and sets up full-text search over its code and name columns.
 * The static block builds the column list. Only if both string columns were created does it ask
 * FullTextSearchStmtBuilder for the search column set and for the triggers that keep that set
 * current for DTOTimeProject; otherwise both search fields stay null. These results are exposed
 * through the SqlFullTextSearch methods, kept apart from getTriggers, which returns the shared
 * empty list.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.FullTextSearchColumns;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.database.itf.SqlFullTextSearch;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.entities.dto.DTOTimeProject;
import com.galderel.android.entities.dtoData.DTOTimeProjectData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import utilities.Trace;

public class DTOTimeProjectSqlAccessor extends SqlAccessorBase<DTOTimeProject> implements SqlFullTextSearch {

    private static final String TAG = DTOAlertSqlAccessor.class.getSimpleName();

    @NonNull
    private static final ArrayList<DBColumn> COLUMNS;

    /**
     * Null when either search column could not be created; getFullTextSearchColumns returns this
     * value as it is.
     */
    @Nullable
    private static FullTextSearchColumns SEARCH_COLUMNS;

    @Nullable
    private static List<DBTrigger> SEARCH_UPDATE_TRIGGER;

    public DTOTimeProjectSqlAccessor() {
        super();
    }

    @NonNull
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @NonNull
    @Override
    public List<DBIndex> getIndices(Class<DTOTimeProject> c) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    static {
        COLUMNS = new ArrayList<>();

        // These are declared outside the try so that the null check after it can tell whether both
        // columns were created before any exception.
        DBStringColumn codeColumn = null;
        DBStringColumn nameColumn = null;

        try {
            // regular columns
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);

            // string columns
            nameColumn = DBColumnUtils.createDBStringColumn("name", DTOTimeProjectData.class);
            // name is created before code but added to COLUMNS after it, so the column order is
            // code, then name.
            codeColumn = DBColumnUtils.createDBStringColumn("code", DTOTimeProjectData.class);
            COLUMNS.add(codeColumn);
            COLUMNS.add(nameColumn);
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
        // Both columns must exist; a NoSuchFieldException on either leaves at least one of them
        // null and skips the full-text setup.
        if (codeColumn != null && nameColumn != null) {
            // Builds the search columns from code and name, in that order, with null passed for
            // the two remaining arguments.
            SEARCH_COLUMNS = FullTextSearchStmtBuilder.Companion
                .createFullTextSearchColumnsForOneExternalColumn(
                    Arrays.asList(new DBColumn[]{codeColumn, nameColumn}),
                    null,
                    null
                );
            // The triggers are derived from SEARCH_COLUMNS, so this call must come after it is
            // assigned.
            SEARCH_UPDATE_TRIGGER = FullTextSearchStmtBuilder.Companion.getTriggersForDTO(
                DTOTimeProject.class,
                SEARCH_COLUMNS
            );
        } else {
            // Set explicitly so that both search fields are null together whenever setup is
            // skipped.
            SEARCH_COLUMNS = null;
            SEARCH_UPDATE_TRIGGER = null;
        }
    }

    @Nullable
    @Override
    public FullTextSearchColumns getFullTextSearchColumns() {
        return SEARCH_COLUMNS;
    }

    @Nullable
    @Override
    public List<DBTrigger> getFullTextSearchTriggers() {
        // Wraps the static list in a read-only view on each call, so callers can't change the
        // shared triggers through it.
        return Collections.unmodifiableList(SEARCH_UPDATE_TRIGGER);
    }
}

/*
 * Builds the SQL table layout for DTOState and its full-text search setup. The static initializer
 * creates code, name and a column tied to DTOCountry on top of the base columns. When both text
 * columns exist, it derives search columns over code and name and the triggers
 * FullTextSearchStmtBuilder produces for them. Regular indices and triggers are empty; the search
 * setup is exposed through the SqlFullTextSearch methods instead.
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
import com.galderel.android.entities.dto.DTOCountry;
import com.galderel.android.entities.dto.DTOState;
import com.galderel.android.entities.dtoData.DTOStateData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import utilities.Trace;

public class DTOStateSqlAccessor extends SqlAccessorBase<DTOState> implements SqlFullTextSearch {

    private static final String TAG = DTOStateSqlAccessor.class.getSimpleName();
    private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static FullTextSearchColumns SEARCH_COLUMNS;
    private static List<DBTrigger> SEARCH_UPDATE_TRIGGER;

    static {
        // These start as null so the check below can tell whether both columns were created before
        // any failure.
        DBStringColumn nameColumn = null, codeColumn = null;
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            // Name is created before code but added to the list after it. If the code lookup
            // throws, nameColumn is set, yet neither column is in COLUMNS and search stays off.
            nameColumn = DBColumnUtils.createDBStringColumn("name", DTOStateData.class);
            codeColumn = DBColumnUtils.createDBStringColumn("code", DTOStateData.class);
            COLUMNS.add(codeColumn);
            COLUMNS.add(nameColumn);
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("country", DTOStateData.class, DTOCountry.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }

        // Search is built only when both columns exist, over code then name; otherwise both search
        // fields are left null.
        if (codeColumn != null && nameColumn != null) {
            SEARCH_COLUMNS = FullTextSearchStmtBuilder.Companion
                    .createFullTextSearchColumnsForOneExternalColumn(
                            Arrays.asList(codeColumn, nameColumn), null, null);
            // The triggers are built from the SEARCH_COLUMNS object just created, so both cover
            // the same code and name columns.
            SEARCH_UPDATE_TRIGGER = FullTextSearchStmtBuilder.Companion.getTriggersForDTO(DTOState.class, SEARCH_COLUMNS);
        } else {
            SEARCH_COLUMNS = null;
            SEARCH_UPDATE_TRIGGER = null;
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOState> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    @Nullable
    @Override
    public FullTextSearchColumns getFullTextSearchColumns() {
        // Null when column creation failed, which is why the method is marked @Nullable.
        return SEARCH_COLUMNS;
    }

    @Nullable
    @Override
    public List<DBTrigger> getFullTextSearchTriggers() {
        return Collections.unmodifiableList(SEARCH_UPDATE_TRIGGER);
    }
}

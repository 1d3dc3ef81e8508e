/*
 * Declares the table layout for DTOChecklistCategory records and also acts as their full-text
 * search source through SqlFullTextSearch. The static block first builds the columns. Only if both
 * code and name were created does it derive the search column set and its triggers from
 * FullTextSearchStmtBuilder; otherwise both stay null. The ordinary index and trigger lists are
 * empty, so search triggers come only from getFullTextSearchTriggers.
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
import com.galderel.android.entities.dto.DTOChecklistCategory;
import com.galderel.android.entities.dtoData.DTOChecklistCategoryData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import utilities.Trace;

public class DTOChecklistCategorySqlAccessor extends SqlAccessorBase<DTOChecklistCategory> implements SqlFullTextSearch {

    private static final String TAG = DTOChecklistCategorySqlAccessor.class.getSimpleName();

    // Columns
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    /**
     * Null when column creation failed; otherwise built from the code and name columns.
     */
    private static FullTextSearchColumns SEARCH_COLUMNS;
    /**
     * Derived from SEARCH_COLUMNS, and null in the same case.
     */
    private static List<DBTrigger> SEARCH_UPDATE_TRIGGER;

    static {
        // Declared outside the try so the check after it can tell whether both columns were
        // created.
        DBStringColumn codeColumn = null;
        DBStringColumn nameColumn = null;
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            codeColumn = DBColumnUtils.createDBStringColumn("code", DTOChecklistCategoryData.class);
            COLUMNS.add(codeColumn);
            nameColumn = DBColumnUtils.createDBStringColumn("name", DTOChecklistCategoryData.class);
            COLUMNS.add(nameColumn);
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }

        // Both columns must exist before the search set is derived, and the triggers are built
        // from SEARCH_COLUMNS, so the two are assigned in this order.
        if (codeColumn != null && nameColumn != null) {
            SEARCH_COLUMNS = FullTextSearchStmtBuilder.Companion.createFullTextSearchColumnsForOneExternalColumn(
                    Arrays.asList(new DBColumn[]{codeColumn, nameColumn}), null, null);
            SEARCH_UPDATE_TRIGGER = FullTextSearchStmtBuilder.Companion.getTriggersForDTO(DTOChecklistCategory.class, SEARCH_COLUMNS);
        }else{
            SEARCH_COLUMNS = null;
            SEARCH_UPDATE_TRIGGER = null;
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOChecklistCategory> clazz) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    @Nullable
    @Override
    public FullTextSearchColumns getFullTextSearchColumns() {
        return SEARCH_COLUMNS;
    }

    /**
     * Wraps the trigger list in a new read-only view on each call. This requires the static block
     * to have built the search columns, since SEARCH_UPDATE_TRIGGER is otherwise null.
     */
    @Nullable
    @Override
    public List<DBTrigger> getFullTextSearchTriggers() {
        return Collections.unmodifiableList(SEARCH_UPDATE_TRIGGER);
    }
}

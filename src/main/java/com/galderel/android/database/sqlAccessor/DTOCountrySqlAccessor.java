/*
 * Defines the country table layout: the regular V5 columns plus code and name, with full-text
 * search over those two. The static initializer creates the columns first. When both exist, it
 * asks the full-text builder for search columns and then for the triggers tied to the country DTO.
 * Indices and regular triggers are the shared empty lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.FullTextSearchColumns;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.database.itf.SqlFullTextSearch;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.entities.dto.DTOCountry;
import com.galderel.android.entities.dtoData.DTOCountryData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import utilities.Trace;

import static com.galderel.android.database.columns.DBColumnUtils.createDBStringColumn;

public class DTOCountrySqlAccessor extends SqlAccessorBase<DTOCountry> implements SqlFullTextSearch {

    private static final String TAG = "DTOCountrySqlAccessor";

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static FullTextSearchColumns SEARCH_COLUMNS;
    private static List<DBTrigger> SEARCH_UPDATE_TRIGGER;

    static {
        // Null until their create calls succeed, which is how the search setup below knows the
        // columns exist.
        DBStringColumn code = null;
        DBStringColumn name = null;

        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            code = createDBStringColumn("code", DTOCountryData.class);
            COLUMNS.add(code);
            name = createDBStringColumn("name", DTOCountryData.class);
            COLUMNS.add(name);
        } catch (NoSuchFieldException e) {
            // Only logged, so class loading continues with whatever columns were added.
            Trace.e(TAG, "Failed to create columns", e);
        }

        // code is created before name, so both are non-null only when the whole try completed.
        if (code != null && name != null) {
            // code and name, in that order, are the searched columns.
            List<DBColumn> searchColumnWithNotKeyField = Arrays.asList(code, name);

            //here we will create column templates
            FullTextSearchStmtBuilder.Companion companion = FullTextSearchStmtBuilder.Companion;
            // The two trailing arguments are passed as null.
            SEARCH_COLUMNS = companion.createFullTextSearchColumnsForOneExternalColumn(searchColumnWithNotKeyField, null, null);

            // Built from the search columns just created, so this step has to follow them.
            SEARCH_UPDATE_TRIGGER = companion.getTriggersForDTO(DTOCountry.class, SEARCH_COLUMNS);
        }
        else {
            SEARCH_COLUMNS = null;
            SEARCH_UPDATE_TRIGGER = null;
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOCountry> c) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repo) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    @Nullable
    @Override
    public FullTextSearchColumns getFullTextSearchColumns() {
        return SEARCH_COLUMNS;
    }

    @Nullable
    @Override
    public List<DBTrigger> getFullTextSearchTriggers() {
        // Read-only view over the stored trigger list.
        return Collections.unmodifiableList(DTOCountrySqlAccessor.SEARCH_UPDATE_TRIGGER);
    }
}

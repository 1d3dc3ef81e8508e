/*
 * Declares the SQL column layout for competitor records: the regular V5 columns followed by four
 * text fields, built once in a static initializer. No indices or triggers are declared, so both of
 * those getters return the shared empty lists from the accessor interface.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOCompetitor;
import com.galderel.android.entities.dtoData.DTOCompetitorData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

import static com.galderel.android.database.columns.DBColumnUtils.createDBStringColumn;

public class DTOCompetitorSqlAccessor extends SqlAccessorBase<DTOCompetitor> {

    private static final String TAG = "DTOCompetitorSqlAccessor";

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // If a field lookup throws NoSuchFieldException it is only logged, which leaves COLUMNS
        // holding the columns added before that point.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(createDBStringColumn("code", DTOCompetitorData.class));
            COLUMNS.add(createDBStringColumn("details", DTOCompetitorData.class));
            COLUMNS.add(createDBStringColumn("name", DTOCompetitorData.class));
            COLUMNS.add(createDBStringColumn("threatLevel", DTOCompetitorData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOCompetitor> c) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repo) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

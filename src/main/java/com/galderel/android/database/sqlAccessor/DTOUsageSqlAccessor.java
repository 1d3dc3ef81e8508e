/*
 * Declares the SQL layout for DTOUsage: the REGULAR_COLUMNS_V5 base plus code, name and the
 * taxOnly flag, assembled once when the class loads. The overrides return that shared list
 * together with the shared empty index and trigger lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.entities.dtoData.DTOUsageData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOUsageSqlAccessor extends SqlAccessorBase<DTOUsage> {

    private final static String TAG = "DTOUsageSqlAccessor";
    /**
     * Static and shared by every instance, and returned unchanged by getColumns.
     */
    private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // A missing field on DTOUsageData ends the block early and is only logged, leaving just
        // the columns added up to that point.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOUsageData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOUsageData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("taxOnly", DTOUsageData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    /**
     * Only delegates to SqlAccessorBase; all per-table state lives in the static fields, so every
     * instance reports the same columns.
     */
    public DTOUsageSqlAccessor() {
        super();
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOUsage> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

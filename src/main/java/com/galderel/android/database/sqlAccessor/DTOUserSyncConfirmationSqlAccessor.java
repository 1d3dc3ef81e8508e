/*
 * Maps DTOUserSyncConfirmation to the REGULAR_COLUMNS_V5 base plus a single long column,
 * lastUserSync, set up once at class load. The overrides return that list together with the shared
 * empty index and trigger lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOUserSyncConfirmation;
import com.galderel.android.entities.dtoData.DTOUserSyncConfirmationData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOUserSyncConfirmationSqlAccessor extends SqlAccessorBase<DTOUserSyncConfirmation> {

    private final static String TAG = "DTOUserSyncConfirmationSqlAccessor";

    /**
     * Shared static list, handed out unchanged by getColumns to every caller.
     */
    private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            // Stored as a long read from DTOUserSyncConfirmationData. On a missing field, the
            // catch below logs the error and the table keeps only the base columns.
            COLUMNS.add(DBColumnUtils.createDBLongColumn("lastUserSync", DTOUserSyncConfirmationData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOUserSyncConfirmation> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

/*
 * Maps DTOWorkTimeTask, the target of the task link in the work time table, to the
 * REGULAR_COLUMNS_V10 base plus a code and a translatable name, built once at class load. The
 * overrides return that shared list together with the shared empty index and trigger lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOWorkTimeTask;
import com.galderel.android.entities.dtoData.DTOWorkTimeTaskData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOWorkTimeTaskSqlAccessor extends SqlAccessorBase<DTOWorkTimeTask> {

    private static final String TAG = "DTOWorkTimeTaskSqlAccessor";

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            // Uses the same V10 base as DTOWorkTimeSqlAccessor. A missing field on
            // DTOWorkTimeTaskData is only logged and leaves the list partly filled.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOWorkTimeTaskData.class));
            // name uses the translatable string column type, as the warehouse name does, unlike
            // the plain string code column.
            COLUMNS.add(DBColumnUtils.createDBTranslatableStringColumn("name", DTOWorkTimeTaskData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOWorkTimeTask> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

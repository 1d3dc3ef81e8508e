/*
 * Maps DTOTimeSubTask to its table. The static block adds the V5 regular columns plus code, name,
 * objectId and objectType strings and a task reference to DTOTimeTask, all from
 * DTOTimeSubTaskData, and then builds one index. Every instance returns the same static column and
 * index lists, and no triggers are declared.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOTimeSubTask;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.entities.dtoData.DTOTimeSubTaskData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOTimeSubTaskSqlAccessor extends SqlAccessorBase<DTOTimeSubTask> {

    private static final String TAG = DTOTimeSubTaskSqlAccessor.class.getSimpleName();

    @NonNull
    private static final ArrayList<DBColumn> COLUMNS;

    /**
     * One index over objectId and task; it stays empty if a column failed to be created first.
     */
    @NonNull
    private static final ArrayList<DBIndex> INDICES;

    public DTOTimeSubTaskSqlAccessor() {
        super();
    }

    @NonNull
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @NonNull
    @Override
    public List<DBIndex> getIndices(Class<DTOTimeSubTask> c) {
        return INDICES;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    static {
        COLUMNS = new ArrayList<>();
        INDICES = new ArrayList<>();

        // If any factory call throws NoSuchFieldException, the rest of the block, including the
        // index, is skipped and the error only logged.
        try {
            // regular columns
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);

            //string columns
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOTimeSubTaskData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOTimeSubTaskData.class));
            // objectId is kept in a local so the index can reuse the same column object.
            DBStringColumn objectId = DBColumnUtils.createDBStringColumn("objectId", DTOTimeSubTaskData.class);
            COLUMNS.add(objectId);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOTimeSubTaskData.class));

            // t-one columns
            DBTOneColumn task = DBColumnUtils.createDBTOneColumn("task", DTOTimeSubTaskData.class, DTOTimeTask.class);
            // task is a t-one column pointing at DTOTimeTask, kept in a local for the index below.
            COLUMNS.add(task);

            // objectId comes first in the index, then task.
            INDICES.add(DBIndex.createColumnIndexs(DTOTimeSubTask.class, objectId, task));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }
}

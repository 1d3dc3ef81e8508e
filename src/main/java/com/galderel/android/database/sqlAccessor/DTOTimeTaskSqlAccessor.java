/*
 * Maps DTOTimeTask to its table. The static block builds the V5 regular columns plus code,
 * matchCode, a translatable name, objectId and objectType from DTOTimeTaskData, then three indices
 * over matchCode and objectId. getColumns and getIndices hand back those shared static lists, and
 * no triggers are declared.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.entities.dtoData.DTOTimeTaskData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOTimeTaskSqlAccessor extends SqlAccessorBase<DTOTimeTask> {

    private static final String TAG = DTOTimeTaskSqlAccessor.class.getSimpleName();

    @NonNull
    private static final ArrayList<DBColumn> COLUMNS;

    /**
     * Three entries: matchCode alone, objectId alone, and objectId followed by matchCode.
     */
    @NonNull
    private static final ArrayList<DBIndex> INDICES;

    public DTOTimeTaskSqlAccessor() {
        super();
    }

    @NonNull
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @NonNull
    @Override
    public List<DBIndex> getIndices(Class<DTOTimeTask> c) {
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

        // A NoSuchFieldException skips every later column and all three indices and is only
        // logged, so the class still loads.
        try {
            // regular columns
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);

            // string columns
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOTimeTaskData.class));
            // matchCode and objectId are kept in locals because each one is used by two of the
            // indices.
            DBStringColumn matchCode = DBColumnUtils.createDBStringColumn("matchCode", DTOTimeTaskData.class);
            COLUMNS.add(matchCode);
            // name is the only column here created as translatable rather than as a plain string
            // column.
            COLUMNS.add(DBColumnUtils.createDBTranslatableStringColumn("name", DTOTimeTaskData.class));
            DBStringColumn objectId = DBColumnUtils.createDBStringColumn("objectId", DTOTimeTaskData.class);
            COLUMNS.add(objectId);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOTimeTaskData.class));

            INDICES.add(DBIndex.createColumnIndexs(DTOTimeTask.class, matchCode));
            INDICES.add(DBIndex.createColumnIndexs(DTOTimeTask.class, objectId));
            // This index lists objectId before matchCode, the reverse of the order in which they
            // were added to COLUMNS.
            INDICES.add(DBIndex.createColumnIndexs(DTOTimeTask.class, objectId, matchCode));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }
}

/*
 * Declares the table layout for DTOCheckIn records. Columns start from REGULAR_COLUMNS_V5 and add
 * objectId, objectType and text, with one composite index over objectId and objectType. The static
 * lists are built once and returned by the overrides, and no triggers are defined.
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
import com.galderel.android.entities.dto.DTOCheckIn;
import com.galderel.android.entities.dtoData.DTOCheckInData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOCheckInSqlAccessor extends SqlAccessorBase<DTOCheckIn> {

    private static final String TAG = DTOCheckInSqlAccessor.class.getSimpleName();

    // Columns
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    /**
     * Holds a single two-column index, with objectId first and objectType second.
     */
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        // A NoSuchFieldException from any factory call is only logged, so the index is never added
        // if a column fails before it.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            final DBStringColumn objectIdColumn = DBColumnUtils.createDBStringColumn("objectId", DTOCheckInData.class);
            COLUMNS.add(objectIdColumn);
            final DBStringColumn objectTypeColumn = DBColumnUtils.createDBStringColumn("objectType", DTOCheckInData.class);
            COLUMNS.add(objectTypeColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("text", DTOCheckInData.class));
            INDICES.add(DBIndex.createColumnIndexs(DTOCheckIn.class, objectIdColumn, objectTypeColumn));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }

    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    /**
     * clazz is ignored; the shared list is returned.
     */
    @Override
    public List<DBIndex> getIndices(Class<DTOCheckIn> clazz) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

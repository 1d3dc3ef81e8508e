/*
 * Describes the SQLite layout for DTOActivitySubType: a static block builds a code column, a
 * translatable name column and an index on isSynchronized, and the accessor methods return these
 * shared lists without building any triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOActivitySubType;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOActivitySubTypeData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOActivitySubTypeSqlAccessor extends SqlAccessorBase<DTOActivitySubType> {

    private static final String TAG = DTOActivitySubTypeSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    /**
     * initializes {@link #COLUMNS} based on fields of {@link DTOActivitySubType}
     */
    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOActivitySubTypeData.class));
            COLUMNS.add(DBColumnUtils.createDBTranslatableStringColumn("name", DTOActivitySubTypeData.class));
            // The isSynchronized column is created here only to define the index and is not added
            // to COLUMNS.
            INDICES.add(DBIndex.createColumnIndexs(DTOActivitySubType.class, DBColumnUtils.createDBBooleanColumn("isSynchronized", DTOSyncObject.class)));

        } catch (NoSuchFieldException ex) {
            Trace.e(TAG, "Failed to create columns", ex);
        }
    }

    /**
     * Returns the shared static list itself, so any change made by a caller is seen everywhere.
     */
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOActivitySubType> clazz) {
        return INDICES;
    }

    
    /**
     * Returns the shared ISqlAccessor trigger constant instead of building triggers for this
     * table.
     */
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

/*
 * Defines the table layout for activity codes: the V11 base columns plus code, texts, level and
 * value. It also stores a to-many link to items and a to-one link to a parent activity code, so
 * codes can form a tree. The column list is built once in a static initializer and returned for
 * every call. If a field lookup fails, the error is logged and the list holds only the columns
 * added before it. The table has no indexes or triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOActivityCode;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dtoData.DTOActivityCodeData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOActivityCodeSqlAccessor extends SqlAccessorBase<DTOActivityCode> {
    private static final String TAG = DTOActivityCodeSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            // This accessor uses the V11 base set, while the composed-code and feedback accessors
            // use V5.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);
            // Fields are looked up on DTOActivityCodeData, although the accessor is typed on
            // DTOActivityCode.
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOActivityCodeData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOActivityCodeData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("longDescription", DTOActivityCodeData.class));
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("items", DTOActivityCodeData.class, DTOItem.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("level", DTOActivityCodeData.class));
            // A to-one link back to the same entity type, which allows a parent-child chain of
            // codes.
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("parentActivityCode", DTOActivityCodeData.class, DTOActivityCode.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("value", DTOActivityCodeData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOActivityCode> aClass) {
        // The shared unmodifiable empty constant, so the class argument has no effect and callers
        // cannot add to the result.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

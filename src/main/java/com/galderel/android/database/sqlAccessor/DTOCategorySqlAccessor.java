/*
 * Declares the table layout for DTOCategory records. A static block builds the column list once,
 * starting from REGULAR_COLUMNS_V11 rather than the V10 set used by several sibling accessors. The
 * overrides return no indices and no triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOCategory;
import com.galderel.android.entities.dtoData.DTOCategoryData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOCategorySqlAccessor extends SqlAccessorBase<DTOCategory> {
    private static final String TAG = DTOCategorySqlAccessor.class.getSimpleName();

    // Columns
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // validFrom and validTo are long columns, and each is paired with an integer time-zone
        // column. If a factory call throws NoSuchFieldException, the remaining columns are not
        // added and the error is only logged.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("active", DTOCategoryData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOCategoryData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOCategoryData.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("validFrom", DTOCategoryData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("validFromTimeZone", DTOCategoryData.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("validTo", DTOCategoryData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("validToTimeZone", DTOCategoryData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    /**
     * Returns the shared static list itself, so all callers work on one instance.
     */
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    /**
     * No index is declared for this table; the shared empty constant is returned for any clazz.
     */
    @Override
    public List<DBIndex> getIndices(Class<DTOCategory> clazz) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

/*
 * Declares the SQL table layout for mileage-type records. A static block builds one shared column
 * list when the class is first loaded: the regular V5 columns, then four string columns bound to
 * fields of DTOMileageTypeData. The accessor returns that list unchanged, and it declares no
 * indices and no triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOMileageType;
import com.galderel.android.entities.dtoData.DTOMileageTypeData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOMileageTypeSqlAccessor extends SqlAccessorBase<DTOMileageType> {

    private static final String TAG;
    /**
     * Filled once in the static block and never rebuilt, so every instance of this accessor shares
     * the same list.
     */
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        TAG = "DTOMileageTypeSqlAccessor";
        COLUMNS = new ArrayList<>();

        try {
            // The shared V5 columns come first, and the four type-specific columns follow in the
            // order added.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOMileageTypeData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOMileageTypeData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectId", DTOMileageTypeData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOMileageTypeData.class));
        } catch (NoSuchFieldException e) {
            // A name with no matching field on the data class stops the block at that call. The
            // error is only logged, so COLUMNS keeps whatever columns were added before the
            // failure.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the static list itself rather than a copy.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOMileageType> type) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

/*
 * Declares the SQL table layout for payment-type records. A static block builds one shared column
 * list when the class is first loaded: the regular V10 columns, then string columns for
 * businessPartnerType, code, name and type from DTOPaymentTypeData. The accessor returns that list
 * unchanged, and it declares no indices and no triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOPaymentType;
import com.galderel.android.entities.dtoData.DTOPaymentTypeData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOPaymentTypeSqlAccessor extends SqlAccessorBase<DTOPaymentType> {

    private static final String TAG;
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        TAG = "DTOPaymentTypeSqlAccessor";
        COLUMNS = new ArrayList<>();
        try {
            // Starts from the V10 set of regular columns, unlike the V5-based accessors beside it.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("businessPartnerType", DTOPaymentTypeData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOPaymentTypeData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOPaymentTypeData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("type", DTOPaymentTypeData.class));
        } catch (NoSuchFieldException e) {
            // A missing field ends the block at that call. COLUMNS keeps the columns added so far,
            // and the error is only logged.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the static list itself, not a copy.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOPaymentType> type) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

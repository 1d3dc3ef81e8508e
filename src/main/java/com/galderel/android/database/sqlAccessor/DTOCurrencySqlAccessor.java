/*
 * Declares the SQL column layout for currency records: the regular V5 columns, then code, ISO
 * code, name, rounding type and a decimals count, built once in a static initializer. No indices
 * or triggers are declared, so both of those getters return the shared empty lists from the
 * accessor interface.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOCurrency;
import com.galderel.android.entities.dtoData.DTOCurrencyData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

import static com.galderel.android.database.columns.DBColumnUtils.createDBIntegerColumn;
import static com.galderel.android.database.columns.DBColumnUtils.createDBStringColumn;

public class DTOCurrencySqlAccessor extends SqlAccessorBase<DTOCurrency> {

    private static final String TAG = "DTOCurrencySqlAccessor";

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // A NoSuchFieldException from any create call is only logged, which leaves COLUMNS with
        // the columns added before the failing field.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(createDBStringColumn("code", DTOCurrencyData.class));
            COLUMNS.add(createDBStringColumn("isoCode", DTOCurrencyData.class));
            COLUMNS.add(createDBStringColumn("name", DTOCurrencyData.class));
            COLUMNS.add(createDBStringColumn("roundingType", DTOCurrencyData.class));
            // The only integer column; every other added field is text.
            COLUMNS.add(createDBIntegerColumn("decimals", DTOCurrencyData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOCurrency> c) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repo) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}

/*
 * Declares the SQL table layout for price-list records. A static block builds one shared column
 * list when the class is first loaded: the regular V10 columns, a code string column, and a
 * translatable name column from DTOPriceListData. The accessor returns that list unchanged, and it
 * declares no indices or triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dtoData.DTOPriceListData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOPriceListSqlAccessor extends SqlAccessorBase<DTOPriceList> {

    private static final String TAG;
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        TAG = "DTOPriceListSqlAccessor";
        COLUMNS = new ArrayList<>();

        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code",
                    DTOPriceListData.class));
            // name uses a translatable string column, while code uses a plain string column.
            COLUMNS.add(DBColumnUtils.createDBTranslatableStringColumn("name",
                    DTOPriceListData.class));
        } catch (NoSuchFieldException e) {
            // A missing field leaves COLUMNS with only the columns added before the failing call;
            // the error is logged, not rethrown.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the shared static list itself.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOPriceList> type) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

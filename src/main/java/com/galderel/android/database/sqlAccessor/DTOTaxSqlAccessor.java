/*
 * Declares the table layout for DTOTax. A static initializer fills one shared column list from the
 * V5 regular columns plus fields of DTOTaxData, and getColumns returns that list to every
 * instance. No indices or triggers are declared, and both of those methods return shared empty
 * constants.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.data.Rate;
import com.galderel.android.entities.dto.DTOTax;
import com.galderel.android.entities.dtoData.DTOTaxData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOTaxSqlAccessor extends SqlAccessorBase<DTOTax> {

    private static final String TAG = DTOTaxSqlAccessor.class.getSimpleName();

    /**
     * Built once at class load; if a NoSuchFieldException stops the static block, the list keeps
     * only the columns added before the failure.
     */
    @NonNull
    private static final ArrayList<DBColumn> COLUMNS;

    public DTOTaxSqlAccessor() {
        super();
    }

    @NonNull
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @NonNull
    @Override
    public List<DBIndex> getIndices(Class<DTOTax> c) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    static {
        COLUMNS = new ArrayList<>();

        // No column object is kept in a local here, since nothing later in the block reuses one
        // for an index; the rates column is built from Rate entries.
        try {
            // regular columns
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);

            // string columns
            COLUMNS.add(DBColumnUtils.createDBStringColumn("category", DTOTaxData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOTaxData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOTaxData.class));

            // inlines columns
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("rates", DTOTaxData.class, Rate.class));
        } catch (NoSuchFieldException e) {
            // The failure is only logged, so the accessor stays usable with whatever columns were
            // added.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }
}

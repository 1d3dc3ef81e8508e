/*
 * Declares the SQL table layout for payment-term records. A static block builds one shared column
 * list when the class is first loaded: the regular V5 columns, code and name string columns, and a
 * to-one column linking the priceList field to DTOPriceList records. The accessor returns that
 * list unchanged and declares no indices or triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOPaymentTerm;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dtoData.DTOPaymentTermData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOPaymentTermSqlAccessor extends SqlAccessorBase<DTOPaymentTerm> {
    private static final String TAG;
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        TAG = "DTOPaymentTermSqlAccessor";
        COLUMNS = new ArrayList<>();

        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code",
                    DTOPaymentTermData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name",
                    DTOPaymentTermData.class));
            // A to-one column stores a reference to a single DTOPriceList instead of embedding its
            // data.
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("priceList",
                    DTOPaymentTermData.class, DTOPriceList.class));
        } catch (NoSuchFieldException e) {
            // If a field is missing, COLUMNS keeps only the columns added before the failing call;
            // the error is logged and loading goes on.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the shared static list itself.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOPaymentTerm> type) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

/*
 * Maps expense records onto a database table for the SQL repository. A static initializer builds
 * one shared column list and one shared index list, and the three overrides return those lists or
 * a shared empty trigger list. The column list starts with the common base set and then adds one
 * column per named field, in the order written. Each column names the class that owns its field,
 * so owners here vary between DTOEmmeInstance, DTOBaseExpense and DTOExpenseData.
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
import com.galderel.android.entities.dto.DTOBaseExpense;
import com.galderel.android.entities.dto.DTOEmmeInstance;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOExpenseType;
import com.galderel.android.entities.dto.DTOTax;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOExpenseData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOExpenseSqlAccessor extends SqlAccessorBase<DTOExpense> {

    private static final String TAG = DTOExpenseSqlAccessor.class.getSimpleName();
    /**
     * Filled once at class load and returned as this same instance on every getColumns call, so a
     * change made through a returned list is seen by all later callers.
     */
    private static final ArrayList<DBColumn> COLUMNS;
    private static final ArrayList<DBIndex> INDICES;

    static {
        COLUMNS = new ArrayList<>();
        INDICES = new ArrayList<>();

        // The column factories throw NoSuchFieldException when a named field cannot be found on
        // the given class. The catch logs it and ends the block, so COLUMNS keeps only the columns
        // added before the failing line and INDICES stays empty.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("chargeOption", DTOEmmeInstance.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOBaseExpense.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("date", DTOBaseExpense.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("dateTimeTimeZone", DTOBaseExpense.class));
            COLUMNS.add(DBColumnUtils.createDBInlineSingleColumn("externalAmount", DTOExpenseData.class, SyncMonetary.class));
            COLUMNS.add(DBColumnUtils.createDBInlineSingleColumn("internalAmount", DTOExpenseData.class, SyncMonetary.class));
            // Kept in a local so the index below is built over this same column instance.
            DBStringColumn orderProduct = DBColumnUtils.createDBStringColumn("objectId", DTOBaseExpense.class);
            COLUMNS.add(orderProduct);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOBaseExpense.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOBaseExpense.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("type", DTOExpenseData.class, DTOExpenseType.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("tax", DTOExpenseData.class, DTOTax.class));

            // The single index covers only the objectId column and is added after every column, so
            // it exists only when all columns were created.
            INDICES.add(DBIndex.createColumnIndexs(DTOExpense.class, orderProduct));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOExpense> dtoClass) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        // No triggers to do
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

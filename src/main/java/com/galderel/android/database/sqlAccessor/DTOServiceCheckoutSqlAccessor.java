/*
 * Builds the SQL table layout for DTOServiceCheckout. The static initializer starts from
 * DBColumn.REGULAR_COLUMNS_V10 and adds an activities column tied to DTOActivity, an email address
 * string, an email-sent flag and a group-checkout flag. It then puts one index on the
 * group-checkout column. getColumns and getIndices hand out these shared lists, and no triggers
 * are declared.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBBooleanColumn;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOServiceCheckout;
import com.galderel.android.entities.dtoData.DTOServiceCheckoutData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOServiceCheckoutSqlAccessor extends SqlAccessorBase<DTOServiceCheckout> {

    private static final String TAG = DTOServiceCheckoutSqlAccessor.class.getSimpleName();
    private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private final static List<DBIndex> INDICES = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("activities", DTOServiceCheckoutData.class, DTOActivity.class, true));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("emailAddress", DTOServiceCheckoutData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("emailSent", DTOServiceCheckoutData.class));
            // The group-checkout column is kept in a local, so the very instance placed in COLUMNS
            // is also the one indexed below.
            DBBooleanColumn groupCheckoutColumn = DBColumnUtils.createDBBooleanColumn("groupCheckout", DTOServiceCheckoutData.class);
            COLUMNS.add(groupCheckoutColumn);

            // The index is created only after every column has succeeded. A NoSuchFieldException
            // on any earlier call skips this step, leaving INDICES empty while COLUMNS holds
            // whatever was added before the failure.
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCheckout.class, groupCheckoutColumn));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOServiceCheckout> dtoClass) {
        // Returns the mutable static list, not a copy.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}

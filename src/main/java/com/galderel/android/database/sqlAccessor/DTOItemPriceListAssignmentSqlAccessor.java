/*
 * Describes how item price list assignment records are stored for the SQL layer. A static block
 * runs once when the class loads and builds a column list and an index list. The three overrides
 * then return those same lists to every SqlAccessorBase caller. The columns are the
 * REGULAR_COLUMNS_V5 set followed by the item, price and priceList fields of
 * DTOItemPriceListAssignmentData.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOItemPriceListAssignment;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOItemPriceListAssignmentData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOItemPriceListAssignmentSqlAccessor extends SqlAccessorBase<DTOItemPriceListAssignment> {
    private static final String TAG = DTOItemPriceListAssignmentSqlAccessor.class.getSimpleName();

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);

            // DTOItemPriceListAssignmentData table
            final DBTOneColumn itemColumn = DBColumnUtils.createDBTOneColumn("item", DTOItemPriceListAssignmentData.class, DTOItem.class);
            // The item column is kept in a local so that the index entry below uses the very
            // object stored in COLUMNS.
            COLUMNS.add(itemColumn);
            COLUMNS.add(DBColumnUtils.createDBInlineSingleColumn("price", DTOItemPriceListAssignmentData.class, SyncMonetary.class));
            final DBTOneColumn priceListColumn = DBColumnUtils.createDBTOneColumn("priceList", DTOItemPriceListAssignmentData.class, DTOPriceList.class);
            COLUMNS.add(priceListColumn);

            // This is one index entry with item first and priceList second, built from the two
            // column objects added above.
            INDICES.add(DBIndex.createColumnIndexs(DTOItemPriceListAssignment.class, itemColumn, priceListColumn));
        } catch (NoSuchFieldException e) {
            // This runs when a factory call cannot find its named field on the given class. The
            // error is only logged, so the lists keep the entries added before the failing call
            // and class loading goes on.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the static list itself, which every instance shares, so a caller that changes it
        // changes the layout seen by all.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOItemPriceListAssignment> aDTOClazz) {
        // The class argument is ignored, and every call gets the same INDICES list.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository localRepository) {
        // No triggers are built here; the shared trigger constant from ISqlAccessor is returned
        // whatever repository is passed.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

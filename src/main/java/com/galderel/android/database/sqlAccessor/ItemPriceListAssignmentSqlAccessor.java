/*
 * Defines the SQL layout of ItemPriceListAssignment inline rows. The columns are an id declared on
 * Persistent, a decimal price amount, a currency string, a to-one reference to DTOPriceList and
 * nested inline UDF values, with an index on the price-list reference. The static lists are filled
 * once when the class loads. The getters hand those same instances to InlineBaseSqlAccessor.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dto.inlines.ItemPriceListAssignment;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

@Deprecated
public class ItemPriceListAssignmentSqlAccessor extends InlineBaseSqlAccessor<ItemPriceListAssignment> {

    private final static String TAG = ItemPriceListAssignmentSqlAccessor.class.getSimpleName();

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        // If any column factory throws, the error is only logged. The lists then keep whatever was
        // added before the failure, and the accessor serves that partial layout.
        try {
            COLUMNS.add(DBColumnUtils.createDBStringColumn("id", Persistent.class, false, false, true));
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("priceAmount", ItemPriceListAssignment.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("priceCurrency", ItemPriceListAssignment.class));
            // The to-one column is held in a local so the same instance is both added as a column
            // and used as the key of the index below.
            DBTOneColumn priceListColumn = DBColumnUtils.createDBTOneColumn("priceList", ItemPriceListAssignment.class, DTOPriceList.class);
            COLUMNS.add(priceListColumn);
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("udfValues", ItemPriceListAssignment.class, UdfValue.class));
            INDICES.add(DBIndex.createColumnIndexs(ItemPriceListAssignment.class, priceListColumn));
        } catch (Exception e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    protected List<DBIndex> getIndices() {
        return INDICES;
    }

    @Override
    protected Class<? extends InlinePersistent> getObjectClass() {
        return ItemPriceListAssignment.class;
    }

    @Override
    protected ArrayList<DBColumn> getInlineColumns() {
        return COLUMNS;
    }
}

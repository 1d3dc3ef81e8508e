/*
 * Maps sales orders to their table through the shared sales logic of BaseSalesSqlAccessor, feeding
 * it the order's item field and entity classes. The constructor first registers full-text triggers
 * built from the inherited search columns, then fills this instance's own column list. getIndices
 * extends the inherited index list with base sales, sync-object and sync-plus-status indexes.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.entities.data.SalesOrderItem;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dtoData.DTOSalesOrderData;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOSalesOrderSqlAccessor extends BaseSalesSqlAccessor<DTOSalesOrder> {

    private static final String TAG = DTOSalesOrderSqlAccessor.class.getSimpleName();
    private static final Class<DTOSalesOrder> DTO_CLASS = DTOSalesOrder.class;
    private static final Class<DTOSalesOrderData> DTO_DATA_CLASS = DTOSalesOrderData.class;

    /**
     * Per instance, unlike the static lists of other accessors; empty until initColumns runs in
     * the constructor.
     */
    private final ArrayList<DBColumn> columns = new ArrayList<>();

    public DTOSalesOrderSqlAccessor() {
        setFullTextSearchTriggers(FullTextSearchStmtBuilder.Companion.getTriggersForDTO(DTO_CLASS, getFullTextSearchColumns()));
        initColumns();
    }

    private void initColumns() {
        try {
            addBaseSalesColumns(columns, "salesOrderItems", DTO_DATA_CLASS, SalesOrderItem.class);

        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return columns;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOSalesOrder> dtoClass) {
        // The list from super is the one returned, after the add calls below have run; dtoClass
        // goes only to super, while the helpers get DTO_CLASS.
        final List<DBIndex> indices = super.getIndices(dtoClass);

        try {
            Class clazz = DTO_CLASS;
            addBaseSalesIndexes(clazz);
            // Only the sales order accessor adds this composite index over the sync and status
            // columns.
            addToIndex(DBIndex.createColumnIndexs(clazz, getSyncColumn(), getStatusColumn()));
            addSyncObjectIndexes(clazz);
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create indices", e);
        }

        return indices;
    }
}

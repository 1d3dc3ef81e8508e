/*
 * Builds the purchase order schema on top of BaseSalesSqlAccessor. Each instance first computes
 * its full-text search triggers, then fills its own column list. That list starts with the shared
 * sales columns, followed by document date, tax date, cancel, unit and object fields. Index
 * building starts from the inherited indices, then runs the sales and sync-object index helpers
 * for the purchase order class.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.entities.data.PurchaseOrderItem;
import com.galderel.android.entities.dto.DTOPurchaseOrder;
import com.galderel.android.entities.dtoData.DTOPurchaseOrderData;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOPurchaseOrderSqlAccessor extends BaseSalesSqlAccessor<DTOPurchaseOrder> {

    private static final String TAG = "DTOPurchaseOrderSqlAccessor";
    /**
     * An instance field rather than a static list, so each new accessor fills its own copy in the
     * constructor.
     */
    private final ArrayList<DBColumn> columns = new ArrayList<>();
    private static final Class<DTOPurchaseOrder> DTO_CLASS = DTOPurchaseOrder.class;
    private static final Class<DTOPurchaseOrderData> DTO_DATA_CLASS = DTOPurchaseOrderData.class;


    public DTOPurchaseOrderSqlAccessor() {
        // The triggers come from the inherited getFullTextSearchColumns. They are set before
        // initColumns runs, so they do not depend on this class's columns list.
        setFullTextSearchTriggers(FullTextSearchStmtBuilder.Companion.getTriggersForDTO(
                DTOPurchaseOrder.class,
                getFullTextSearchColumns()
        ));
        initColumns();
    }

    private void initColumns() {
        try {
            // The base sales columns go in first, with purchaseOrderItems as the item field of
            // type PurchaseOrderItem.
            addBaseSalesColumns(columns, "purchaseOrderItems", DTO_DATA_CLASS, PurchaseOrderItem.class);
            columns.add(DBColumnUtils.createDBLongColumn("documentDate", DTO_DATA_CLASS));
            columns.add(DBColumnUtils.createDBIntegerColumn("documentDateTimeZone", DTO_DATA_CLASS));
            columns.add(DBColumnUtils.createDBLongColumn("taxDate", DTO_DATA_CLASS));
            columns.add(DBColumnUtils.createDBIntegerColumn("taxDateTimeZone", DTO_DATA_CLASS));
            columns.add(DBColumnUtils.createDBBooleanColumn("cancelled", DTO_DATA_CLASS));
            columns.add(DBColumnUtils.createDBStringColumn("unitOfMeasure", DTO_DATA_CLASS));
            columns.add(DBColumnUtils.createDBStringColumn("objectId", DTO_DATA_CLASS));
            columns.add(DBColumnUtils.createDBStringColumn("objectType", DTO_DATA_CLASS));
        } catch (NoSuchFieldException e) {
            // A missing field leaves every column after it out of the list, and the constructor
            // still completes.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return columns;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOPurchaseOrder> dtoClass) {
        // The returned list is the one from the superclass. The two helper calls run afterwards,
        // and a NoSuchFieldException from either is logged while the list is still returned.
        List<DBIndex> indices = super.getIndices(dtoClass);
        try {
            addBaseSalesIndexes(DTO_CLASS);
            addSyncObjectIndexes(DTO_CLASS);
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create indices", e);
        }
        return indices;
    }
}

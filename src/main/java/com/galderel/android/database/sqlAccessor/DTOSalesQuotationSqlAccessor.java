/*
 * Maps sales quotations to their table through BaseSalesSqlAccessor, in the same way as sales
 * orders. The constructor registers full-text triggers from the inherited search columns and then
 * fills this instance's column list. getIndices adds the base sales and sync-object indexes to the
 * inherited list.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.entities.data.SalesQuotationItem;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dtoData.DTOSalesQuotationData;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOSalesQuotationSqlAccessor extends BaseSalesSqlAccessor<DTOSalesQuotation> {

    private static final String TAG = DTOSalesQuotationSqlAccessor.class.getSimpleName();
    private static final Class<DTOSalesQuotation> DTO_CLASS = DTOSalesQuotation.class;
    private static final Class<DTOSalesQuotationData> DTO_DATA_CLASS = DTOSalesQuotationData.class;

    /**
     * Per instance and empty until initColumns runs in the constructor.
     */
    private final ArrayList<DBColumn> columns = new ArrayList<>();

    public DTOSalesQuotationSqlAccessor() {
        setFullTextSearchTriggers(FullTextSearchStmtBuilder.Companion.getTriggersForDTO(DTO_CLASS, getFullTextSearchColumns()));
        initColumns();
    }

    private void initColumns() {
        try {
            // Columns differ from sales orders only in these arguments: the salesQuotationItems
            // field, the quotation data class and SalesQuotationItem.
            addBaseSalesColumns(columns, "salesQuotationItems", DTO_DATA_CLASS, SalesQuotationItem.class);

        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return columns;
    }

    @Override
    public List<DBIndex> getIndices(Class dtoClass) {
        final List<DBIndex> indices = super.getIndices(dtoClass);

        try {
            Class clazz = DTO_CLASS;
            // Unlike sales orders, no sync-plus-status composite index is added between these two
            // calls.
            addBaseSalesIndexes(clazz);

            addSyncObjectIndexes(clazz);
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create indices", e);
        }

        return indices;
    }
}

/*
 * Extends the shared sale-item column layout with a to-one salesQuotation link, so sales order
 * item rows carry a reference to a quotation DTO.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.entities.data.SalesOrderItem;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.extensions.AnyExtensions;

import java.util.ArrayList;

import utilities.Trace;

public class SalesOrderItemSqlAccessor extends BaseSaleItemSqlAccessor {

    @Override
    protected ArrayList<DBColumn> getInlineColumns() {
        // The extra column is appended after the inherited ones, so it comes last in the layout;
        // if creating it fails, the failure is logged and the inherited columns are returned.
        ArrayList<DBColumn> columns = super.getInlineColumns();
        try {
            columns.add(DBColumnUtils.createDBTOneColumn("salesQuotation", SalesOrderItem.class, DTOSalesQuotation.class));
        } catch (Exception e) {
            Trace.e(AnyExtensions.getTAG(this), "Failed to create columns", e);
        }
        return columns;
    }

    @Override
    protected Class<? extends InlinePersistent> getObjectClass() {
        return SalesOrderItem.class;
    }
}

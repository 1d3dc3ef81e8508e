/*
 * Describes how the fields of a sale line item are mapped to columns when the item is stored
 * inline inside another record. Each call builds a new list, so one caller's changes never affect
 * another's. Every column is found by the name of a field on the class given; if a lookup fails,
 * the exception is logged and the list is returned with only the columns added before the failure.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dto.inlines.SyncMonetary;

import java.util.ArrayList;

import utilities.Trace;

abstract class BaseSaleItemSqlAccessor extends InlineBaseSqlAccessor<BaseSaleItem> {
    private static final String TAG = BaseSaleItemSqlAccessor.class.getSimpleName();

    @Override
    protected ArrayList<DBColumn> getInlineColumns() {
        // A new list is built on every call instead of being cached in a static field, so callers
        // may change the returned list.
        ArrayList<DBColumn> columns = new ArrayList<>();
        try {
            // The id field is looked up on Persistent rather than on BaseSaleItem, since the
            // lookup uses the class that declares the field.
            columns.add(DBColumnUtils.createDBStringColumn("id", Persistent.class, true, true, true));
            columns.add(DBColumnUtils.createDBDecimalColumn("discount", BaseSaleItem.class));
            columns.add(DBColumnUtils.createDBTOneColumn("item", BaseSaleItem.class, DTOItem.class));
            columns.add(DBColumnUtils.createDBStringColumn("itemName", BaseSaleItem.class));
            columns.add(DBColumnUtils.createDBIntegerColumn("ordinal", BaseSaleItem.class));
            columns.add(DBColumnUtils.createDBDecimalColumn("quantity", BaseSaleItem.class));
            // Tax and unitPrice are each stored as a single inline SyncMonetary value, while
            // udfValues below is a list of inline UdfValue entries.
            columns.add(DBColumnUtils.createDBInlineSingleColumn("tax", BaseSaleItem.class, SyncMonetary.class));
            columns.add(DBColumnUtils.createDBStringColumn("taxDescription", BaseSaleItem.class));
            columns.add(DBColumnUtils.createDBInlinesColumn("udfValues", BaseSaleItem.class, UdfValue.class));
            columns.add(DBColumnUtils.createDBInlineSingleColumn("unitPrice", BaseSaleItem.class, SyncMonetary.class));
            columns.add(DBColumnUtils.createDBTOneColumn("usage", BaseSaleItem.class, DTOUsage.class));
            columns.add(DBColumnUtils.createDBTOneColumn("warehouse", BaseSaleItem.class, DTOWarehouse.class));
        } catch (NoSuchFieldException e) {
            // A failing lookup stops the remaining adds, so for example a bad "quantity" name
            // leaves only the first five columns in the returned list.
            Trace.e(TAG, "Failed to create columns", e);
        }
        return columns;
    }
}

/*
 * Maps sales quotation items through the shared sale-item accessor, overriding only the entity
 * class it reports.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.entities.data.SalesQuotationItem;

public class SalesQuotationItemSqlAccessor extends BaseSaleItemSqlAccessor {

    @Override
    protected Class<? extends InlinePersistent> getObjectClass() {
        return SalesQuotationItem.class;
    }
}

/*
 * Reuses the shared sale-item accessor for purchase order items, overriding only the entity class
 * it reports.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.entities.data.PurchaseOrderItem;

public class PurchaseOrderItemSqlAccessor extends BaseSaleItemSqlAccessor {

    @Override
    protected Class<? extends InlinePersistent> getObjectClass() {
        return PurchaseOrderItem.class;
    }
}

/*
 * Maps invoice and document draft items through the shared sale-item accessor, changing only the
 * entity class it reports.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.entities.data.InvoiceAndDocumentDraftItem;

public class InvoiceAndDocumentDraftItemSqlAccessor extends BaseSaleItemSqlAccessor {

    @Override
    protected Class<? extends InlinePersistent> getObjectClass() {
        return InvoiceAndDocumentDraftItem.class;
    }
}

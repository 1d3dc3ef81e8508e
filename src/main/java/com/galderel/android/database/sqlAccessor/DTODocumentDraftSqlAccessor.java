/*
 * Describes the SQL table layout for document drafts and the indices built over it. The static
 * block starts from REGULAR_COLUMNS_V10 and adds the sales fields, most of them looked up on
 * DTOBaseSales and only documentDraftItems on DTODocumentDraftData. It keeps handles to the
 * columns it later indexes. Both COLUMNS and INDICES are filled once at class load and returned as
 * they are by the getters, and triggers are always the shared empty list.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBLongColumn;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.data.InvoiceAndDocumentDraftItem;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTODocumentDraft;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTODocumentDraftData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTODocumentDraftSqlAccessor extends SqlAccessorBase<DTODocumentDraft> {

    private static final String TAG = DTODocumentDraftSqlAccessor.class.getSimpleName();
    /**
     * The order of the adds below is the order of the list handed to the base accessor, with the
     * V10 base columns always first.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        // A NoSuchFieldException from any factory call is only logged, so both lists stop at the
        // last call that succeeded. Because every index is added after every column, a failure
        // among the column calls leaves INDICES empty.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            // Columns that an index uses again are kept in locals, since each index must be built
            // from the same column object that was added to COLUMNS; the rest are added inline.
            DBTOneColumn billingAddressColumn = DBColumnUtils.createDBTOneColumn("billingAddress", DTOBaseSales.class, DTOAddress.class);
            COLUMNS.add(billingAddressColumn);
            DBTOneColumn businessPartnerColumn = DBColumnUtils.createDBTOneColumn("businessPartner", DTOBaseSales.class, DTOBusinessPartner.class);
            COLUMNS.add(businessPartnerColumn);
            DBStringColumn codeColumn = DBColumnUtils.createDBStringColumn("code", DTOBaseSales.class);
            COLUMNS.add(codeColumn);
            DBTOneColumn contactColumn = DBColumnUtils.createDBTOneColumn("contact", DTOBaseSales.class, DTOContact.class);
            COLUMNS.add(contactColumn);
            DBLongColumn deliveryDateColumn = DBColumnUtils.createDBLongColumn("deliveryDate", DTOBaseSales.class);
            COLUMNS.add(deliveryDateColumn);
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("deliveryDateTimeZone", DTOBaseSales.class));
            // documentDraftItems is the one column looked up on DTODocumentDraftData rather than
            // DTOBaseSales, and it is built as an inline-multiple column of
            // InvoiceAndDocumentDraftItem.
            COLUMNS.add(DBColumnUtils.createDBInlineMultipleColumn("documentDraftItems", DTODocumentDraftData.class, InvoiceAndDocumentDraftItem.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("documentOrigin", DTOBaseSales.class));
            // expenses, tax, totalAmountGross and totalAmountNet are each built as an
            // inline-single column of SyncMonetary.
            COLUMNS.add(DBColumnUtils.createDBInlineSingleColumn("expenses", DTOBaseSales.class, SyncMonetary.class));
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("overallDiscount", DTOBaseSales.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("paymentTermCode", DTOBaseSales.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("paymentTermName", DTOBaseSales.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("paymentTypeCode", DTOBaseSales.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("paymentTypeName", DTOBaseSales.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("refNo", DTOBaseSales.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOBaseSales.class));
            DBTOneColumn salesPersonColumn = DBColumnUtils.createDBTOneColumn("salesPerson", DTOBaseSales.class, DTOPerson.class);
            COLUMNS.add(salesPersonColumn);
            DBTOneColumn shippingAddressColumn = DBColumnUtils.createDBTOneColumn("shippingAddress", DTOBaseSales.class, DTOAddress.class);
            COLUMNS.add(shippingAddressColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("shippingTypeCode", DTOBaseSales.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("shippingTypeName", DTOBaseSales.class));
            DBStringColumn statusColumn = DBColumnUtils.createDBStringColumn("status", DTOBaseSales.class);
            COLUMNS.add(statusColumn);
            COLUMNS.add(DBColumnUtils.createDBInlineSingleColumn("tax", DTOBaseSales.class, SyncMonetary.class));
            COLUMNS.add(DBColumnUtils.createDBInlineSingleColumn("totalAmountGross", DTOBaseSales.class, SyncMonetary.class));
            COLUMNS.add(DBColumnUtils.createDBInlineSingleColumn("totalAmountNet", DTOBaseSales.class, SyncMonetary.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("usage", DTOBaseSales.class, DTOUsage.class));

            // The isSynchronized column is created here only to be indexed, from the field on
            // DTOSyncObject, and this block does not add it to COLUMNS.
            INDICES.add(DBIndex.createColumnIndexs(DTODocumentDraft.class, DBColumnUtils.createDBBooleanColumn("isSynchronized", DTOSyncObject.class)));
            // This composite index has deliveryDate leading and code second, and the single-column
            // deliveryDate index on the next line is declared separately.
            INDICES.add(DBIndex.createColumnIndexs(DTODocumentDraft.class, deliveryDateColumn, codeColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTODocumentDraft.class, deliveryDateColumn));
            // Single-column indices follow for each of the five reference columns kept above, with
            // status last.
            INDICES.add(DBIndex.createColumnIndexs(DTODocumentDraft.class, billingAddressColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTODocumentDraft.class, salesPersonColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTODocumentDraft.class, shippingAddressColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTODocumentDraft.class, contactColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTODocumentDraft.class, businessPartnerColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTODocumentDraft.class, statusColumn));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // This is the same list the static block filled, so callers get the shared instance, not a
        // copy.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTODocumentDraft> tableClass) {
        // Returns the shared static list, not a copy. It is empty when a column lookup failed.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}

/*
 * Defines how invoices are stored in SQL. A static block builds the columns, the indices and the
 * full-text search setup once, when the class loads. Most columns are bound to fields of the
 * shared sales base class; the item list and the due date come from the invoice data class. Search
 * covers the invoice code and reference number, plus the columns of the linked business partner
 * that the business-partner accessor exposes. Search is set up only if code, refNo and
 * businessPartner were all built.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBLongColumn;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.FullTextSearchColumns;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.database.itf.SqlFullTextSearch;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.entities.data.InvoiceAndDocumentDraftItem;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOInvoice;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOInvoiceData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import utilities.Trace;

public class DTOInvoiceSqlAccessor extends SqlAccessorBase<DTOInvoice> implements SqlFullTextSearch {

    private static final String TAG = "DTOInvoiceSqlAccessor";
    /**
     * Shared by every instance and returned as is by getColumns, so any change a caller makes is
     * seen by all callers.
     */
    private static final ArrayList<DBColumn> COLUMNS;
    private static final ArrayList<DBIndex> INDICES;
    /**
     * Null when any of the three columns needed for search could not be built; otherwise the
     * search configuration.
     */
    private static FullTextSearchColumns SEARCH_COLUMNS;
    private static List<DBTrigger> SEARCH_UPDATE_TRIGGER;

    static {
        COLUMNS = new ArrayList<>();
        INDICES = new ArrayList<>();
        // These three are declared outside the try because the search setup after the catch needs
        // them. Each stays null if a lookup fails before its assignment.
        DBStringColumn codeColumn = null;
        DBStringColumn refNoColumn = null;
        DBTOneColumn businessPartnerColumn = null;

        try {
            // Uses the version-10 base column set, then adds the sales and invoice fields in the
            // order below.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            // Several to-one columns are kept in locals because each also gets its own index
            // further down.
            DBTOneColumn billingAddressColumn = DBColumnUtils.createDBTOneColumn("billingAddress", DTOBaseSales.class,
                    DTOAddress.class);
            COLUMNS.add(billingAddressColumn);
            businessPartnerColumn = DBColumnUtils.createDBTOneColumn("businessPartner", DTOBaseSales.class,
                    DTOBusinessPartner.class);
            COLUMNS.add(businessPartnerColumn);
            codeColumn = DBColumnUtils.createDBStringColumn("code", DTOBaseSales.class);
            COLUMNS.add(codeColumn);
            DBTOneColumn contactColumn = DBColumnUtils.createDBTOneColumn("contact", DTOBaseSales.class,
                    DTOContact.class);
            COLUMNS.add(contactColumn);
            // The delivery date is indexed alone and also together with the code.
            DBLongColumn deliveryDateColumn = DBColumnUtils.createDBLongColumn("deliveryDate", DTOBaseSales.class);
            COLUMNS.add(deliveryDateColumn);
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("deliveryDateTimeZone", DTOBaseSales.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("documentOrigin", DTOBaseSales.class));
            // An inline multiple column storing the invoice's item list inside this row. It is
            // bound to the invoice data class rather than the sales base class.
            COLUMNS.add(DBColumnUtils.createDBInlineMultipleColumn("invoiceItems", DTOInvoiceData.class, InvoiceAndDocumentDraftItem.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("dueDateTime", DTOInvoiceData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("dueDateTimeTimeZone", DTOInvoiceData.class));
            // Monetary amounts (expenses, tax, gross and net totals) are stored as inline single
            // columns of the monetary type.
            COLUMNS.add(DBColumnUtils.createDBInlineSingleColumn("expenses", DTOBaseSales.class, SyncMonetary.class));
            // Discount is stored as a decimal column.
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("overallDiscount", DTOBaseSales.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("paymentTermCode", DTOBaseSales.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("paymentTermName", DTOBaseSales.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("paymentTypeCode", DTOBaseSales.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("paymentTypeName", DTOBaseSales.class));
            refNoColumn = DBColumnUtils.createDBStringColumn("refNo", DTOBaseSales.class);
            COLUMNS.add(refNoColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOBaseSales.class));
            DBTOneColumn salesPersonColumn = DBColumnUtils.createDBTOneColumn("salesPerson", DTOBaseSales.class,
                    DTOPerson.class);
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


            // This isSynchronized column is built from the sync base class only to define the
            // index and is not added to COLUMNS here.
            INDICES.add(DBIndex.createColumnIndexs(DTOInvoice.class, DBColumnUtils.createDBBooleanColumn("isSynchronized",
                    DTOSyncObject.class)));
            // A composite index on delivery date, then code. It can serve lookups that filter on
            // delivery date and then on code.
            INDICES.add(DBIndex.createColumnIndexs(DTOInvoice.class, deliveryDateColumn, codeColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOInvoice.class, deliveryDateColumn));
            // Each reference column and the status column gets its own single-column index.
            INDICES.add(DBIndex.createColumnIndexs(DTOInvoice.class, billingAddressColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOInvoice.class, salesPersonColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOInvoice.class, shippingAddressColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOInvoice.class, contactColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOInvoice.class, businessPartnerColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOInvoice.class, statusColumn));
        } catch (NoSuchFieldException e) {
            // Logged and not rethrown. COLUMNS and INDICES keep only what was added before the
            // failing lookup.
            Trace.e(TAG, "Failed to create columns", e);
        }
        // All three locals must be non-null. For example, if the "refNo" lookup fails, refNoColumn
        // stays null and search is disabled even though code and businessPartner were built.
        if (codeColumn != null && refNoColumn != null && businessPartnerColumn != null) {
            // Calling the static method of the business-partner accessor also triggers that
            // class's initialization, if it has not happened yet.
            SEARCH_COLUMNS = FullTextSearchStmtBuilder.Companion.createFullTextSearchColumnsForOneExternalColumn(
                    Arrays.asList(codeColumn, refNoColumn), businessPartnerColumn,
                    DTOBusinessPartnerSqlAccessor.getExternalColumnsForFullTextSearch());
            // The update triggers are derived from the combined search columns for the invoice
            // table.
            SEARCH_UPDATE_TRIGGER = FullTextSearchStmtBuilder.Companion.getTriggersForDTO(DTOInvoice.class, SEARCH_COLUMNS);
        } else {
            SEARCH_COLUMNS = null;
            SEARCH_UPDATE_TRIGGER = null;
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOInvoice> aClass) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        // No regular triggers. The full-text update triggers come from getFullTextSearchTriggers.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    @Nullable
    @Override
    public FullTextSearchColumns getFullTextSearchColumns() {
        return SEARCH_COLUMNS;
    }

    @NotNull
    @Override
    public List<DBTrigger> getFullTextSearchTriggers() {
        // Returns a read-only view of the shared trigger list.
        return Collections.unmodifiableList(SEARCH_UPDATE_TRIGGER);
    }
}

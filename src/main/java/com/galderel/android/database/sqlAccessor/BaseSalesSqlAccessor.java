/*
 * Provides the shared table layout and indexes for sales documents whose line items are a
 * BaseSaleItem subtype. The constructor creates the column objects that are used in several
 * places. addBaseSalesColumns then puts them into the subclass's column list along with columns it
 * creates on each call. addBaseSalesIndexes, addSyncObjectIndexes and addToIndex add indexes that
 * point at those same column objects into one per-instance list, which getIndices returns as it
 * is. Full-text search covers the code and refNo columns plus the columns of the linked business
 * partner. Its triggers must be supplied through setFullTextSearchTriggers before
 * getFullTextSearchTriggers is called.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBBooleanColumn;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBRelatedColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.FullTextSearchColumns;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.database.itf.SqlFullTextSearch;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import utilities.Trace;

abstract class BaseSalesSqlAccessor<T extends DTOBaseSales> extends SqlAccessorBase<T> implements SqlFullTextSearch {
    private static final String TAG = BaseSalesSqlAccessor.class.getSimpleName();

    /**
     * A mutable list owned by this instance. getIndices returns it directly, so indexes added
     * later also appear in earlier results, and calling an add method twice adds duplicate
     * entries.
     */
    private final ArrayList<DBIndex> indices = new ArrayList<>();
    private DBColumn billingAddressColumn;
    private DBColumn businessPartnerColumn;
    private DBColumn codeColumn;
    private DBColumn contactColumn;
    private DBColumn deliveryDateColumn;
    private DBColumn salesPersonColumn;
    private DBColumn shippingAddressColumn;
    private DBColumn statusColumn;
    private DBColumn syncColumn;
    private DBColumn refNo;

    private FullTextSearchColumns fullTextSearchColumns;
    private List<DBTrigger> fullTextSearchTriggers;

    BaseSalesSqlAccessor() {
        // These columns are created once per instance because the column list, the indexes and the
        // full-text search definition all refer to the same objects.
        try {
            billingAddressColumn =
                    DBColumnUtils.createDBTOneColumn("billingAddress", DTOBaseSales.class, DTOAddress.class);
            businessPartnerColumn =
                    DBColumnUtils.createDBTOneColumn("businessPartner", DTOBaseSales.class, DTOBusinessPartner.class);
            codeColumn = DBColumnUtils.createDBStringColumn("code", DTOBaseSales.class);
            contactColumn = DBColumnUtils.createDBTOneColumn("contact", DTOBaseSales.class, DTOContact.class);
            deliveryDateColumn = DBColumnUtils.createDBLongColumn("deliveryDate", DTOBaseSales.class);
            salesPersonColumn = DBColumnUtils.createDBTOneColumn("salesPerson", DTOBaseSales.class, DTOPerson.class);
            shippingAddressColumn =
                    DBColumnUtils.createDBTOneColumn("shippingAddress", DTOBaseSales.class, DTOAddress.class);
            statusColumn = DBColumnUtils.createDBStringColumn("status", DTOBaseSales.class);
            syncColumn = DBColumnUtils.createDBBooleanColumn("isSynchronized", DTOSyncObject.class);
            refNo = DBColumnUtils.createDBStringColumn("refNo", DTOBaseSales.class);
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }

        // A failed lookup leaves the fields after it null, so full-text search is set up only when
        // all three columns it needs exist, and is otherwise null, as the @Nullable getter allows.
        if (codeColumn != null && refNo != null && businessPartnerColumn != null) {
            // Searchable text is the sale's own code and refNo columns plus the columns that
            // DTOBusinessPartnerSqlAccessor exposes for search, reached through the
            // businessPartner relation.
            fullTextSearchColumns = FullTextSearchStmtBuilder.Companion.createFullTextSearchColumnsForOneExternalColumn(
                    Arrays.asList(codeColumn, refNo),
                    (DBRelatedColumn) businessPartnerColumn,
                    DTOBusinessPartnerSqlAccessor.getExternalColumnsForFullTextSearch()
            );
        } else {
            fullTextSearchColumns = null;
        }
    }

    @Override
    public List<DBIndex> getIndices(Class<T> cla) {
        // The class argument is ignored. The same per-instance list is returned whatever the
        // argument is.
        return indices;
    }

    @Override
    public final List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) { return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER; }

    <I extends BaseSaleItem> void addBaseSalesColumns(@NonNull ArrayList<DBColumn> columns, String fieldName, Class<? extends DTOBaseSales<I>> cla, Class<I> clazzType) throws NoSuchFieldException {
        // Columns are appended in this order after the V10 base set. The shared fields are mixed
        // with columns created here on each call, which can throw NoSuchFieldException and leave
        // the caller's list partly filled.
        columns.addAll(DBColumn.REGULAR_COLUMNS_V10);
        columns.add(billingAddressColumn);
        columns.add(businessPartnerColumn);
        columns.add(codeColumn);
        columns.add(contactColumn);
        columns.add(deliveryDateColumn);
        columns.add(DBColumnUtils.createDBIntegerColumn("deliveryDateTimeZone", DTOBaseSales.class));
        columns.add(DBColumnUtils.createDBStringColumn("documentOrigin", DTOBaseSales.class));
        columns.add(DBColumnUtils.createDBInlineSingleColumn("expenses", DTOBaseSales.class, SyncMonetary.class));
        columns.add(DBColumnUtils.createDBDecimalColumn("overallDiscount", DTOBaseSales.class));
        columns.add(DBColumnUtils.createDBStringColumn("paymentTermCode", DTOBaseSales.class));
        columns.add(DBColumnUtils.createDBStringColumn("paymentTermName", DTOBaseSales.class));
        columns.add(DBColumnUtils.createDBStringColumn("paymentTypeCode", DTOBaseSales.class));
        columns.add(DBColumnUtils.createDBStringColumn("paymentTypeName", DTOBaseSales.class));
        columns.add(refNo);
        columns.add(DBColumnUtils.createDBStringColumn("remarks", DTOBaseSales.class));
        columns.add(salesPersonColumn);
        // The only column whose field name and owning class come from the caller, so each subclass
        // names its own item-list field and item type I.
        columns.add(DBColumnUtils.createDBInlineMultipleColumn(fieldName, cla, clazzType));
        columns.add(shippingAddressColumn);
        columns.add(DBColumnUtils.createDBStringColumn("shippingTypeCode", DTOBaseSales.class));
        columns.add(DBColumnUtils.createDBStringColumn("shippingTypeName", DTOBaseSales.class));
        columns.add(statusColumn);
        columns.add(DBColumnUtils.createDBInlineSingleColumn("tax", DTOBaseSales.class, SyncMonetary.class));
        columns.add(DBColumnUtils.createDBInlineSingleColumn("totalAmountGross", DTOBaseSales.class, SyncMonetary.class));
        columns.add(DBColumnUtils.createDBInlineSingleColumn("totalAmountNet", DTOBaseSales.class, SyncMonetary.class));
        columns.add(DBColumnUtils.createDBTOneColumn("usage", DTOBaseSales.class, DTOUsage.class));
    }

    <I extends BaseSaleItem> void addBaseSalesIndexes(Class<? extends DTOBaseSales<I>> cla) {
        // Nine indexes in total. deliveryDate is indexed both alone and together with code, so
        // lookups by date only and lookups by date and code each have a matching index.
        indices.add(DBIndex.createColumnIndexs(cla, syncColumn));
        indices.add(DBIndex.createColumnIndexs(cla, deliveryDateColumn, codeColumn));
        indices.add(DBIndex.createColumnIndexs(cla, deliveryDateColumn));
        indices.add(DBIndex.createColumnIndexs(cla, billingAddressColumn));
        indices.add(DBIndex.createColumnIndexs(cla, salesPersonColumn));
        indices.add(DBIndex.createColumnIndexs(cla, shippingAddressColumn));
        indices.add(DBIndex.createColumnIndexs(cla, contactColumn));
        indices.add(DBIndex.createColumnIndexs(cla, businessPartnerColumn));
        indices.add(DBIndex.createColumnIndexs(cla, statusColumn));
    }

    <I extends BaseSaleItem> void addSyncObjectIndexes(Class<? extends DTOBaseSales<I>> cla) throws NoSuchFieldException {
        // createPerson and isDeleted are created here only to be used in these indexes. They are
        // not kept in fields, and addBaseSalesColumns does not add them.
        DBTOneColumn createPersonColumn = DBColumnUtils.createDBTOneColumn("createPerson", DTOSyncObject.class, DTOPerson.class);
        DBBooleanColumn isDeletedColumn = DBColumnUtils.createDBBooleanColumn("isDeleted", DTOSyncObject.class);
        // Both composite indexes start with the sync flag and status. The first adds creator and
        // deletion state before date and code, and the second goes straight to date and code.
        indices.add(DBIndex.createColumnIndexs(cla, syncColumn, statusColumn, createPersonColumn, isDeletedColumn, deliveryDateColumn, codeColumn));
        indices.add(DBIndex.createColumnIndexs(cla, syncColumn, statusColumn, deliveryDateColumn, codeColumn));
    }

    /**
     * Lets a subclass add its own indexes to the same list that getIndices returns.
     */
    void addToIndex(@NonNull DBIndex dbIndex) {
        indices.add(dbIndex);
    }

    protected DBColumn getSyncColumn() {
        return syncColumn;
    }

    protected DBColumn getStatusColumn() {
        return statusColumn;
    }

    @Override
    @Nullable
    public FullTextSearchColumns getFullTextSearchColumns() {
        return fullTextSearchColumns;
    }

    @Override
    @Nullable
    public List<DBTrigger> getFullTextSearchTriggers() {
        // The field stays null until setFullTextSearchTriggers is called, and
        // Collections.unmodifiableList throws NullPointerException on null, so the setter must run
        // first. Callers get a read-only view of the list that was set.
        return Collections.unmodifiableList(fullTextSearchTriggers);
    }

    protected void setFullTextSearchTriggers(@NonNull List<DBTrigger> fullTextSearchTriggers) {
        // The list passed in is stored as it is, not copied, so later changes the caller makes to
        // it show through the getter.
        this.fullTextSearchTriggers = fullTextSearchTriggers;
    }

    @Override
    public abstract ArrayList<DBColumn> getColumns();
}

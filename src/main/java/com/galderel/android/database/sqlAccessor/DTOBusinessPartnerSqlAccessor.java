/*
 * Declares the table layout used for DTOBusinessPartner records. A static initializer fills shared
 * column and index lists once per class load, and the overrides hand those same lists to callers
 * of SqlAccessorBase. Most columns map a field of DTOBusinessPartnerData. paymentTerm,
 * paymentType, priceList and shippingType are created as to-one columns pointing at other DTO
 * types, and salesPersons is a to-many column of DTOPerson. The name column is also exposed on its
 * own as the one column offered for full-text search from another table, and no triggers are
 * defined.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOPaymentTerm;
import com.galderel.android.entities.dto.DTOPaymentType;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dto.DTOShippingType;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utilities.Trace;

public class DTOBusinessPartnerSqlAccessor extends SqlAccessorBase<DTOBusinessPartner> {

    private static final String TAG = DTOBusinessPartnerSqlAccessor.class.getSimpleName();

    // Columns
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    /**
     * Index definitions built in the static block; every instance shares them, and getIndices
     * returns them as they are.
     */
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    /**
     * Holds only the name column, added in the static block, and is read through
     * getExternalColumnsForFullTextSearch.
     */
    private static final ArrayList<DBColumn> SEARCH_COLUMNS_FOR_EXTERNAL_TABLE = new ArrayList<>();

    /**
     * Returns a read-only view over the shared list, so callers can read the name column, but any
     * add or remove throws UnsupportedOperationException.
     */
    public static List<DBColumn> getExternalColumnsForFullTextSearch() {
        return Collections.unmodifiableList(SEARCH_COLUMNS_FOR_EXTERNAL_TABLE);
    }

    static {
        // Column order follows the add order: the REGULAR_COLUMNS_V10 set first, then the business
        // partner fields. If any factory call throws NoSuchFieldException, the rest of this block
        // is skipped and the error is only logged. The lists then keep only what was added before
        // the failure, and the class still loads.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("additionalName", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("city", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOBusinessPartnerData.class, true));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("country", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("creditLimitAmount", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("creditLimitCurrency", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("currency", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("emailAddress", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("fax", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("groupCode", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("groupName", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("mobilePhone", DTOBusinessPartnerData.class));
            // Kept in a local so the same column object goes into both the search list and
            // COLUMNS.
            final DBStringColumn nameColumn = DBColumnUtils.createDBStringColumn("name", DTOBusinessPartnerData.class, true);
            SEARCH_COLUMNS_FOR_EXTERNAL_TABLE.add(nameColumn);
            COLUMNS.add(nameColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("officePhone", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("otherPhone", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("password", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("paymentTerm", DTOBusinessPartnerData.class, DTOPaymentTerm.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("paymentType", DTOBusinessPartnerData.class, DTOPaymentType.class));
            // Kept in a local so the index added below is built on the same column instance that
            // COLUMNS holds.
            final DBTOneColumn priceListColumn = DBColumnUtils.createDBTOneColumn("priceList", DTOBusinessPartnerData.class, DTOPriceList.class);
            COLUMNS.add(priceListColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("salesPersons", DTOBusinessPartnerData.class, DTOPerson.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("shippingType", DTOBusinessPartnerData.class, DTOShippingType.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("type", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("validityComment", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("website", DTOBusinessPartnerData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("language", DTOBusinessPartnerData.class));
            // This isSynchronized column is created from DTOSyncObject only to define the index;
            // it is not added to COLUMNS.
            INDICES.add(DBIndex.createColumnIndexs(DTOBusinessPartner.class
                    , DBColumnUtils.createDBBooleanColumn("isSynchronized", DTOSyncObject.class)
            ));
            INDICES.add(DBIndex.createColumnIndexs(DTOBusinessPartner.class, priceListColumn));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    /**
     * Returns the shared static list itself, not a copy, so a change made by one caller is seen by
     * every instance.
     */
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    /**
     * The clazz argument is not read; the same static index list is returned for any value.
     */
    @Override
    public List<DBIndex> getIndices(Class<DTOBusinessPartner> clazz) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

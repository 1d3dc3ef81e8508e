/*
 * Describes the SQL table for production orders and adds full-text search over the order code plus
 * columns reached through the referenced item. The static block fills COLUMNS first. Only if both
 * the code and item columns were created does it derive the search columns, and from those the
 * triggers that keep the search data current. All instances share these static values, so each
 * getter only returns what class initialization produced.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.FullTextSearchColumns;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.database.itf.SqlFullTextSearch;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOProductionOrder;
import com.galderel.android.entities.dtoData.DTOProductionOrderData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import utilities.Trace;

public class DTOProductionOrderSqlAccessor extends SqlAccessorBase<DTOProductionOrder> implements SqlFullTextSearch {

    private static final String TAG = "DTOProductionOrderSqlAccessor";
    /**
     * Filled once in the static block; getColumns returns this same mutable list to every caller.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    /**
     * Set in the static block; stays null when the code or item column could not be created.
     */
    private static FullTextSearchColumns SEARCH_COLUMNS;
    private static List<DBTrigger> SEARCH_UPDATE_TRIGGER;

    static {
        // columns created before a failure are still used for the full text search
        DBStringColumn code = null;
        DBTOneColumn item = null;
        try {
            // The field lookups run in sequence, so a NoSuchFieldException skips every add after
            // the failing one. For example, a failure on "orderDate" leaves code and item set but
            // drops orderDate, orderDateTimeZone and status.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("businessPartner", DTOProductionOrderData.class, DTOBusinessPartner.class));
            COLUMNS.add(code = DBColumnUtils.createDBStringColumn("code", DTOProductionOrderData.class));
            COLUMNS.add(item = DBColumnUtils.createDBTOneColumn("item", DTOProductionOrderData.class, DTOItem.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("orderDate", DTOProductionOrderData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("orderDateTimeZone", DTOProductionOrderData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("status", DTOProductionOrderData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
        // Both references are needed because search covers the code column and the item
        // reference's external columns. If "code" fails, neither search columns nor search
        // triggers exist.
        if (code != null && item != null) {
            // Combines the order's own code column with the columns that DTOItemSqlAccessor
            // exposes for production orders, joined through the item reference.
            SEARCH_COLUMNS = FullTextSearchStmtBuilder.Companion.createFullTextSearchColumnsForOneExternalColumn(
                    Arrays.asList(new DBColumn[]{code}),
                    item,
                    DTOItemSqlAccessor.getProductionOrderExternalColumns()
            );
            // The triggers are derived from SEARCH_COLUMNS, so they must be built after it.
            SEARCH_UPDATE_TRIGGER = FullTextSearchStmtBuilder.Companion.getTriggersForDTO(
                    DTOProductionOrder.class,
                    SEARCH_COLUMNS
            );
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
    public List<DBIndex> getIndices(Class<DTOProductionOrder> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    @Nullable
    @Override
    public FullTextSearchColumns getFullTextSearchColumns() {
        return SEARCH_COLUMNS;
    }

    @Nullable
    @Override
    public List<DBTrigger> getFullTextSearchTriggers() {
        // Wraps the shared list read-only so callers cannot change the static triggers.
        return Collections.unmodifiableList(SEARCH_UPDATE_TRIGGER);
    }
}

/*
 * Builds the SQL column and index layout for material expense records once, at class load. The
 * column list starts from REGULAR_COLUMNS_V10 and takes its fields from three classes:
 * chargeOption from DTOEmmeInstance, the common expense fields from DTOBaseExpense, and the
 * material fields from DTOMaterialData. One index entry over object id, object type and warehouse
 * is registered, and the overrides return these static lists to every caller.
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
import com.galderel.android.entities.data.ManagedByBatchItem;
import com.galderel.android.entities.dto.DTOBaseExpense;
import com.galderel.android.entities.dto.DTOEmmeInstance;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOMaterialData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOMaterialSqlAccessor extends SqlAccessorBase<DTOMaterial> {
    private static final String TAG = DTOMaterialSqlAccessor.class.getSimpleName();

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        try {
            // The regular columns go in first, so every column below comes after them in the list.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);

            // DTOEmmeInstance table
            COLUMNS.add(DBColumnUtils.createDBStringColumn("chargeOption", DTOEmmeInstance.class));

            // DTOBaseExpense table
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOBaseExpense.class));
            // date is stored as a long and is paired with an integer dateTimeTimeZone column from
            // the same base class.
            COLUMNS.add(DBColumnUtils.createDBLongColumn("date", DTOBaseExpense.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("dateTimeTimeZone", DTOBaseExpense.class));

            // DTOMaterialData table
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("equipment", DTOMaterialData.class, DTOEquipment.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("item", DTOMaterialData.class, DTOItem.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("itemName", DTOMaterialData.class));
            // objectId, objectType and remarks are looked up on DTOBaseExpense, not
            // DTOMaterialData, even though they sit in this group. Only objectId and objectType
            // are kept in locals, because they feed the index.
            final DBStringColumn objectIdColumn = DBColumnUtils.createDBStringColumn("objectId", DTOBaseExpense.class);
            COLUMNS.add(objectIdColumn);
            final DBStringColumn objectTypeColumn = DBColumnUtils.createDBStringColumn("objectType", DTOBaseExpense.class);
            COLUMNS.add(objectTypeColumn);
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("quantity", DTOMaterialData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOBaseExpense.class));
            // serialNumbers and reservedMaterials use createDBTManyColumn, pointing at
            // DTOSerialNumber and DTOReservedMaterial; equipment and item above use the single
            // createDBTOneColumn form.
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("serialNumbers", DTOMaterialData.class, DTOSerialNumber.class));
            // unitPrice is a single inline SyncMonetary value, while managedByBatchItems below
            // uses the multiple-inline factory with ManagedByBatchItem.
            COLUMNS.add(DBColumnUtils.createDBInlineSingleColumn("unitPrice", DTOMaterialData.class, SyncMonetary.class));
            final DBTOneColumn warehouseColumn = DBColumnUtils.createDBTOneColumn("warehouse", DTOMaterialData.class, DTOWarehouse.class);
            COLUMNS.add(warehouseColumn);
            COLUMNS.add(DBColumnUtils.createDBInlineMultipleColumn("managedByBatchItems", DTOMaterialData.class, ManagedByBatchItem.class));
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("reservedMaterials", DTOMaterialData.class, DTOReservedMaterial.class));

            // This is the only index entry: objectId, objectType and warehouse in that order,
            // built from the column objects already stored in COLUMNS.
            INDICES.add(DBIndex.createColumnIndexs(DTOMaterial.class, objectIdColumn, objectTypeColumn, warehouseColumn));
        } catch (NoSuchFieldException e) {
            // The failure is only logged. Columns and the index entry after the failing call are
            // missing, and nothing is thrown to the class loader.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the static list itself; it is not copied for each caller.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOMaterial> aDTOClazz) {
        // The class argument is not used, so every caller gets the single-entry INDICES list.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository localRepository) {
        // Returns the interface's shared trigger constant; none are built for material records.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

/*
 * Supplies the table layout for reserved material records as a static column list, built once at
 * class load from the shared regular columns plus one column per DTOReservedMaterialData field.
 * Several fields are reference columns pointing at item, person, serial number and warehouse
 * records, and the quantities are decimal columns. getColumns hands out that list, while
 * getIndices and getTriggers return shared empty constants, so no extra indexes or triggers exist
 * for this record type.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dtoData.DTOReservedMaterialData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOReservedMaterialSqlAccessor extends SqlAccessorBase<DTOReservedMaterial> {

    private static final String TAG = DTOReservedMaterialSqlAccessor.class.getSimpleName();
    /**
     * Shared by every instance and filled once by the static block; list order follows the add
     * calls.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<DBColumn>();

    static {
        // A field name missing from DTOReservedMaterialData throws NoSuchFieldException, which
        // stops all later adds; the catch only logs, leaving a partial list.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);
            // A TOne column ties the field to a record of the given DTO class; warehouse and
            // fromWarehouse both target DTOWarehouse but stay separate columns by field name.
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("item", DTOReservedMaterialData.class, DTOItem.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectId", DTOReservedMaterialData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOReservedMaterialData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("person", DTOReservedMaterialData.class, DTOPerson.class));
            // quantity, shipped, used, localUsed, missingQuantity and moved all use the decimal
            // column type.
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("quantity", DTOReservedMaterialData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("serialNumber", DTOReservedMaterialData.class, DTOSerialNumber.class));
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("shipped", DTOReservedMaterialData.class));
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("used", DTOReservedMaterialData.class));
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("localUsed", DTOReservedMaterialData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("warehouse", DTOReservedMaterialData.class, DTOWarehouse.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("reportedMissing", DTOReservedMaterialData.class));
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("missingQuantity", DTOReservedMaterialData.class));
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("moved", DTOReservedMaterialData.class));
            // arrivalDate is held in a long column rather than a string column.
            COLUMNS.add(DBColumnUtils.createDBLongColumn("arrivalDate", DTOReservedMaterialData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("fromWarehouse", DTOReservedMaterialData.class, DTOWarehouse.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("trackPartEquipmentUsage", DTOReservedMaterialData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the static list itself, so a change made through it is seen by every instance.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOReservedMaterial> dtoClass) {
        // Ignores dtoClass and returns the shared empty constant.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}

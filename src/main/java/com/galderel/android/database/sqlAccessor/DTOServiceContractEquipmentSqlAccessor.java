/*
 * Builds the SQL table layout for DTOServiceContractEquipment. The static initializer lists the
 * base columns, then start, end and termination dates, each stored as a long with a separate
 * integer time-zone column. It also adds one-valued columns tied to DTOEquipment and
 * DTOServiceContract, and both of those get an index. getColumns and getIndices return the shared
 * static lists, while triggers stay empty.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOServiceContract;
import com.galderel.android.entities.dto.DTOServiceContractEquipment;
import com.galderel.android.entities.dtoData.DTOServiceContractEquipmentData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOServiceContractEquipmentSqlAccessor extends SqlAccessorBase<DTOServiceContractEquipment> {

    private static final String TAG = DTOServiceContractEquipmentSqlAccessor.class.getSimpleName();
    private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private final static ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            // Each date gets a long column followed by an integer time-zone column with the same
            // base name.
            COLUMNS.add(DBColumnUtils.createDBLongColumn("endDate", DTOServiceContractEquipmentData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("endDateTimeZone", DTOServiceContractEquipmentData.class));
            // These are held in locals so the same column objects go into both COLUMNS and the two
            // indices.
            DBTOneColumn equipmentColumn = DBColumnUtils.createDBTOneColumn("equipment", DTOServiceContractEquipmentData.class, DTOEquipment.class);
            COLUMNS.add(equipmentColumn);
            DBTOneColumn serviceContractColumn = DBColumnUtils.createDBTOneColumn("serviceContract", DTOServiceContractEquipmentData.class, DTOServiceContract.class);
            COLUMNS.add(serviceContractColumn);
            COLUMNS.add(DBColumnUtils.createDBLongColumn("startDate", DTOServiceContractEquipmentData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("startDateTimeZone", DTOServiceContractEquipmentData.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("terminationDate", DTOServiceContractEquipmentData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("terminationDateTimeZone", DTOServiceContractEquipmentData.class));

            // One index is built per linked column, and only when every column above was created.
            // A failed lookup at, say, startDate skips both indices, so INDICES stays empty while
            // COLUMNS already holds the equipment and contract columns.
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceContractEquipment.class, equipmentColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceContractEquipment.class, serviceContractColumn));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOServiceContractEquipment> dtoClass) {
        // Returns the shared list itself, so a caller that changes it changes it for every later
        // call.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

/*
 * Builds the SQL layout for DTOWarehouse at class load: the REGULAR_COLUMNS_V11 base plus code,
 * owning persons, a translatable name and a reserved-material flag. The same static block then
 * declares three indices, reusing the name column object and the shared externalIdColumn.
 * getColumns and getIndices return these static lists, and no triggers are declared.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBTranslatableStringColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOItemCategory;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dtoData.DTOWarehouseData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOWarehouseSqlAccessor extends SqlAccessorBase<DTOWarehouse> {

    private static final String TAG = DTOAlertSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    /**
     * Filled only after all columns are created, so if any column lookup throws, no index is
     * added.
     */
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOWarehouseData.class));
            // ownPersons links one warehouse to many DTOPerson rows.
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("ownPersons", DTOWarehouseData.class, DTOPerson.class));
            // Kept in a local so the name index below reuses the same translatable column object
            // that goes into COLUMNS.
            DBTranslatableStringColumn nameColumn = DBColumnUtils.createDBTranslatableStringColumn("name", DTOWarehouseData.class);
            COLUMNS.add(nameColumn);
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("reservedMaterialWarehouse", DTOWarehouseData.class));

            INDICES.add(DBIndex.oneColumnIndex(DTOItemCategory.class, DBColumnUtils.createDBTOneColumn("createPerson", DTOSyncObject.class, DTOPerson.class)));
            INDICES.add(DBIndex.createColumnIndexs(DTOWarehouse.class, nameColumn));
            // Indexes the shared DBColumn.externalIdColumn, which is not created in this block.
            INDICES.add(DBIndex.createColumnIndexs(DTOWarehouse.class, DBColumn.externalIdColumn));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOWarehouse> dtoClass) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

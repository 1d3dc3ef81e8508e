/*
 * Describes the DTOAddress table. The static block builds the column list from REGULAR_COLUMNS_V11
 * plus one column per address field of DTOAddressData. It keeps six of those columns in static
 * fields so getIndices can index the very same objects. getIndices builds a new list on each call,
 * covering the sync flag, longitude with latitude, zip code, city, name, type, and objectId with
 * objectType. getColumns returns the static list and getTriggers the shared empty list.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOAddressData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOAddressSqlAccessor extends SqlAccessorBase<DTOAddress> {
    private final static String TAG = "DTOAddressSqlAccessor";

    private static final ArrayList<DBColumn> COLUMNS;

    /**
     * These fields are assigned inside the static block while COLUMNS is filled; if a field lookup
     * fails earlier, any field not yet reached stays null when getIndices passes it on.
     */
    private static DBColumn CITY_COLUMN;
    private static DBColumn NAME_COLUMN;
    private static DBColumn TYPE_COLUMN;
    private static DBColumn ZIP_CODE_COLUMN;
    private static DBColumn OBJECT_ID_COLUMN;
    private static DBColumn OBJECT_TYPE_COLUMN;

    static {
        COLUMNS = new ArrayList<>();
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("autoResolved", DTOAddressData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("block", DTOAddressData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("building", DTOAddressData.class));
            CITY_COLUMN = DBColumnUtils.createDBStringColumn("city", DTOAddressData.class);
            COLUMNS.add(CITY_COLUMN);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("country", DTOAddressData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("county", DTOAddressData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("defaultAddress", DTOAddressData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("externalAddressId", DTOAddressData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("floor", DTOAddressData.class));
            NAME_COLUMN = DBColumnUtils.createDBStringColumn("name", DTOAddressData.class);
            COLUMNS.add(NAME_COLUMN);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name2", DTOAddressData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name3", DTOAddressData.class));
            OBJECT_ID_COLUMN = DBColumnUtils.createDBStringColumn("objectId", DTOAddressData.class);
            COLUMNS.add(OBJECT_ID_COLUMN);
            OBJECT_TYPE_COLUMN = DBColumnUtils.createDBStringColumn("objectType", DTOAddressData.class);
            COLUMNS.add(OBJECT_TYPE_COLUMN);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("postOfficeBox", DTOAddressData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOAddressData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("room", DTOAddressData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("state", DTOAddressData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("street", DTOAddressData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("streetNo", DTOAddressData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("subType", DTOAddressData.class));
            TYPE_COLUMN = DBColumnUtils.createDBStringColumn("type", DTOAddressData.class);
            COLUMNS.add(TYPE_COLUMN);
            ZIP_CODE_COLUMN = DBColumnUtils.createDBStringColumn("zipCode", DTOAddressData.class);
            COLUMNS.add(ZIP_CODE_COLUMN);
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOAddress> clazz) {
        // The list is created fresh on every call and built for the class passed in, so each
        // caller gets its own list and the indices are tied to clazz.
        final List<DBIndex> indices = new ArrayList<>();
        try {
            indices.add(DBIndex.createColumnIndexs(clazz, DBColumnUtils.createDBBooleanColumn("isSynchronized", DTOSyncObject.class)));
            // The coordinate index uses longitude and latitude fields of DTOSyncObject, which this
            // class does not add to COLUMNS by name; longitude is the leading column of the index.
            indices.add(DBIndex.createColumnIndexs(clazz, DBColumnUtils.createDBDecimalColumn("longitude", DTOSyncObject.class),
                    DBColumnUtils.createDBDecimalColumn("latitude", DTOSyncObject.class)));
            indices.add(DBIndex.createColumnIndexs(clazz, ZIP_CODE_COLUMN));
            indices.add(DBIndex.createColumnIndexs(clazz, CITY_COLUMN));
            indices.add(DBIndex.createColumnIndexs(clazz, NAME_COLUMN));
            indices.add(DBIndex.createColumnIndexs(clazz, TYPE_COLUMN));
            // objectId and objectType form one composite index with objectId first, so lookups by
            // objectId alone can also use it.
            indices.add(DBIndex.createColumnIndexs(clazz,
                    OBJECT_ID_COLUMN,
                    OBJECT_TYPE_COLUMN));
        } catch (NoSuchFieldException e) {
            // A failure here is only logged, and the indices added before it are still returned.
            Trace.e(TAG, "Failed to create indices", e);
        }
        return indices;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

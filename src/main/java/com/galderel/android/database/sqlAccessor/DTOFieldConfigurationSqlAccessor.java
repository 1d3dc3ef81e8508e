/*
 * Maps field configuration records onto a database table. A static initializer fills a shared
 * column list with the base set from REGULAR_COLUMNS_V5 and then nine columns read from
 * DTOFieldConfigurationData, in the order written. getColumns returns that list itself, and no
 * indices or triggers are declared.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOFieldConfiguration;
import com.galderel.android.entities.dtoData.DTOFieldConfigurationData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOFieldConfigurationSqlAccessor extends SqlAccessorBase<DTOFieldConfiguration> {

    private static final String TAG = DTOFieldConfigurationSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        COLUMNS = new ArrayList<>();

        // A missing field stops the block at that line. The failure is logged, the class still
        // loads, and COLUMNS holds only the columns added before it.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOFieldConfigurationData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("fieldName", DTOFieldConfigurationData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("fieldType", DTOFieldConfigurationData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("maxLength", DTOFieldConfigurationData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("minLength", DTOFieldConfigurationData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOFieldConfigurationData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("objectVersion", DTOFieldConfigurationData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("referencedObjectType", DTOFieldConfigurationData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("required", DTOFieldConfigurationData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // The same list instance goes to every caller, so changes made through it reach all later
        // calls.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOFieldConfiguration> dtoClass) {
        // Every call gets the one shared empty list, so this table is declared without indices.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        // No triggers to do
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

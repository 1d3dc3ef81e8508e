/*
 * Defines the SQL table layout for business partner groups: the version 5 base columns plus code,
 * name and business partner type, built once by a static block at class load. The name is created
 * as a translatable string column while code and type are plain strings. No indices or triggers
 * are declared, so both of those getters return the interface's shared empty lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOBusinessPartnerGroup;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerGroupData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOBusinessPartnerGroupSqlAccessor extends SqlAccessorBase<DTOBusinessPartnerGroup> {
    

    private static final String TAG = DTOBusinessPartnerGroupSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // Any NoSuchFieldException ends the adds early and is only logged, leaving COLUMNS partly
        // filled.
        try {

            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOBusinessPartnerGroupData.class));
            // Uses the translatable string factory instead of the plain string one used for code
            // and type.
            COLUMNS.add(DBColumnUtils.createDBTranslatableStringColumn("name", DTOBusinessPartnerGroupData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("businessPartnerType", DTOBusinessPartnerGroupData.class));
            
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOBusinessPartnerGroup> clazz) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the shared static list itself, so changes made by a caller would be seen by
        // every other caller.
        return COLUMNS;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
    
}

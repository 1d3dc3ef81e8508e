/*
 * Describes the SQL storage of industries. When the class loads, it builds one shared column list
 * from the version-11 base columns plus three text fields of the industry data class. There are no
 * indices and no triggers, so those getters return the shared empty lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOIndustry;
import com.galderel.android.entities.dtoData.DTOIndustryData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOIndustrySqlAccessor extends SqlAccessorBase<DTOIndustry> {

    private static final String TAG = "DTOIndustrySqlAccessor";
    /**
     * Shared by every instance and returned as is by getColumns. If a field lookup fails, it keeps
     * only the columns added before the failure.
     */
    private static final ArrayList<DBColumn> COLUMNS;

    static {
        COLUMNS = new ArrayList<>();
        try {
            // Uses the version-11 base column set. Other accessors here use version 5 or version
            // 10.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOIndustryData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("industryDescription", DTOIndustryData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("industryName", DTOIndustryData.class));
        } catch (NoSuchFieldException e) {
            // The error is logged and not rethrown, so the class still loads, possibly with an
            // incomplete column list.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }


    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOIndustry> aClass) {
        // No indices are defined, so this returns the shared empty list whatever class is passed
        // in.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

/*
 * Maps DTOUserSettings to a table holding the REGULAR_COLUMNS_V5 base and one settings column,
 * built once at class load. getColumns returns that shared list, and indices and triggers are the
 * shared empty lists from ISqlAccessor.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOUserSettings;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOUserSettingsData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOUserSettingsSqlAccessor extends SqlAccessorBase<DTOUserSettings> {

    private final static String TAG = "DTOUserSettingsSqlAccessor";

    /**
     * Returned directly by getColumns, so it is one instance shared by every accessor object.
     */
    private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            // settings is a list of KeyValueHolder inlines read from DTOUserSettingsData. If that
            // field is absent, the exception is logged and only the base columns remain.
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("settings", DTOUserSettingsData.class, KeyValueHolder.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOUserSettings> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

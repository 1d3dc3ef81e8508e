/*
 * Defines the company settings table: the V5 regular columns plus one settings column holding
 * multiple KeyValueHolder entries, built once at class load. It declares no indexes or triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOCompanySettingsData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOCompanySettingsSqlAccessor extends SqlAccessorBase<DTOCompanySettings> {
    /**
     * TAG is declared after COLUMNS, but both are set before the static block runs, since static
     * field initializers and static blocks execute in source order.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final String TAG = DTOCompanySettingsSqlAccessor.class.getSimpleName();

    static {
        // If the settings field is missing from DTOCompanySettingsData, the NoSuchFieldException
        // is only logged, and the table then has just the base columns.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            // The only data column: an inline-multiple column of KeyValueHolder entries.
            COLUMNS.add(DBColumnUtils.createDBInlineMultipleColumn("settings", DTOCompanySettingsData.class, KeyValueHolder.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    /**
     * Returns the shared static list itself, not a copy.
     */
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOCompanySettings> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

/*
 * Describes the SQL table layout for DTOUdfMetaGroup. A static block builds the column list once,
 * when the class loads, starting from the shared REGULAR_COLUMNS_V5 set and then appending the
 * group's own fields. The three overrides hand that layout to SqlAccessorBase. No indices or
 * triggers are declared, so both of those lookups return the shared unmodifiable empty lists from
 * ISqlAccessor.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.DTOUdfMetaGroup;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOUdfMetaGroupData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOUdfMetaGroupSqlAccessor extends SqlAccessorBase<DTOUdfMetaGroup> {

    private static final String TAG = "DTOUdfMetaGroupSqlAccessor";

    /**
     * Filled once in the static block and returned as-is by getColumns, so every caller receives
     * this same list instance.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // Each factory call resolves the named field on DTOUdfMetaGroupData. If one is missing,
        // the NoSuchFieldException ends the block: columns added before it stay in the list and
        // later ones are absent.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOUdfMetaGroupData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("title", DTOUdfMetaGroupData.class));
            // udfMetas links to many DTOUdfMeta rows, while titleTranslations holds multiple
            // KeyValueHolder inlines.
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("udfMetas", DTOUdfMetaGroupData.class, DTOUdfMeta.class));
            COLUMNS.add(DBColumnUtils.createDBInlineMultipleColumn("titleTranslations", DTOUdfMetaGroupData.class, KeyValueHolder.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOUdfMetaGroup> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

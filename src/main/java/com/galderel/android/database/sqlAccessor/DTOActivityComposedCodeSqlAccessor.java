/*
 * Defines the table layout for composed activity codes: the V5 base columns, a code, an internal
 * flag and a list of text translations stored inline as key-value pairs. The column list is built
 * once in a static initializer and shared by every caller. On a failed field lookup the error is
 * logged and the list keeps only the earlier columns. The table has no indexes or triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOActivityComposedCode;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOActivityComposedCodeData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOActivityComposedCodeSqlAccessor extends SqlAccessorBase<DTOActivityComposedCode> {
    private static final String TAG = DTOActivityComposedCodeSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOActivityComposedCodeData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("internal", DTOActivityComposedCodeData.class));
            // The translations are kept inline as KeyValueHolder entries rather than in a separate
            // related table.
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("textTranslations", DTOActivityComposedCodeData.class, KeyValueHolder.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOActivityComposedCode> aClass) {
        // Nothing is indexed for this table. The shared unmodifiable empty constant is returned
        // for any class argument.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

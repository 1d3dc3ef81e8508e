/*
 * Describes the SQL table layout for enumeration entries, adding code, enum type, default flag,
 * translatable name, name translations and position on top of REGULAR_COLUMNS_V5. The static block
 * also builds one index on enumType from the column object it just created. Both lists are
 * returned as shared static instances.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOEnumeration;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOEnumerationData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOEnumerationSqlAccessor extends SqlAccessorBase<DTOEnumeration> {

    private static final String TAG = DTOEnumerationSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();
    private static final ArrayList<DBTrigger> regularTriggers = new ArrayList<DBTrigger>();

    static {
        // On NoSuchFieldException only a log entry is written. The enumType index is added last,
        // so any failed lookup leaves INDICES empty.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOEnumerationData.class));
            // This column is kept in a local because the index below must use this same column
            // object.
            DBStringColumn enumTypeColumn = DBColumnUtils.createDBStringColumn("enumType", DTOEnumerationData.class);
            COLUMNS.add(enumTypeColumn);
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("isDefault", DTOEnumerationData.class));
            // name uses the translatable string factory, and nameTranslations next to it stores
            // KeyValueHolder entries inline.
            COLUMNS.add(DBColumnUtils.createDBTranslatableStringColumn("name", DTOEnumerationData.class));
            COLUMNS.add(DBColumnUtils.createDBInlineMultipleColumn("nameTranslations", DTOEnumerationData.class, KeyValueHolder.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("position", DTOEnumerationData.class));

            INDICES.add(DBIndex.createColumnIndexs(DTOEnumeration.class, enumTypeColumn));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOEnumeration> tableClass) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        // No triggers are declared for this table.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}

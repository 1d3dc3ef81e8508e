/*
 * Builds the SQL table layout for DTOSignature. The static initializer adds name, objectId,
 * objectType and signature string columns to the base columns and indexes objectId. getColumns and
 * getIndices return these shared static lists, and no triggers are declared.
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
import com.galderel.android.entities.dto.DTOSignature;
import com.galderel.android.entities.dtoData.DTOSignatureData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOSignatureSqlAccessor extends SqlAccessorBase<DTOSignature> {

    private static final String TAG = DTOSignatureSqlAccessor.class.getSimpleName();
    private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private final static List<DBIndex> INDICES = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOSignatureData.class));
            // Kept in a local so the same column instance is both stored in COLUMNS and used for
            // the index.
            DBStringColumn objectIdColumn = DBColumnUtils.createDBStringColumn("objectId", DTOSignatureData.class);
            COLUMNS.add(objectIdColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOSignatureData.class));
            // The signature itself is stored as a string column, like the other fields.
            COLUMNS.add(DBColumnUtils.createDBStringColumn("signature", DTOSignatureData.class));

            // Added only when every column above was created. If any lookup throws, INDICES stays
            // empty even when objectId itself succeeded.
            INDICES.add(DBIndex.createColumnIndexs(DTOSignature.class, objectIdColumn));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOSignature> dtoClass) {
        // Returns the shared static list, not a copy.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

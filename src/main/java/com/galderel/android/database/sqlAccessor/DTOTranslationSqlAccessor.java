/*
 * Maps DTOTranslation to its table. The static block adds the V5 regular columns and the code,
 * key, language and value strings of DTOTranslationData, then one index on language. The accessor
 * methods return these shared static lists to every instance, and no triggers are declared.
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
import com.galderel.android.entities.dto.DTOTranslation;
import com.galderel.android.entities.dtoData.DTOTranslationData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOTranslationSqlAccessor extends SqlAccessorBase<DTOTranslation> {

    private static final String TAG = DTOTranslationSqlAccessor.class.getSimpleName();

    @NonNull
    private static final ArrayList<DBColumn> COLUMNS;

    /**
     * Holds the single language index, or nothing if column creation failed before it.
     */
    @NonNull
    private static final ArrayList<DBIndex> INDICES;

    public DTOTranslationSqlAccessor() {
        super();
    }

    @NonNull
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @NonNull
    @Override
    public List<DBIndex> getIndices(Class<DTOTranslation> c) {
        return INDICES;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    static {
        COLUMNS = new ArrayList<>();
        INDICES = new ArrayList<>();

        // If any factory call throws NoSuchFieldException, the remaining columns and the index are
        // skipped and the error only logged, leaving COLUMNS partial.
        try {
            // regular columns
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);

            // string columns
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOTranslationData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("key", DTOTranslationData.class));
            // language is the only column kept in a local, because it is the one the index needs.
            DBStringColumn language = DBColumnUtils.createDBStringColumn("language", DTOTranslationData.class);
            COLUMNS.add(language);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("value", DTOTranslationData.class));

            // Only language is indexed; code, key and value get no index here.
            INDICES.add(DBIndex.createColumnIndexs(DTOTranslation.class, language));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }
}

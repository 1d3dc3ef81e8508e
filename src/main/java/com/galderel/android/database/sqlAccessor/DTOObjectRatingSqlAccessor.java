/*
 * Declares the SQL table layout for object-rating records and one lookup index. A static block
 * builds the columns: the regular V5 columns, string columns for objectId, objectType and subject,
 * and an integer rating column. It then registers a composite index on objectId and objectType
 * from those same column objects. Columns and index are shared statics returned as they are, and
 * no triggers are declared.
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
import com.galderel.android.entities.dto.DTOObjectRating;
import com.galderel.android.entities.dtoData.DTOObjectRatingData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOObjectRatingSqlAccessor extends SqlAccessorBase<DTOObjectRating> {

    private static final String TAG = "DTOObjectRatingSqlAccessor";
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    /**
     * Holds the composite index, or stays empty if any column creation above failed.
     */
    private static final List<DBIndex> INDICES = new ArrayList<>();

    static {

        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            // objectId and objectType are kept in locals because the index below is built from
            // these exact column objects.
            DBStringColumn objectId = DBColumnUtils.createDBStringColumn("objectId", DTOObjectRatingData.class);
            COLUMNS.add(objectId);
            DBStringColumn objectType = DBColumnUtils.createDBStringColumn("objectType", DTOObjectRatingData.class);
            COLUMNS.add(objectType);
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("rating", DTOObjectRatingData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("subject", DTOObjectRatingData.class));

            // The index covers objectId then objectType, in that order. A NoSuchFieldException on
            // any earlier line jumps to the catch, so the index is only added when every column
            // was created.
            INDICES.add(DBIndex.createColumnIndexs(DTOObjectRating.class, objectId, objectType));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOObjectRating> type) {
        // Returns the static list, which has one index after a full static setup or none after a
        // failure.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}

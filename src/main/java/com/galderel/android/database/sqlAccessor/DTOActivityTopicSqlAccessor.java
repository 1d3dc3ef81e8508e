/*
 * Defines the DTOActivityTopic table. When the class loads, a static block fills a column list
 * with the REGULAR_COLUMNS_V5 set plus code, a translatable name and a single reference to
 * DTOActivitySubType. It also fills an index list holding one index on the isSynchronized flag.
 * getColumns and getIndices return those static lists directly, and getTriggers returns the shared
 * empty list.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOActivitySubType;
import com.galderel.android.entities.dto.DTOActivityTopic;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOActivityTopicData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOActivityTopicSqlAccessor extends SqlAccessorBase<DTOActivityTopic> {
    private final static String TAG = "DTOActivityTopicSqlAccessor";
    private static final ArrayList<DBColumn> COLUMNS;
    private static final ArrayList<DBIndex> INDICES;

    static {
        COLUMNS = new ArrayList<>();
        INDICES = new ArrayList<>();
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOActivityTopicData.class));
            COLUMNS.add(DBColumnUtils.createDBTranslatableStringColumn("name", DTOActivityTopicData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("subtype", DTOActivityTopicData.class, DTOActivitySubType.class));

            // The isSynchronized column is built from DTOSyncObject rather than
            // DTOActivityTopicData and is created here only to name the indexed column; it is not
            // added to COLUMNS.
            INDICES.add(DBIndex.createColumnIndexs(DTOActivityTopic.class, DBColumnUtils.createDBBooleanColumn("isSynchronized", DTOSyncObject.class)));
        } catch (NoSuchFieldException e) {
            // A missing field stops the block where it occurs, so INDICES stays empty if any
            // column lookup above it fails first.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOActivityTopic> clazz) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

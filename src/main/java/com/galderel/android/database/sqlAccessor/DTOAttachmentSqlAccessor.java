/*
 * Defines the SQL table layout for attachment records. At class load, a static block builds the
 * column list from the version 11 regular base columns plus attachment fields, then builds three
 * indices over sync state, object id and object type. The getters return those static lists
 * unchanged and declare no triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBBooleanColumn;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOAttachmentData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOAttachmentSqlAccessor extends SqlAccessorBase<DTOAttachment> {

    private static final String TAG = DTOAttachmentSqlAccessor.class.getSimpleName();
    /**
     * Shared, mutable and never copied; getColumns hands this same instance to every caller.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {

        // A NoSuchFieldException from any factory call skips all remaining adds and is only
        // logged, so both lists may end up partly filled.
        try {

            // Starts from the version 11 base column set, not the version 5 set used by approval,
            // batch and branch.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("category", DTOAttachmentData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOAttachmentData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("fileContent", DTOAttachmentData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("fileName", DTOAttachmentData.class));
            final DBStringColumn objectIdColumn;
            // Assigning inside the add call both stores the column and keeps a reference, so the
            // indices below use the same object.
            COLUMNS.add(objectIdColumn = DBColumnUtils.createDBStringColumn("objectId", DTOAttachmentData.class));
            final DBStringColumn objectTypeColumn;
            COLUMNS.add(objectTypeColumn = DBColumnUtils.createDBStringColumn("objectType", DTOAttachmentData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("title", DTOAttachmentData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("type", DTOAttachmentData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("sourceObjectId", DTOAttachmentData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("sourceObjectType", DTOAttachmentData.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("lastChangedCachedData", DTOAttachmentData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("ordinal", DTOAttachmentData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("syncWithErp", DTOAttachmentData.class));

            //==========indices===========

            final DBBooleanColumn isSynchronized = DBColumnUtils.createDBBooleanColumn("isSynchronized", DTOSyncObject.class);
            INDICES.add(DBIndex.createColumnIndexs(DTOAttachment.class, isSynchronized));
            // Indexes object id and object type together, matching lookups of attachments by the
            // record they belong to.
            INDICES.add(DBIndex.createColumnIndexs(DTOAttachment.class, objectIdColumn, objectTypeColumn));
            // A separate index on object type alone.
            INDICES.add(DBIndex.createColumnIndexs(DTOAttachment.class, objectTypeColumn));

        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOAttachment> clazz) {
        return INDICES;
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}

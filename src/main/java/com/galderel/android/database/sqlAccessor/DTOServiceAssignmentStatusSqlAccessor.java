/*
 * Describes the database table for service assignment statuses. A static initializer builds the
 * column list and index list once at class load, and the getters return those same shared lists.
 * The columns are the shared version 10 regular columns, several string fields and a to-one
 * reference to the status definition entity. getTriggers supplies one SQLite trigger: after a row
 * is deleted from this table, it deletes that row's entries in the status-to-smart-form mapping
 * table.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusToSmartFormId;
import com.galderel.android.entities.dtoData.DTOServiceAssignmentStatusData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOServiceAssignmentStatusSqlAccessor extends SqlAccessorBase<DTOServiceAssignmentStatus> {

    private static final String TAG = DTOServiceAssignmentStatusSqlAccessor.class.getSimpleName();
    /**
     * Filled only by the static block; getColumns returns this same mutable instance rather than a
     * copy.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        // A NoSuchFieldException from any field lookup skips every later column and index and is
        // only logged, so both lists can stay partly filled.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            // Kept in a local because the index definitions below reuse it, as they do objectId.
            DBStringColumn name = DBColumnUtils.createDBStringColumn("name", DTOServiceAssignmentStatusData.class);
            COLUMNS.add(name);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("text", DTOServiceAssignmentStatusData.class));
            DBStringColumn objectId = DBColumnUtils.createDBStringColumn("objectId", DTOServiceAssignmentStatusData.class);
            COLUMNS.add(objectId);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOServiceAssignmentStatusData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("createDateTimeTimeZoneId", DTOServiceAssignmentStatusData.class));
            // To-one column that holds the reference to the linked
            // DTOServiceAssignmentStatusDefinition.
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("serviceAssignmentStatusDefinition", DTOServiceAssignmentStatusData.class,DTOServiceAssignmentStatusDefinition.class));


            INDICES.add(DBIndex.createColumnIndexs(DTOServiceAssignmentStatus.class, name));
            // Composite index over objectId, creation time and last change, in that column order.
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceAssignmentStatus.class, objectId, DBColumn.createDateTimeColumn, DBColumn.lastChangedColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceAssignmentStatusDefinition.class, objectId, name, DBColumn.lastChangedColumn));

        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOServiceAssignmentStatus> modelClass) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        // Capacity 1 because exactly one trigger is added.
        final List<DBTrigger> dbTriggers = new ArrayList<>(1);
        dbTriggers.add(getDeleteTrigger());
        return dbTriggers;
    }

    private DBTrigger getDeleteTrigger() {
        String serviceAssignmentTableName = DBUtilities.getReguarTableName(DTOServiceAssignmentStatus.class);
        String workflowStepToSmartFormTableName = DBUtilities.getReguarTableName(DTOServiceAssignmentStatusToSmartFormId.class);
        // In SQLite, old.id is the id of the row being deleted. Deleting a status whose id is X
        // therefore removes every mapping row with workflowStepId X, so no mapping rows remain for
        // deleted statuses.
        return new DBTrigger("delete_workflow_step_to_smartform_mapping",
                "after delete on " + serviceAssignmentTableName
                        + " for each row begin delete from " + workflowStepToSmartFormTableName
                        + " where workflowStepId = old.id; end;");
    }

}

/*
 * Defines the SQL table layout for approval records. A static block runs once at class load and
 * builds two lists: the shared regular base columns followed by approval fields read from the
 * approval data class, and the index definitions. The getters hand those same static lists to
 * callers, and no triggers are declared. Columns that are also indexed are kept in locals, so each
 * index reuses the exact column object placed in the table.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBBooleanColumn;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBIntegerColumn;
import com.galderel.android.database.columns.DBLongColumn;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOApprovalData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOApprovalSqlAccessor extends SqlAccessorBase<DTOApproval> {
    private static final String TAG = DTOApprovalSqlAccessor.class.getSimpleName();

    /**
     * Filled only by the static block and returned as is by getColumns, so every caller shares
     * this one mutable list; entries appear in the order they are added below, base columns first.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {

        // Each factory call looks up a named field and can throw NoSuchFieldException, and one
        // catch covers the whole block. A missing field therefore stops every later add, leaving
        // COLUMNS and INDICES with only the entries added before it, and a log line is the only
        // sign of this.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);

            // Reference column: the third argument gives the entity type the stored value points
            // to, here a business partner, and below a person for decision maker and issuer.
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("businessPartner", DTOApprovalData.class, DTOBusinessPartner.class));
            // Kept in a local, as are the document date, its time zone and object id, so the index
            // list at the end can reuse the same column objects.
            final DBStringColumn approvalCode = DBColumnUtils.createDBStringColumn("code", DTOApprovalData.class);
            COLUMNS.add(approvalCode);
            // Dates are stored as a long with a separate integer time zone column beside each, for
            // the decision, document and issue dates alike.
            COLUMNS.add(DBColumnUtils.createDBLongColumn("decisionDate", DTOApprovalData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("decisionDateTimeZone", DTOApprovalData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("decisionMaker", DTOApprovalData.class, DTOPerson.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("decisionRemarks", DTOApprovalData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("decisionStatus", DTOApprovalData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("docEntry", DTOApprovalData.class));
            final DBLongColumn colDocumentDate = DBColumnUtils.createDBLongColumn("documentDate", DTOApprovalData.class);
            COLUMNS.add(colDocumentDate);
            final DBIntegerColumn colDocumentDateTimeZone = DBColumnUtils.createDBIntegerColumn("documentDateTimeZone", DTOApprovalData.class);
            COLUMNS.add(colDocumentDateTimeZone);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("documentStatus", DTOApprovalData.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("issueDate", DTOApprovalData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("issueDateTimeZone", DTOApprovalData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("issuer", DTOApprovalData.class, DTOPerson.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("issuerRemarks", DTOApprovalData.class));
            final DBStringColumn colObjectId = DBColumnUtils.createDBStringColumn("objectId", DTOApprovalData.class);
            COLUMNS.add(colObjectId);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOApprovalData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectDescription", DTOApprovalData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOApprovalData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("subject", DTOApprovalData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("type", DTOApprovalData.class));

            //==========indices===========
            final DBBooleanColumn isSynchronized = DBColumnUtils.createDBBooleanColumn("isSynchronized", DTOSyncObject.class);
            INDICES.add(DBIndex.createColumnIndexs(DTOApproval.class, isSynchronized));
            INDICES.add(DBIndex.createColumnIndexs(DTOApproval.class, approvalCode));
            INDICES.add(DBIndex.createColumnIndexs(DTOApproval.class, colDocumentDate));
            INDICES.add(DBIndex.createColumnIndexs(DTOActivity.class, colDocumentDateTimeZone));
            // One index built from the object id column together with the shared delete flag
            // column from DBColumn.
            INDICES.add(DBIndex.createColumnIndexs(DTOApproval.class, colObjectId, DBColumn.isDeleteColumn));

        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOApproval> clazz) {
        return INDICES;
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        // Uses the interface's shared empty trigger list instead of allocating a new one on each
        // call.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}

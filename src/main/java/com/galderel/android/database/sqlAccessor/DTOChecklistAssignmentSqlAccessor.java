/*
 * Declares the table layout for DTOChecklistAssignment records. On top of REGULAR_COLUMNS_V5 it
 * adds flag, language, object reference, person and template columns, where responsiblePerson and
 * template are to-one columns pointing at DTOPerson and DTOChecklistTemplate. The static block
 * then builds seven indices from the same column instances it put into COLUMNS, and the overrides
 * return both shared lists. No triggers are defined.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBBooleanColumn;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dtoData.DTOChecklistAssignmentData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOChecklistAssignmentSqlAccessor extends SqlAccessorBase<DTOChecklistAssignment> {

    private static final String TAG = DTOChecklistAssignmentSqlAccessor.class.getSimpleName();

    // Columns
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    /**
     * Seven indices, mixing composite and single-column ones. objectId appears alone and as the
     * first column of two composites, and predefined appears alone and second in one composite.
     */
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        // Every indexed column is held in a local so each index uses the object stored in COLUMNS.
        // If any factory call throws NoSuchFieldException, the block stops there, no later column
        // or index is added, and the error is only logged.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            final DBBooleanColumn choosable = DBColumnUtils.createDBBooleanColumn("choosable", DTOChecklistAssignmentData.class);
            COLUMNS.add(choosable);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("defaultLanguage", DTOChecklistAssignmentData.class));
            final DBBooleanColumn predefinedColumn = DBColumnUtils.createDBBooleanColumn("predefined", DTOChecklistAssignmentData.class);
            COLUMNS.add(predefinedColumn);
            final DBStringColumn objectIdColumn = DBColumnUtils.createDBStringColumn("objectId", DTOChecklistAssignmentData.class);
            COLUMNS.add(objectIdColumn);
            final DBStringColumn objectTypeColumn = DBColumnUtils.createDBStringColumn("objectType", DTOChecklistAssignmentData.class);
            COLUMNS.add(objectTypeColumn);
            final DBBooleanColumn requiredColumn = DBColumnUtils.createDBBooleanColumn("required", DTOChecklistAssignmentData.class);
            COLUMNS.add(requiredColumn);
            final DBTOneColumn responsiblePersonColumn = DBColumnUtils.createDBTOneColumn("responsiblePerson",
                    DTOChecklistAssignmentData.class, DTOPerson.class);
            COLUMNS.add(responsiblePersonColumn);
            final DBTOneColumn templateColumn = DBColumnUtils.createDBTOneColumn("template", DTOChecklistAssignmentData.class, DTOChecklistTemplate.class);
            COLUMNS.add(templateColumn);
            // Column order inside each call is kept as written: template before responsiblePerson,
            // and objectId before objectType or predefined.
            INDICES.add(DBIndex.createColumnIndexs(DTOChecklistAssignment.class, templateColumn, responsiblePersonColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOChecklistAssignment.class, objectIdColumn, objectTypeColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOChecklistAssignment.class, objectIdColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOChecklistAssignment.class, objectIdColumn, predefinedColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOChecklistAssignment.class, predefinedColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOChecklistAssignment.class, choosable));
            INDICES.add(DBIndex.createColumnIndexs(DTOChecklistAssignment.class, requiredColumn));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    /**
     * Returns the shared static list, not a copy, so any change made by a caller is visible to all
     * instances.
     */
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    /**
     * clazz is not read; every call gets the same index list.
     */
    @Override
    public List<DBIndex> getIndices(Class<DTOChecklistAssignment> clazz) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

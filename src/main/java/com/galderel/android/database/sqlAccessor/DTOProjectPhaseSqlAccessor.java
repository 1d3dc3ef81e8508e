/*
 * Defines the columns for project phases: the version 10 regular columns, code, name and type,
 * plus references to a parent phase and to the phase's project. There are no indices or triggers.
 * The list is built once in a static block and shared by every instance.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOProject;
import com.galderel.android.entities.dto.DTOProjectPhase;
import com.galderel.android.entities.dtoData.DTOProjectPhaseData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOProjectPhaseSqlAccessor extends SqlAccessorBase<DTOProjectPhase> {

    private static final String TAG = "DTOProjectPhaseSqlAccessor";
    /**
     * Static and shared; getColumns returns this list instance directly.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOProjectPhaseData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOProjectPhaseData.class));
            // parent refers to the same DTO type, so phases can form a tree; project ties each
            // phase to a DTOProject row.
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("parent", DTOProjectPhaseData.class, DTOProjectPhase.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("project", DTOProjectPhaseData.class, DTOProject.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("projectPhaseType", DTOProjectPhaseData.class));
        } catch (NoSuchFieldException e) {
            // When a field is missing, the columns after it are skipped and the error is only
            // logged.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOProjectPhase> dtoProjectPhaseClass) {
        // Returns the shared unmodifiable empty list; the class argument is not used.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

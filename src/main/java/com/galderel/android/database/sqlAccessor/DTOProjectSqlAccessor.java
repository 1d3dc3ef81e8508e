/*
 * Maps project DTOs to table columns: the version 10 regular columns, text fields, and one-to-one
 * references to business partner, contact, equipment and responsible person. The column list is
 * built once at class load, and every instance returns it unchanged. No indices or triggers are
 * defined.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOProject;
import com.galderel.android.entities.dtoData.DTOProjectData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOProjectSqlAccessor extends SqlAccessorBase<DTOProject> {

    private static final String TAG = "DTOProjectSqlAccessor";
    /**
     * Static and mutable; getColumns hands out this same list instance.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V10);
            // Each DBTOneColumn names the referenced DTO class, so these four columns hold
            // references to partner, contact, equipment and person rows rather than their data.
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("businessPartner", DTOProjectData.class, DTOBusinessPartner.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOProjectData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("contact", DTOProjectData.class, DTOContact.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOProjectData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("equipment", DTOProjectData.class, DTOEquipment.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("projectType", DTOProjectData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("responsible", DTOProjectData.class, DTOPerson.class));
            // Only subject passes the extra true argument to createDBStringColumn; the other
            // string columns here use the two-argument form.
            COLUMNS.add(DBColumnUtils.createDBStringColumn("subject", DTOProjectData.class, true));
        } catch (NoSuchFieldException e) {
            // If a field lookup fails, the remaining columns, including subject, are not added.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOProject> dtoProjectClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

/*
 * Defines how incidents are stored in SQL. A static block builds the column list, the indices and
 * the full-text search setup once, when the class loads, and the overridden getters hand those
 * shared objects to the repository. Each column is bound by name to a field of the incident data
 * class. A field that is not found raises NoSuchFieldException, which is logged and not rethrown.
 * Full-text search over code and subject is set up only when both of those columns were built, and
 * its update triggers are derived from the resulting search columns.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBIndexParam;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBLongColumn;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.FullTextSearchColumns;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.database.itf.SqlFullTextSearch;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOIncident;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOIncidentData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import utilities.Trace;

public class DTOIncidentSqlAccessor extends SqlAccessorBase<DTOIncident> implements SqlFullTextSearch {

    private static final String TAG = "DTOIncidentSqlAccessor";
    /**
     * Built once and shared by every instance. getColumns returns this same list rather than a
     * copy, so a change made by any caller alters the schema every other caller sees.
     */
    private static final ArrayList<DBColumn> COLUMNS;
    private static final ArrayList<DBIndex> INDICES;
    /**
     * Assigned in the static block: null when the code or subject column could not be built,
     * otherwise the search configuration over those two columns.
     */
    private static FullTextSearchColumns SEARCH_COLUMNS;
    private static List<DBTrigger> SEARCH_UPDATE_TRIGGER;

    static {
        COLUMNS = new ArrayList<>();
        INDICES = new ArrayList<>();
        // Declared outside the try so the search setup after the catch can read them. Each stays
        // null if a lookup throws before its assignment.
        DBStringColumn codeColumn = null;
        DBStringColumn subjectColumn = null;
        try {
            // The shared base columns come first, then the incident-specific columns in the order
            // they are added below.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            // To-one columns hold a reference to another entity. The same pattern is used for the
            // contact and the equipment.
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("businessPartner", DTOIncidentData.class, DTOBusinessPartner.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("contact", DTOIncidentData.class, DTOContact.class));
            // Each timestamp column (endTo, malfunctionFrom, malfunctionTo, startFrom,
            // purchaseOrderDate) is followed by an integer column holding its time zone.
            COLUMNS.add(DBColumnUtils.createDBLongColumn("endTo", DTOIncidentData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("endToTimeZone", DTOIncidentData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("equipment", DTOIncidentData.class, DTOEquipment.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("malfunctionFrom", DTOIncidentData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("malfunctionFromTimeZone", DTOIncidentData.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("malfunctionTo", DTOIncidentData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("malfunctionToTimeZone", DTOIncidentData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("responsible", DTOIncidentData.class));
            // Kept in a local because the start date also gets its own index below. The type and
            // priority columns are kept for the same reason.
            DBLongColumn startFromColumn = DBColumnUtils.createDBLongColumn("startFrom", DTOIncidentData.class);
            COLUMNS.add(startFromColumn);
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("startFromTimeZone", DTOIncidentData.class));
            subjectColumn = DBColumnUtils.createDBStringColumn("subject", DTOIncidentData.class);
            COLUMNS.add(subjectColumn);
            DBStringColumn typeColumn = DBColumnUtils.createDBStringColumn("type", DTOIncidentData.class);
            COLUMNS.add(typeColumn);
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("breakdown", DTOIncidentData.class));
            codeColumn = DBColumnUtils.createDBStringColumn("code", DTOIncidentData.class);
            COLUMNS.add(codeColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("codeGroup", DTOIncidentData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOIncidentData.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("purchaseOrderDate", DTOIncidentData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("purchaseOrderDateZone", DTOIncidentData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("purchaseOrderNo", DTOIncidentData.class));
            DBLongColumn priorityColumn = DBColumnUtils.createDBLongColumn("priority", DTOIncidentData.class);
            COLUMNS.add(priorityColumn);

            // This isSynchronized column is built from the sync base class only to define the
            // index and is not added to COLUMNS here.
            INDICES.add(DBIndex.createColumnIndexs(DTOIncident.class, DBColumnUtils.createDBBooleanColumn("isSynchronized",
                    DTOSyncObject.class)));
            // Subject, code, type, priority and start date each get a single-column index created
            // with the case-insensitive parameter object.
            INDICES.add(DBIndex.createColumnIndexs(DTOIncident.class, new DBIndexParam(subjectColumn,
                    DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
            INDICES.add(DBIndex.createColumnIndexs(DTOIncident.class, new DBIndexParam(codeColumn,
                    DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
            INDICES.add(DBIndex.createColumnIndexs(DTOIncident.class, new DBIndexParam(typeColumn,
                    DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
            INDICES.add(DBIndex.createColumnIndexs(DTOIncident.class, new DBIndexParam(priorityColumn,
                    DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
            INDICES.add(DBIndex.createColumnIndexs(DTOIncident.class, new DBIndexParam(startFromColumn,
                    DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));

        } catch (NoSuchFieldException e) {
            // After a failure, COLUMNS and INDICES keep whatever was added before the failing
            // lookup, and class loading carries on.
            Trace.e(TAG, "Failed to create columns", e);
        }
        // Only the two locals are checked. A failure at "subject" leaves both null, so search is
        // disabled. A failure at "codeGroup" comes after both were assigned, so search is still
        // set up.
        if (codeColumn != null && subjectColumn != null) {
            // Passing null for the external column and its columns limits the search to this
            // table's own code and subject.
            SEARCH_COLUMNS = FullTextSearchStmtBuilder.Companion.createFullTextSearchColumnsForOneExternalColumn(
                    Arrays.asList(codeColumn, subjectColumn), null, null);
            SEARCH_UPDATE_TRIGGER = FullTextSearchStmtBuilder.Companion.getTriggersForDTO(DTOIncident.class, SEARCH_COLUMNS);
        } else {
            SEARCH_COLUMNS = null;
            SEARCH_UPDATE_TRIGGER = null;
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOIncident> aClass) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        // No regular triggers. The full-text update triggers are supplied separately by
        // getFullTextSearchTriggers.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    @Nullable
    @Override
    public FullTextSearchColumns getFullTextSearchColumns() {
        return SEARCH_COLUMNS;
    }

    @Nullable
    @Override
    public List<DBTrigger> getFullTextSearchTriggers() {
        // Wraps the shared trigger list in a read-only view, so callers cannot change it.
        return Collections.unmodifiableList(SEARCH_UPDATE_TRIGGER);
    }
}

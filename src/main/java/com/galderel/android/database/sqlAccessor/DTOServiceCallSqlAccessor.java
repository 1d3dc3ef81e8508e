/*
 * Describes the service call table and its full-text search setup. A static initializer builds the
 * columns, a long list of single, composite and case-insensitive indices, and the search
 * configuration. The columns are the version 12 regular columns, to-one and to-many references to
 * related entities, date-times stored as longs with integer time zone companions, and code/name
 * string pairs. Search covers the call's code, subject and external id, plus columns taken from
 * the linked business partner and equipment accessors. Search columns and their triggers are
 * exposed through the SqlFullTextSearch methods, not through getTriggers.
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
import com.galderel.android.database.columns.DBTManyColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.FullTextSearchColumns;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.database.itf.SqlFullTextSearch;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOIncident;
import com.galderel.android.entities.dto.DTOObjectGroup;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOProject;
import com.galderel.android.entities.dto.DTOProjectPhase;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOServiceContract;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOTeam;
import com.galderel.android.entities.dtoData.DTOServiceCallData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import utilities.Trace;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DTOServiceCallSqlAccessor extends SqlAccessorBase<DTOServiceCall> implements SqlFullTextSearch {

    private static final String TAG = DTOServiceCallSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();
    // Assigned only in the static block; null when the code or subject column could not be
    // created.
    private static FullTextSearchColumns SEARCH_COLUMNS;
    // Update triggers that the search builder generated for SEARCH_COLUMNS; null under the same
    // condition.
    private static List<DBTrigger> SEARCH_UPDATE_TRIGGER;

    static {
        // Declared outside the try so the search setup after the catch can check which columns
        // were actually created.
        DBStringColumn subject = null;
        DBStringColumn code = null;
        DBTOneColumn recipient = null;
        DBTManyColumn equipments = null;
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V12);
            // The businessPartner reference, held in recipient because the search setup uses it as
            // its one external column.
            recipient = DBColumnUtils.createDBTOneColumn("businessPartner", DTOServiceCallData.class, DTOBusinessPartner.class);
            COLUMNS.add(recipient);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("changelog", DTOServiceCallData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("chargeableEfforts", DTOServiceCallData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("chargeableExpenses", DTOServiceCallData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("chargeableMaterials", DTOServiceCallData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("chargeableMileages", DTOServiceCallData.class));
            code = DBColumnUtils.createDBStringColumn("code", DTOServiceCallData.class);
            COLUMNS.add(code);
            DBTOneColumn contact = DBColumnUtils.createDBTOneColumn("contact", DTOServiceCallData.class, DTOContact.class);
            COLUMNS.add(contact);
            // Long column kept in a local for the plain and case-insensitive dueDateTime indices
            // below.
            DBLongColumn dueDateTim = DBColumnUtils.createDBLongColumn("dueDateTime", DTOServiceCallData.class);
            COLUMNS.add(dueDateTim);
            // Each long date-time column is followed by an integer column for its time zone, and
            // the same pairing repeats for end, order and start.
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("dueDateTimeTimeZone", DTOServiceCallData.class));
            DBLongColumn endDateTime = DBColumnUtils.createDBLongColumn("endDateTime", DTOServiceCallData.class);
            // The local from the previous line feeds only the endDateTime indices; the column list
            // receives this separately created instance for the same field.
            COLUMNS.add(DBColumnUtils.createDBLongColumn("endDateTime", DTOServiceCallData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("endDateTimeTimeZone", DTOServiceCallData.class));
            // To-many column of equipment references, kept so it can be registered as an external
            // search column after the try.
            equipments = DBColumnUtils.createDBTManyColumn("equipments", DTOServiceCallData.class, DTOEquipment.class);
            COLUMNS.add(equipments);
            DBTOneColumn incident = DBColumnUtils.createDBTOneColumn("incident", DTOServiceCallData.class, DTOIncident.class);
            COLUMNS.add(incident);
            DBTOneColumn leader = DBColumnUtils.createDBTOneColumn("leader", DTOServiceCallData.class, DTOPerson.class);
            COLUMNS.add(leader);
            DBTOneColumn objectGroup = DBColumnUtils.createDBTOneColumn("objectGroup", DTOServiceCallData.class, DTOObjectGroup.class);
            COLUMNS.add(objectGroup);
            COLUMNS.add(DBColumnUtils.createDBLongColumn("orderDateTime", DTOServiceCallData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("orderDateTimeTimeZone", DTOServiceCallData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("orderReference", DTOServiceCallData.class));
            DBStringColumn originCode = DBColumnUtils.createDBStringColumn("originCode", DTOServiceCallData.class);
            COLUMNS.add(originCode);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("originName", DTOServiceCallData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("partOfRecurrenceSeries", DTOServiceCallData.class));
            DBStringColumn priority = DBColumnUtils.createDBStringColumn("priority", DTOServiceCallData.class);
            COLUMNS.add(priority);
            DBStringColumn problemTypeCode = DBColumnUtils.createDBStringColumn("problemTypeCode", DTOServiceCallData.class);
            COLUMNS.add(problemTypeCode);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("problemTypeName", DTOServiceCallData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOServiceCallData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("resolution", DTOServiceCallData.class));
            // To-many reference to persons; technicians below uses the same shape.
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("responsibles", DTOServiceCallData.class, DTOPerson.class));
            DBLongColumn startDateTime = DBColumnUtils.createDBLongColumn("startDateTime", DTOServiceCallData.class);
            COLUMNS.add(startDateTime);
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("startDateTimeTimeZone", DTOServiceCallData.class));
            DBStringColumn statusCode = DBColumnUtils.createDBStringColumn("statusCode", DTOServiceCallData.class);
            COLUMNS.add(statusCode);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("statusName", DTOServiceCallData.class));
            subject = DBColumnUtils.createDBStringColumn("subject", DTOServiceCallData.class);
            COLUMNS.add(subject);
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("technicians", DTOServiceCallData.class, DTOPerson.class));
            DBStringColumn typeCode = DBColumnUtils.createDBStringColumn("typeCode", DTOServiceCallData.class);
            COLUMNS.add(typeCode);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("typeName", DTOServiceCallData.class));
            DBTOneColumn salesOrder = DBColumnUtils.createDBTOneColumn("salesOrder", DTOServiceCallData.class, DTOSalesOrder.class);
            COLUMNS.add(salesOrder);
            DBTOneColumn salesQuotation = DBColumnUtils.createDBTOneColumn("salesQuotation", DTOServiceCallData.class, DTOSalesQuotation.class);
            COLUMNS.add(salesQuotation);
            DBTOneColumn project = DBColumnUtils.createDBTOneColumn("project", DTOServiceCallData.class, DTOProject.class);
            COLUMNS.add(project);
            COLUMNS.add(DBColumnUtils.createDBLongColumn("durationInMinutes", DTOServiceCallData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("projectPhase", DTOServiceCallData.class, DTOProjectPhase.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("serviceContract", DTOServiceCallData.class, DTOServiceContract.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("team", DTOServiceCallData.class, DTOTeam.class));

            // Column definition built from the DTOSyncObject field only so it can be indexed; it
            // is not added to COLUMNS here.
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, DBColumnUtils.createDBBooleanColumn("isSynchronized", DTOSyncObject.class)));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, objectGroup));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, dueDateTim));
            // Composite index with code first and subject second. It is kept in addition to the
            // single-column indices on each of them further down.
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, code, subject));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, contact));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, recipient));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, startDateTime));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, code));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, subject));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, priority));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, typeCode));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, endDateTime));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, problemTypeCode));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, statusCode));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, leader));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, originCode));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, salesOrder));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, salesQuotation));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, project));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, incident));
            // Wrapping the column in a DBIndexParam with the case-insensitive parameter gives a
            // second index on a column that already has a plain index.
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, new DBIndexParam(dueDateTim, DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, new DBIndexParam(startDateTime, DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, new DBIndexParam(endDateTime, DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, new DBIndexParam(subject, DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, new DBIndexParam(code, DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
            // Uses the shared external id column from DBColumn, which also appears among the
            // search columns.
            INDICES.add(DBIndex.createColumnIndexs(DTOServiceCall.class, DBColumn.externalIdColumn));
        } catch (NoSuchFieldException e) {
            // After a failure, later columns and indices are missing. If code or subject were not
            // assigned yet, full-text search is left disabled below.
            Trace.e(TAG, "Failed to create columns", e);
        }
        // Only code and subject are tested here, because they make up the searched own-column
        // list.
        if (code != null && subject != null) {
            FullTextSearchStmtBuilder.Companion searchData = FullTextSearchStmtBuilder.Companion;
            // Searches this table's code, subject and external id. The recipient reference is
            // linked to the business partner columns that DTOBusinessPartnerSqlAccessor returns
            // for full-text search.
            SEARCH_COLUMNS = searchData.createFullTextSearchColumnsForOneExternalColumn(
                    Arrays.asList(code, subject, DBColumn.externalIdColumn),
                    recipient,
                    DTOBusinessPartnerSqlAccessor.getExternalColumnsForFullTextSearch());

            // Adds a second external link to the map that getExternalColumns returns: the
            // equipments column mapped to the columns that DTOEquipmentSqlAccessor provides for
            // service calls.
            SEARCH_COLUMNS.getExternalColumns().put(equipments, DTOEquipmentSqlAccessor.getServiceCallExternalColumns());
            // Runs after the equipment link is added, so the trigger builder sees both external
            // columns.
            SEARCH_UPDATE_TRIGGER = searchData.getTriggersForDTO(DTOServiceCall.class, SEARCH_COLUMNS);
        } else {
            // Both fields are set to null explicitly, which callers of the two getters below see.
            SEARCH_COLUMNS = null;
            SEARCH_UPDATE_TRIGGER = null;
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOServiceCall> aClass) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        // Returns no triggers here; the full-text search triggers are supplied separately by
        // getFullTextSearchTriggers.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    @Override
    public @Nullable FullTextSearchColumns getFullTextSearchColumns() {
        // Returns null when the static block could not create the code or subject column.
        return SEARCH_COLUMNS;
    }

    @Override
    public @Nullable List<DBTrigger> getFullTextSearchTriggers() {
        // Wrapped in a read-only view so callers cannot change the shared static trigger list.
        return Collections.unmodifiableList(SEARCH_UPDATE_TRIGGER);
    }
}

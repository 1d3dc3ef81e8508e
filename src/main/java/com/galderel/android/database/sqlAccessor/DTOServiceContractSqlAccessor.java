/*
 * Builds the SQL table layout for DTOServiceContract, the widest of these schemas. The static
 * initializer appends these to DBColumn.REGULAR_COLUMNS_V11: one-valued columns tied to
 * DTOBusinessPartner, DTOContact and DTOPerson; text fields such as code, contract type,
 * description, status and frequency; flags for what the contract includes; two double time values;
 * and several dates. getColumns returns that shared list, while indices and triggers are reported
 * empty.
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
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceContract;
import com.galderel.android.entities.dtoData.DTOServiceContractData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOServiceContractSqlAccessor extends SqlAccessorBase<DTOServiceContract> {

    private static final String TAG = DTOServiceContractSqlAccessor.class.getSimpleName();
    private final static ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            // Any NoSuchFieldException stops the sequence at that point and is only logged. A
            // failure at the owner column, for example, leaves the base columns plus the ten
            // columns before it, and none after it.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("businessPartner", DTOServiceContractData.class, DTOBusinessPartner.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("contact", DTOServiceContractData.class, DTOContact.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("contractType", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("description", DTOServiceContractData.class));
            // Dates are stored as long values, and each start, end and termination date is
            // followed by an integer time-zone column.
            COLUMNS.add(DBColumnUtils.createDBLongColumn("endDate", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("endDateTimeZone", DTOServiceContractData.class));
            // Boolean flags for effort, material and mileage; a fourth flag, for expenses, is
            // appended further down.
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("includeEffort", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("includeMaterial", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("includeMileage", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("owner", DTOServiceContractData.class, DTOPerson.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOServiceContractData.class));
            // Resolution and response times are kept as doubles, not integers.
            COLUMNS.add(DBColumnUtils.createDBDoubleColumn("resolutionTime", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBDoubleColumn("responseTime", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("serviceType", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("startDate", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("startDateTimeZone", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("status", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("terminationDate", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("terminationDateTimeZone", DTOServiceContractData.class));
            // These last four columns come after the termination date pair. The recurrence start
            // and end dates have no time-zone column of their own.
            COLUMNS.add(DBColumnUtils.createDBStringColumn("frequency", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("includeExpense", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("recurrenceStartDate", DTOServiceContractData.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("recurrenceEndDate", DTOServiceContractData.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOServiceContract> dtoClass) {
        // No indices are declared, so this accessor adds none for the businessPartner, contact or
        // owner columns.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

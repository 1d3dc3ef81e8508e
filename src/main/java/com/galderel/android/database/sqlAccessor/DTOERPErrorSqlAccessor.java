/*
 * Describes the SQL table layout for ERP error records: the REGULAR_COLUMNS_V5 base plus action,
 * client, error, object and resolution columns, all looked up on DTOERPErrorData. No indices or
 * triggers are declared, so both list getters return the shared empty constants from ISqlAccessor.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOERPError;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dtoData.DTOERPErrorData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOERPErrorSqlAccessor extends SqlAccessorBase<DTOERPError> {

    private static final String TAG = DTOERPErrorSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> regularIndexes = new ArrayList<>();
    private static final ArrayList<DBTrigger> regularTriggers = new ArrayList<>();

    static {
        try {
            // If any lookup below throws NoSuchFieldException, the catch only logs it, leaving
            // COLUMNS with just the entries added before the failing call.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("actionType", DTOERPErrorData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("clientIdentifier", DTOERPErrorData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("errorCode", DTOERPErrorData.class));
            // Each date is stored as a long column followed by an integer column for its time
            // zone, and errorDate and resolveDate both follow this pairing.
            COLUMNS.add(DBColumnUtils.createDBLongColumn("errorDate", DTOERPErrorData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("errorDateTimeZone", DTOERPErrorData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("errorMessage", DTOERPErrorData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectId", DTOERPErrorData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOERPErrorData.class));
            // person and resolvePerson are separate TOne columns targeting DTOPerson, so one row
            // holds two independent person references.
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("person", DTOERPErrorData.class, DTOPerson.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("resolveDate", DTOERPErrorData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("resolveDateTimeZone", DTOERPErrorData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("resolvePerson", DTOERPErrorData.class, DTOPerson.class));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the static list itself, shared by all instances.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOERPError> tableClass) {
        // This accessor builds no index, so the unmodifiable empty constant is returned whatever
        // table class is passed.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}

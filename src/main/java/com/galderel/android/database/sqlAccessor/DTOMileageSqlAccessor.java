/*
 * Declares the SQL layout for mileage expense records. The static block first creates the two
 * columns that are indexed. It then builds the column list from REGULAR_COLUMNS_V11, the
 * DTOEmmeInstance charge option, the DTOBaseExpense fields and the DTOMileageData trip fields,
 * putting the two pre-built columns in their places. Last, it registers a single-column index
 * entry for each of those two. The overrides return these static lists.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBLongColumn;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOBaseExpense;
import com.galderel.android.entities.dto.DTOEmmeInstance;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOMileageType;
import com.galderel.android.entities.dtoData.DTOMileageData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOMileageSqlAccessor extends SqlAccessorBase<DTOMileage> {
    private static final String TAG = DTOMileageSqlAccessor.class.getSimpleName();

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V11);

            // Indexed columns
            final DBStringColumn objectIdColumn = DBColumnUtils.createDBStringColumn("objectId", DTOBaseExpense.class);
            // Both indexed columns are created before any field column is added. A missing
            // objectId or travelStartDateTime field therefore ends the block with COLUMNS holding
            // only the regular columns and INDICES empty.
            final DBLongColumn travelStartDateTimeColumn = DBColumnUtils.createDBLongColumn("travelStartDateTime", DTOMileageData.class);
            // DTOEmmeInstance table
            COLUMNS.add(DBColumnUtils.createDBStringColumn("chargeOption", DTOEmmeInstance.class));

            // DTOBaseExpense table
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOBaseExpense.class));
            // date is a long with its time zone in the integer dateTimeTimeZone column that
            // follows.
            COLUMNS.add(DBColumnUtils.createDBLongColumn("date", DTOBaseExpense.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("dateTimeTimeZone", DTOBaseExpense.class));

            // DTOMileageData table
            COLUMNS.add(DBColumnUtils.createDBStringColumn("destination", DTOMileageData.class));
            // distance is a decimal column; distanceUnit is appended as a string column at the end
            // of the list.
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("distance", DTOMileageData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("driver", DTOMileageData.class));
            // The pre-built objectId column goes in here, between driver and objectType. Its place
            // in the list is set by this call, not by where it was created.
            COLUMNS.add(objectIdColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("objectType", DTOBaseExpense.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("privateCar", DTOMileageData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOBaseExpense.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("source", DTOMileageData.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("travelEndDateTime", DTOMileageData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("travelEndDateTimeTimeZone", DTOMileageData.class));
            // travelStartDateTime is added after the end-time columns. The same object is used for
            // the index entry below.
            COLUMNS.add(travelStartDateTimeColumn);
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("travelStartDateTimeTimeZone", DTOMileageData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("type", DTOMileageData.class, DTOMileageType.class));
            // Each travel time has a long value, an integer time zone column and a string time
            // zone id. Both id columns come after the type column.
            COLUMNS.add(DBColumnUtils.createDBStringColumn("travelStartDateTimeTimeZoneId", DTOMileageData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("travelEndDateTimeTimeZoneId", DTOMileageData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("distanceUnit", DTOMileageData.class));

            // These are two separate single-column entries, not one entry over both columns.
            INDICES.add(DBIndex.createColumnIndexs(DTOMileage.class, objectIdColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOMileage.class, travelStartDateTimeColumn));
        } catch (NoSuchFieldException e) {
            // Only logs the failure. Whatever was added before the failing lookup stays in COLUMNS
            // and INDICES, and the class still loads.
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        // Returns the shared static list, so a change made through it affects every instance.
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOMileage> aDTOClazz) {
        // Returns the two-entry static list whatever class is passed.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository localRepository) {
        // Returns the shared trigger constant from ISqlAccessor for any repository.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

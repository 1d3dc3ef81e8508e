/*
 * Defines the columns and indices for DTOActivityWithDay rows, reusing the activity columns of
 * DTOActivitySqlAccessor. The static block copies the parent's ACTIVITY_COLUMNS and adds day and
 * the two time zone offset columns. It then drops the first ActivityWithDayColumn and swaps the id
 * column for a variant built with other flags. Last it builds three indices: objectId with
 * objectType, id alone, and the day-based composite. getColumns and getIndices return these static
 * lists, and getTriggers returns the shared empty list.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.custom.ActivityWithDayColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOActivityWithDay;
import com.galderel.android.entities.dtoData.DTOActivityData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOActivityWithDaySqlAccessor extends DTOActivitySqlAccessor {
    private final static String TAG = "DTOActivityWithDaySqlAccessor";
    private static final ArrayList<DBColumn> COLUMNS;
    private static final ArrayList<DBIndex> INDICES;

    static {
        COLUMNS = new ArrayList<>();
        INDICES = new ArrayList<>();

        try {
            //adding all columns from DTOActivity and especially those that are part of the index
            COLUMNS.addAll(ACTIVITY_COLUMNS);
            COLUMNS.add(DBColumnUtils.createDBLongColumn("day", DTOActivityWithDay.class));
            COLUMNS.add(DBColumnUtils.createDBDoubleColumn("minTimeZoneOffset", DTOActivityWithDay.class));
            COLUMNS.add(DBColumnUtils.createDBDoubleColumn("maxTimeZoneOffset", DTOActivityWithDay.class));

            // Both edits work on the copied list, so the entries of the parent's ACTIVITY_COLUMNS
            // list stay as they were; they must come after the addAll so the inherited columns are
            // there to edit.
            removeActivityWithDayColumn(COLUMNS);
            setIdColumnNotPkNorUnique(COLUMNS);

            INDICES.add(DBIndex.createColumnIndexs(DTOActivityWithDay.class,
                    DBColumnUtils.createDBStringColumn("objectId", DTOActivityData.class),
                    DBColumnUtils.createDBStringColumn("objectType", DTOActivityData.class)));
            // Uses the same id column definition that setIdColumnNotPkNorUnique puts into COLUMNS,
            // so the index and the stored column agree.
            INDICES.add(DBIndex.createColumnIndexs(DTOActivityWithDay.class, DBColumnUtils.createDBStringColumn("id", Persistent.class, false, false, true)));

            //index day + startDateTime + type + minTimeZoneOffset + maxTimeZoneOffset + endDateTime, all as long columns
            INDICES.add(DBIndex.createColumnIndexs(DTOActivityWithDay.class,
                    DBColumnUtils.createDBLongColumn("day", DTOActivityWithDay.class),
                    DBColumnUtils.createDBLongColumn("startDateTime", DTOActivityData.class),
                    DBColumnUtils.createDBLongColumn("type", DTOActivityData.class),
                    DBColumnUtils.createDBLongColumn("minTimeZoneOffset", DTOActivityWithDay.class),
                    DBColumnUtils.createDBLongColumn("maxTimeZoneOffset", DTOActivityWithDay.class),
                    DBColumnUtils.createDBLongColumn("endDateTime", DTOActivityData.class)));

        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    /**
     * Removes at most one entry, the first column that is an ActivityWithDayColumn; breaking right
     * after the remove stops the loop before it can index past the shortened list, even though
     * size was read up front. A null list is ignored.
     */
    private static void removeActivityWithDayColumn(List<DBColumn> columns) {
        if (columns == null) {
            return;
        }
        final int size = columns.size();
        for (int i = 0; i < size; i++) {
            if (columns.get(i) instanceof ActivityWithDayColumn) {
                columns.remove(i);
                break;
            }
        }
    }

    /**
     * Finds the first column whose name equals id ignoring case, so ID or Id also match, and
     * replaces it at the same position, keeping column order; with no match the list is unchanged.
     * A NoSuchFieldException from the create call reaches the static block's catch.
     */
    private static void setIdColumnNotPkNorUnique(List<DBColumn> columns) throws NoSuchFieldException {
        int index = -1;
        for (int i = 0; i < columns.size(); i++) {
            if ("id".equalsIgnoreCase(columns.get(i).columnName)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            columns.set(index, DBColumnUtils.createDBStringColumn("id", Persistent.class, false, false, true));
        }
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOActivity> clazz) {
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

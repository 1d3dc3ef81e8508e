/*
 * Defines the table layout for activity feedback. It has the V5 base columns, to-one links to an
 * activity and an equipment, a to-many link to activity codes, and text, flag and remark fields.
 * Columns and the single index on the activity link are built together in one static initializer.
 * Both lists are shared by all instances and returned directly. The table has no triggers.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOActivityCode;
import com.galderel.android.entities.dto.DTOActivityFeedback;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dtoData.DTOActivityFeedbackData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOActivityFeedbackSqlAccessor extends SqlAccessorBase<DTOActivityFeedback> {
    private static final String TAG = DTOActivityFeedbackSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    /**
     * Static and returned directly by getIndices, so it is shared by every instance of this
     * accessor.
     */
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            // Kept in a local variable so that the same column object is used both in the column
            // list and in the index below.
            DBTOneColumn activityColumn = DBColumnUtils.createDBTOneColumn("activity", DTOActivityFeedbackData.class, DTOActivity.class);
            COLUMNS.add(activityColumn);
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("activityCodes", DTOActivityFeedbackData.class, DTOActivityCode.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("composedCode", DTOActivityFeedbackData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("equipment", DTOActivityFeedbackData.class, DTOEquipment.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("externalText", DTOActivityFeedbackData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("internal", DTOActivityFeedbackData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("internalRemarks", DTOActivityFeedbackData.class));

            // Inside the same try block as the columns, so if any column lookup fails, this index
            // is skipped as well and INDICES stays empty.
            INDICES.add(DBIndex.createColumnIndexs(DTOActivityFeedback.class, activityColumn));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOActivityFeedback> aClass) {
        // The class argument is ignored, and the one shared list is returned for any argument.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}

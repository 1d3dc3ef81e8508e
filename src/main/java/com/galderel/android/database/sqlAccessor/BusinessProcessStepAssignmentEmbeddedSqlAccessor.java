/*
 * Describes how a business-process step assignment is stored inline: its id, completion flag,
 * creation time with time zone, and a link to the step definition. The columns are built once in a
 * static initializer and shared by every instance, and getInlineColumns returns that same list
 * each time. Any NoSuchFieldException or RuntimeException during setup is logged, and the list
 * keeps only the columns added before the failure.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.data.BusinessProcessStepAssignmentEmbedded;
import com.galderel.android.entities.data.ManagedByBatchItem;
import com.galderel.android.entities.dto.DTOBusinessProcessStepDefinition;

import java.util.ArrayList;

import utilities.Trace;

public class BusinessProcessStepAssignmentEmbeddedSqlAccessor extends InlineBaseSqlAccessor<BusinessProcessStepAssignmentEmbedded> {
    private static final String TAG = BusinessProcessStepAssignmentEmbeddedSqlAccessor.class.getSimpleName();
    /**
     * Static and shared, so a caller that changes the list returned by getInlineColumns changes it
     * for every instance.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        try {
            // The id is looked up on Persistent, and its flag arguments differ from those used for
            // the sale item id.
            COLUMNS.add(DBColumnUtils.createDBStringColumn("id", Persistent.class, false, false, true));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("completed", BusinessProcessStepAssignmentEmbedded.class));
            COLUMNS.add(DBColumnUtils.createDBLongColumn("createDateTime", BusinessProcessStepAssignmentEmbedded.class));
            // The name string must exactly match a field declared on
            // BusinessProcessStepAssignmentEmbedded, otherwise the creation throws and the step
            // column is not added either.
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("createDataTimeTimeZone", BusinessProcessStepAssignmentEmbedded.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("step", BusinessProcessStepAssignmentEmbedded.class, DTOBusinessProcessStepDefinition.class));
        } catch (NoSuchFieldException | RuntimeException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    protected Class<? extends InlinePersistent> getObjectClass() {
        // Returns BusinessProcessStepAssignmentEmbedded.class, the type this accessor stores.
        return BusinessProcessStepAssignmentEmbedded.class;
    }

    @Override
    protected ArrayList<DBColumn> getInlineColumns() {
        return COLUMNS;
    }
}

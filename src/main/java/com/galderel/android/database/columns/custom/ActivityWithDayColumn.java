/*
 * Represents a link from an owner's rows to the DTOActivityWithDay table with no column in the
 * owner's table and no backing field. Index creation and removal are delegated to the repository
 * for DTOActivityWithDay, whatever owner class is passed. The delete builders target that table by
 * id: either every id present in the owner's table, or one guid. Saving writes nothing, so this
 * column affects only index maintenance and deletes.
 */
package com.galderel.android.database.columns.custom;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DeleteValuesContainer;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.accessor.DBFieldDummyAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOActivityWithDay;
import com.galderel.android.repository.SqlRepository;

import java.lang.reflect.Field;

import net.sqlcipher.Cursor;

import utilities.Trace;

public class ActivityWithDayColumn extends DBColumn {

    private static final String TAG = ActivityWithDayColumn.class.getSimpleName();
    public static final int CREATION_LIMIT_IN_DAYS = 18250;

    /**
     * Built once when the class loads; it stays null if building the id column fails.
     */
    private static DBIndex idColumnIndex;

    static {
        try {
            // Indexes DTOActivityWithDay on a string "id" column. A NoSuchFieldException is only
            // logged, so class loading still succeeds.
            idColumnIndex = DBIndex.createColumnIndexs(DTOActivityWithDay.class,
                    DBColumnUtils.createDBStringColumn("id", Persistent.class, false, false, true));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "failed to created id column", e);
        }
    }

    /**
     * Dummy value accessor for this column. There is no getter and setter for this column
     *
     * @param field field is null for dummy column
     * @return instance of dummy value accessor
     */
    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(@Nullable Field field) {
        // A new dummy accessor is returned on each call, and field may be null.
        return new DBFieldDummyAccessor<>();
    }

    public ActivityWithDayColumn() {
        super(FIELD_TYPE_T_ONE, false, false, false);
    }

    @Override
    public boolean createRelatedIndexes(@NonNull SqlRepository repository, Class<? extends Persistent> persistentClass) {
        // persistentClass is ignored: indexes are always those of DTOActivityWithDay.
        return repository.createIndexes(DTOActivityWithDay.class);
    }

    @Override
    public boolean dropRelatedIndexes(@NonNull SqlRepository repository, Class<? extends Persistent> persistentClass) {
        return repository.dropIndexes(DTOActivityWithDay.class);
    }

    @Override
    public boolean addCreateOneColumnStmtToBuilder(@NonNull StringBuilder sql, boolean includeTableName) {
        // No column is added to the owner's CREATE statement.
        return false;
    }

    @Nullable
    @Override
    public DeleteValuesContainer getDeleteRelatedObjectsSql(@NonNull Class<? extends Persistent> dbObject) {
        StringBuilder sql = new StringBuilder();

        String regularTableName = DBUtilities.getReguarTableName(dbObject);
        // Deletes DTOActivityWithDay rows whose id still appears in the owner's regular table.
        sql.append("id IN (select id from " + regularTableName + ")");

        String activityWithDayTableName = DBUtilities.getReguarTableName(DTOActivityWithDay.class);
        return new DeleteValuesContainer(activityWithDayTableName, sql.toString(), null);
    }

    @Override
    public DeleteValuesContainer getDeleteRelatedObjectsSql(@NonNull Class<? extends Persistent> dbObject, @NonNull String realGuid) {
        // Despite the NonNull annotation, a null guid yields null instead of a container.
        if (realGuid != null) {
            String activityWithDayTableName = DBUtilities.getReguarTableName(DTOActivityWithDay.class);
            StringBuilder sql = new StringBuilder();
            // The single placeholder is bound to realGuid via args, giving "id=? " with one
            // argument.
            sql.append("id").append("=? ");
            String[] args = {realGuid};
            return new DeleteValuesContainer(activityWithDayTableName, sql.toString(), args);
        }
        return null;
    }

    @Override
    public boolean copyValueToNewColumn(@NonNull ContentValues values, @NonNull String identifier, @NonNull Cursor oldCursor) {
        return false;
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String columnName, Object object, @NonNull ContentValues cv,
                                                       @NonNull T dbObject, boolean deleteOldValuesIfValueIsList, boolean recursive) {
        // Nothing is put into cv and no extra rows are produced, so saving an owner leaves
        // DTOActivityWithDay untouched.
        return null;
    }

}

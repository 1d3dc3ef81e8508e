/*
 * Maps the many side of a relation onto a separate association table with id and pk2 columns,
 * instead of onto a column in the owner's table. On save, addToContentValues turns the related
 * list into one row per non-null element, pairing the owner's realGuid with that element's
 * realGuid. When forceUpdate is set, it also attaches a delete container built for the owner's
 * guid. getAdditionalTableCreationSql supplies the association table's CREATE statement, and
 * createRelatedIndexes and dropRelatedIndexes manage its indexes. The column-creation and copy
 * methods return false because the owner's table gets no column for this relation.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DeleteValuesContainer;
import com.galderel.android.database.columns.accessor.DBFieldToManyRelationAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dtoData.DTODataUtilsKt;
import com.galderel.android.repository.SqlRepository;
import com.galderel.extensions.ClassExtensions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

import utilities.Trace;

/**
 * Class used to map the nTo1 or nToM TObject relations.<br></br>
 * This is the definition for the n in the nTo1 relationship.
 */
public class DBTManyColumn extends DBRelatedColumn {

    private static final String TAG = DBTManyColumn.class.getSimpleName();
    private static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS ";
    private static final String ID_SUFIX = "_id";
    private static final String PK2_SUFIX = "_pk2";

    /**
     * Set once in the constructor; when true, createRelatedIndexes adds an index on pk2 alone and
     * dropRelatedIndexes drops it again.
     */
    private final boolean isRequiredSeparatePK2Index;

    /**
     * Instantiate this column based using the Field attributtes.
     * Use the values in intance to get the table name and the pluralName of the column used.
     *
     * @param pluralName                there can be more than one column with the same foreignTable.
     * @param instance                  field/setters used by the unsing dto
     * @param foreignTableName          table name of the foreign table
     * @param isRequiredSeparatePK2Index you will set it to true in case you search the relation table using PK2 column
     * @throws NoSuchFieldException for setters/getters
     */
    public DBTManyColumn(String pluralName, Class<? extends Persistent> instance, Class<? extends Persistent> foreignTableName,
                         boolean isRequiredSeparatePK2Index) throws NoSuchFieldException {
        super(pluralName, FIELD_TYPE_M_T_MANY, instance, foreignTableName);
        this.isRequiredSeparatePK2Index = isRequiredSeparatePK2Index;
        // inlineTableClass comes from the superclass; the creator returned by the lookup is not
        // kept, so only the lookup call itself matters here.
        if (inlineTableClass != null) {
            DTODataUtilsKt.getDtoParcelCreator(ClassExtensions.getCachedFullName(inlineTableClass));
        }
    }

    @WorkerThread
    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String columnName, Object object,
                                                                               @NonNull ContentValues cv, @NonNull T t,
                                                                               boolean deleteOptionEnabled, boolean forceUpdate) {
        ContentValuesContainer result = null;
        // With deleteOptionEnabled false, nothing is written to cv and null is returned, so
        // association rows are produced only on this path.
        if (deleteOptionEnabled) {
            // The value is cast without a check, so callers must pass the relation's lazy list for
            // this column.
            ILazyLoadingDtoList dependantInLineData = (ILazyLoadingDtoList) object;

            //associations
            String currentAssociationTableName = getAssociationTableName(t.getClass());

            DeleteValuesContainer deleteValuesContainer = null;
            //delete relations
            if (forceUpdate) {
                deleteValuesContainer = DBAssociationUtils.getDeleteValuesContainerForObject(t.getClass(), Arrays.asList(new String[]{t.realGuid()}), this);
            }
            List<ContentValues> currentDatas = new ArrayList<ContentValues>();
            // An empty list still returns a container, which can then carry only the delete and no
            // rows.
            if (LazyLoadingDtoListImplKt.isNotEmpty(dependantInLineData)) {
                List<Persistent> list = dependantInLineData.getList();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Persistent dependantTObject = list.get(i);
                    // Null elements are skipped: a list [A, null, B] gives two rows, (owner, A)
                    // and (owner, B). Duplicate elements give duplicate rows, because no
                    // de-duplication happens here.
                    if (dependantTObject != null) {
                        ContentValues entry = new ContentValues();
                        entry.put("id", t.realGuid());
                        entry.put("pk2", dependantTObject.realGuid());
                        currentDatas.add(entry);
                    }
                }
            }
            // Rows go to this column's association table with conflict resolution NONE.
            result = new ContentValuesContainer(currentDatas, currentAssociationTableName, deleteValuesContainer, null,
                    false, DBUtilities.DatabaseConflictResolutionType.NONE);
        }
        return result;
    }

    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        return (IDBFieldValueAccessor<T, V>) new DBFieldToManyRelationAccessor<T>(this, field);
    }

    /**
     * Returning false tells the caller that nothing was appended to the CREATE statement.
     */
    @Override
    public boolean addCreateOneColumnStmtToBuilder(@NonNull StringBuilder sql, boolean includeTableName) {
        /*
         * Empty implementation, n columns does not have a database column on this table.
         * */
        return false;
    }

    @Override
    public boolean copyValueToNewColumn(@NonNull ContentValues values, @NonNull String identifier, @NonNull Cursor oldCursor) {
        return false;
    }

    @Override
    public String fetchType() {
        return null;
    }

    @Override
    public List<String> getAdditionalTableCreationSql(Class<? extends Persistent> persistentClass) {
        List<String> stmt = new ArrayList<String>();
        // The list always holds exactly one statement, the association table's CREATE.
        String sqlStatement = DBAssociationUtils.createAssociationTableSql(persistentClass, this);
        stmt.add(sqlStatement);
        return stmt;
    }

    @Override
    public boolean createRelatedIndexes(@NonNull SqlRepository repository, Class<? extends Persistent> persistentClass) {
        boolean success = true;
        try {
            // The composite (id, pk2) index uses the index name built with a null suffix; the
            // id-only index below uses the "_id" suffix, so the two names differ.
            repository.executeSql(CREATE_INDEX + DBUtilities.getManyToManyTableIndexName(columnName, persistentClass, null) + " on " +
                    DBAssociationUtils.getAssociationTableName(persistentClass, columnName) + " (id, pk2)");

            repository.executeSql(CREATE_INDEX + DBUtilities.getManyToManyTableIndexName(columnName, persistentClass, ID_SUFIX) + " on " +
                    DBAssociationUtils.getAssociationTableName(persistentClass, columnName) + " (id)");

            if (isRequiredSeparatePK2Index) {
                repository.executeSql(CREATE_INDEX + DBUtilities.getManyToManyTableIndexName(columnName, persistentClass, PK2_SUFIX) + " on " +
                        DBAssociationUtils.getAssociationTableName(persistentClass, columnName) + " (pk2)");
            }
        } catch (SQLException e) {
            success = false;
            Trace.e(TAG, "index error", e);
        }
        return success;
    }

    @Override
    public boolean dropRelatedIndexes(@NonNull SqlRepository repository, Class<? extends Persistent> persistentClass) {
        boolean success = true;
        try {
            // Uses the same null-suffix name as the composite index created in
            // createRelatedIndexes.
            String sqlDropIdPk2Index = "DROP INDEX IF EXISTS " + DBUtilities.getManyToManyTableIndexName(columnName, persistentClass, null);
            repository.executeSql(sqlDropIdPk2Index);

            if (isRequiredSeparatePK2Index) {
                String sqlDropPk2Index = "DROP INDEX IF EXISTS " + DBUtilities.getManyToManyTableIndexName(columnName, persistentClass, PK2_SUFIX);
                repository.executeSql(sqlDropPk2Index);
            }
        } catch (SQLException e) {
            Trace.e(TAG, "Failed to drop related indices", e);
            success = false;
        }
        return success;
    }

    @Nullable
    @Override
    public DeleteValuesContainer getDeleteRelatedObjectsSql(@NonNull Class<? extends Persistent> dbObject) {
        StringBuilder sql = new StringBuilder();

        String regularTableName = DBUtilities.getReguarTableName(dbObject);
        // Removes association rows whose owner id still appears in the owner's regular table,
        // which covers every owner at once.
        sql.append("id IN (select id from " + regularTableName + ")");
        return new DeleteValuesContainer(getAssociationTableName(dbObject), sql.toString(), null);
    }

    @NonNull
    @Override
    public DeleteValuesContainer getDeleteRelatedObjectsSql(@NonNull Class<? extends Persistent> dbObject, @NonNull String realGuid) {
        // Builds the same single-guid delete that addToContentValues uses under forceUpdate.
        return DBAssociationUtils.getDeleteValuesContainerForObject(dbObject, Arrays.asList(new String[]{realGuid}), this);
    }
}

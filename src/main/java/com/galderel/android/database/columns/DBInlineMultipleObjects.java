/*
 * Persists a list of inline objects as child rows in the inline class's own table rather than as a
 * column of the parent table. Each child is linked back by inlineParentId (the parent's guid) and
 * parentIdentifier (parent table plus field name). Saving builds a ContentValuesContainer that
 * carries one entry per child and can carry an optional delete of the old children, which the
 * caller then writes. Schema creation, index handling and the one-argument delete query come from
 * or override DBInlineSingleObject. Because no parent column exists, the column-creation and copy
 * hooks return false and add nothing.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DeleteValuesContainer;
import com.galderel.android.database.columns.accessor.DBFieldInlineMultipleObjectAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dtoData.DTODataUtilsKt;
import com.galderel.extensions.ClassExtensions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class DBInlineMultipleObjects extends DBInlineSingleObject {

    public DBInlineMultipleObjects(String romanNameField, @NonNull Class<? extends Persistent> persistentClass,
                                   @NonNull Class<? extends InlinePersistent> foreignClass) throws NoSuchFieldException {
        // Unlike the public DBInlineSingleObject constructor, this one does not hand foreignClass
        // to the value accessor.
        super(romanNameField, FIELD_TYPE_MULTIPLE_INLINE, persistentClass, foreignClass);
        // only called to check up front that a parcel creator exists for the inline class
        DTODataUtilsKt.getDtoParcelCreator(ClassExtensions.getCachedFullName(foreignClass));
    }

    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        return new DBFieldInlineMultipleObjectAccessor<>(this, field);
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String romanName,
                                                                               @Nullable Object object,
                                                                               @NonNull ContentValues contentValues,
                                                                               @NonNull T entity, boolean convertPersistent, boolean deleteReferences) {
        ContentValuesContainer result = null;

        // Child rows are built only when conversion is requested and the value is an
        // ILazyLoadingDtoList. Otherwise the method returns null and writes nothing, including
        // nothing into the parent's contentValues.
        if (convertPersistent && object instanceof ILazyLoadingDtoList) {
            List list = ((ILazyLoadingDtoList) object).getList();
            // An empty list returns null unless references are deleted, in which case only the
            // delete of the existing inline rows is carried.
            if (!list.isEmpty() || deleteReferences) {
                List<ContentValuesContainer> inlineContentValuesContainer = new ArrayList<>();
                // Uses the inherited two-argument overload, which builds "inlineParentId='<guid>'
                // and parentIdentifier=?" against the inline table. With deleteReferences and an
                // empty list, the result therefore only removes the existing children.
                DeleteValuesContainer mainSQLObjectToDelete = (deleteReferences)
                        ? this.getDeleteRelatedObjectsSql(entity.getClass(), entity.realGuid())
                        : null;

                String tableName = DBUtilities.getReguarTableName(foreignTableClass);
                // Create the content values for every inline object of the list
                for (int i = 0; i < list.size(); i++) {
                    InlinePersistent inlinePersistant = (InlinePersistent) list.get(i);
                    if (inlinePersistant != null) {
                        // Missing id, parent guid and parent identifier are filled in before the
                        // values are read, so each child row carries the link back to this entity.
                        setDefaultValuesForInlineObject(inlinePersistant, entity.realGuid(),
                                entity.getClass(), columnName);
                        ContentValuesContainer singleSearchContentValues =
                                DBUtilities.createContentValues(inlinePersistant, deleteReferences);
                        inlineContentValuesContainer.add(singleSearchContentValues);
                    }
                }

                // The first argument is null because this column contributes no values to the
                // parent row itself.
                result = new ContentValuesContainer(null, tableName, mainSQLObjectToDelete,
                        inlineContentValuesContainer);
            }
        }

        return result;
    }

    @Override
    @Nullable
    public DeleteValuesContainer getDeleteRelatedObjectsSql(@NonNull Class<? extends Persistent> entityClass) {
        // Deletes every inline row whose parent is any row of the entity table and whose
        // parentIdentifier matches this field. For example, a table name T and field f bind "T_f"
        // to the placeholder.
        StringBuilder stringBuilder = new StringBuilder("inlineParentId");
        stringBuilder.append(" IN (select id from ");
        stringBuilder.append(DBUtilities.getReguarTableName(entityClass));
        stringBuilder.append(")");
        stringBuilder.append(" and parentIdentifier = ?");

        return new DeleteValuesContainer(
                DBUtilities.getReguarTableName(foreignTableClass),
                stringBuilder.toString(), new String[]{DBInlineSingleObject.getReverseColumnName(entityClass, columnName)});
    }

    @Override
    public boolean addCreateOneColumnStmtToBuilder(@NonNull StringBuilder stringBuilder, boolean comma) {
        // Appends nothing, because the list lives only in the inline table.
        return false;
    }

    @Override
    public boolean copyValueToNewColumn(@NonNull ContentValues contentValues, @NonNull String newColumnName,
                                        @NonNull Cursor cursor) {
        // There is no parent column to copy from, so nothing is added to contentValues.
        return false;
    }

    @Override
    public String fetchType() {
        // There is no SQL type, since no column is created in the parent table.
        return null;
    }
}

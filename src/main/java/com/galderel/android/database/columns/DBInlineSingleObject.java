/*
 * Persists one inline object in its own table and stores that object's guid in a TEXT column of
 * the parent entity. The child row is linked back by inlineParentId and parentIdentifier, which
 * setDefaultValuesForInlineObject fills in before any values are read. The class also builds the
 * inline table's CREATE statements, delegates index creation and removal for that table to
 * SqlRepository, and builds the delete queries that clear children by parent.
 * DBInlineMultipleObjects extends it and reuses the helpers for lists.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DeleteValuesContainer;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.columns.accessor.DBFieldPersistentValueAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.repository.SqlRepository;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.ListArrayExtentionsKt;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.Cursor;

public class DBInlineSingleObject extends DBColumn {
    /**
     * This is the inline class whose table holds the child rows. It is used for table creation,
     * indexes and the delete queries.
     */
    public final Class<? extends InlinePersistent> foreignTableClass;

    public DBInlineSingleObject(String romanNameField, @NonNull Class<? extends Persistent> persistentClass,
                                @NonNull Class<? extends InlinePersistent> foreignClass) throws NoSuchFieldException {
        super(romanNameField, FIELD_TYPE_SINGLE_INLINE, persistentClass);
        this.foreignTableClass = foreignClass;
        // The inline class is also passed to the value accessor. The protected constructor below
        // does not do this.
        valueAccessor.setForeignTableClass((Class) foreignClass);
    }

    protected DBInlineSingleObject(String romanNameField, @DBColumnType int type, @NonNull Class<? extends Persistent> persistentClass,
                                   @NonNull Class<? extends InlinePersistent> foreignClass) throws NoSuchFieldException {
        super(romanNameField, type, persistentClass);
        this.foreignTableClass = foreignClass;
    }

    /**
     * The result is "<entity table>_<field name>", for example "T_f" for table T and field f. It
     * is stored in parentIdentifier so that children of different fields of the same parent can be
     * told apart.
     */
    public static String getReverseColumnName(@NonNull Class<? extends Persistent> entityClass,
                                              @NonNull String fieldName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(DBUtilities.getReguarTableName(entityClass));
        stringBuilder.append("_");
        stringBuilder.append(fieldName);
        return stringBuilder.toString();
    }

    /**
     * Fills only values that are still null, so an object that already has an id, parent or
     * identifier keeps it.
     */
    public static void setDefaultValuesForInlineObject(@NonNull InlinePersistent inlinePersistant,
                                               @NonNull String parentGuid,
                                               @NonNull Class<? extends Persistent> persistentClass,
                                               @NonNull String columnName) {
        String inlineParentGuid = inlinePersistant.realGuid();
        if (inlineParentGuid == null) {
            // A fresh id is generated only when the object has none, which keeps an existing child
            // row's id stable across saves.
            inlinePersistant.setId(IDHelper.generateNew());
        }

        String inlineParent = inlinePersistant.getInlineParentId();
        if (inlineParent == null) {
            inlinePersistant.setInlineParentId(parentGuid);
        }

        String parentIdentifier = inlinePersistant.getParentIdentifier();
        if (parentIdentifier == null) {
            inlinePersistant.setParentIdentifier(getReverseColumnName(persistentClass, columnName));
        }
    }

    @Override
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        return (IDBFieldValueAccessor<T, V>) new DBFieldPersistentValueAccessor<T>(this, field);
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String romanName,
                                                                               Object object,
                                                                               @NonNull ContentValues contentValues,
                                                                               @NonNull T entity, boolean convertPersistent, boolean deleteReferences) {
        ContentValuesContainer result = null;

        String inlineGuid = null;

        if (object instanceof InlinePersistent) {
            InlinePersistent inlinePersistant = (InlinePersistent) object;

            // Defaults are applied even when convertPersistent is false. This ensures the guid
            // written to the parent column below is never null for a non-null inline object.
            setDefaultValuesForInlineObject(inlinePersistant, entity.realGuid(),
                    entity.getClass(), columnName);

            inlineGuid = inlinePersistant.realGuid();

            if (convertPersistent) {
                DeleteValuesContainer mainSQLObjectToDelete = (deleteReferences)
                        ? getDeleteRelatedObjectsSql(entity.getClass(), Arrays.asList(entity.realGuid()), inlinePersistant.getClass(), columnName)
                        : null;

                // The child's own values are produced separately and wrapped as the single entry
                // of the returned container.
                ContentValuesContainer contentVal = DBUtilities.createContentValues(inlinePersistant, deleteReferences);
                result = new ContentValuesContainer(null, DBUtilities.getReguarTableName(inlinePersistant.getClass()),
                        mainSQLObjectToDelete, Arrays.asList(contentVal));
            }
        }
        // A null value, or one that is not InlinePersistent, stores SQL NULL in the parent column.
        contentValues.put(romanName, inlineGuid);
        return result;
    }

    @Override
    public List<String> getAdditionalTableCreationSql(Class<? extends Persistent> entityClass) {
        // Returns the CREATE statements for the inline table, so creating the parent also creates
        // the table its children live in.
        return DBUtilities.createTableStmt(foreignTableClass);
    }

    @Override
    public boolean createRelatedIndexes(@NonNull SqlRepository repository, Class<? extends Persistent> entityClass) {
        return repository.createIndexes(foreignTableClass);
    }

    @Override
    public boolean dropRelatedIndexes(@NonNull SqlRepository repository, Class<? extends Persistent> entityClass) {
        return repository.dropIndexes(foreignTableClass);
    }

    @Override
    @Nullable
    public DeleteValuesContainer getDeleteRelatedObjectsSql(@NonNull Class<? extends Persistent> entityClass) {
        // Selects every inline row whose id appears in this column anywhere in the entity table.
        // No parameters are bound, so the third argument is null.
        StringBuilder stringBuilder = new StringBuilder("id");
        stringBuilder.append(" IN (select ");
        stringBuilder.append(columnName);
        stringBuilder.append(" from ");
        stringBuilder.append(DBUtilities.getReguarTableName(entityClass));
        stringBuilder.append(")");
        return new DeleteValuesContainer(DBUtilities.getReguarTableName(foreignTableClass), stringBuilder.toString(), null);
    }

    @Override
    @Nullable
    public DeleteValuesContainer getDeleteRelatedObjectsSql(@NonNull Class<? extends Persistent> entityClass,
                                                            @NonNull String entityGuid) {
        // Wraps the single guid in a list so that the static builder produces the "='guid'" form.
        return getDeleteRelatedObjectsSql(entityClass, Arrays.asList(entityGuid), foreignTableClass, columnName);
    }

    @Override
    public boolean addCreateOneColumnStmtToBuilder(@NonNull StringBuilder stringBuilder, boolean comma) {
        // The fragment is built in this order: optional comma, the wrapped column name, the type,
        // then constraint keywords. For example, comma with a primary key gives ", <name> TEXT
        // primary key ".
        if (comma) {
            stringBuilder.append(',');
        }
        stringBuilder.append(' ');
        stringBuilder.append(DBUtilities.wrapColumn(columnName));
        stringBuilder.append(' ');

        stringBuilder.append(fetchType());

        if (isPrimaryKey) {
            stringBuilder.append(" primary key ");
        }

        if (isNotNull) {
            stringBuilder.append(" NOT NULL ");
        }

        if (isUnique) {
            stringBuilder.append(" UNIQUE ");
        }

        return true;
    }

    @Override
    public boolean copyValueToNewColumn(@NonNull ContentValues contentValues, @NonNull String newColumnName,
                                        @NonNull Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(columnName);
        // The value is copied only when the column exists in the cursor and is non-null. It is
        // read as a string whatever its stored type. The method returns true even when nothing was
        // copied.
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            contentValues.put(DBUtilities.wrapColumn(newColumnName), cursor.getString(columnIndex));
        }
        return true;
    }

    protected static DeleteValuesContainer getDeleteRelatedObjectsSql(@NonNull Class<? extends Persistent> entityClass, @NonNull List<String> guids, @NonNull Class<? extends InlinePersistent> foreignClass, @NonNull String columnName) {
        // An empty guid list yields null, meaning there is nothing to delete.
        if (!JavaUtils.isListEmpty(guids)) {
            String tableName = DBUtilities.getReguarTableName(foreignClass);
            // One guid gives "inlineParentId='g' and parentIdentifier=?". Several guids use the IN
            // fragment from getSQLInStatement, preceded by a space. The guid is placed into the
            // SQL text, while the parent identifier is bound as the only parameter.
            String condition = guids.size() == 1 ? "='" + guids.get(0) + "'" : " " + ListArrayExtentionsKt.getSQLInStatement(guids, ",");
            StringBuilder stringBuilder = new StringBuilder("inlineParentId");
            stringBuilder.append(condition);
            stringBuilder.append(" and parentIdentifier=?");
            return new DeleteValuesContainer(tableName, stringBuilder.toString(), new String[]{DBInlineSingleObject.getReverseColumnName(entityClass, columnName)});
        } else {
            return null;
        }
    }

    @Override
    public String fetchType() {
        return "TEXT";
    }
}

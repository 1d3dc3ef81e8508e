/*
 * Base type for the link between one field of a persistent object and its database storage. Each
 * column looks up its Java field by name when it is built and gets a value accessor from its
 * subclass; that accessor reads the field when ContentValues are built (addContentValues, then the
 * subclass's addToContentValues) and fills the field from a cursor (setValuesOfObj). Subclasses
 * also supply the SQL type, their part of the CREATE statement, index handling and the SQL for
 * deleting related objects. A static block builds the common columns declared on Persistent and
 * DTOSyncObject as cumulative lists per schema version, and getNewColumnsFromTo finds the
 * difference between two such lists.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DeleteValuesContainer;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.GuidValue;
import com.galderel.android.entities.data.SyncObjectKPI;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOBranch;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMetaGroup;
import com.galderel.android.entities.dtoData.DTODataUtilsKt;
import com.galderel.android.repository.SqlRepository;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;

import utilities.Trace;

public abstract class DBColumn implements Cloneable {

    private static final String TAG = "DBColumn";

    /************* FIELD TYPES SECTION *************/
    public static final String FIELD_TYPE_TEXT_STRING = "TEXT";
    /**
     * SQLite column type names. fetchType returns one of them: NUMERIC by default, INT for boolean
     * columns and TEXT for decimal columns.
     */
    public static final String FIELD_TYPE_INTEGER_STRING = "INTEGER";
    public static final String FIELD_TYPE_INT_STRING = "INT";
    public static final String FIELD_TYPE_NUMERIC_STRING = "NUMERIC";
    public static final String FIELD_TYPE_BLOB_STRING = "BLOB";
    public static final String FIELD_TYPE_REAL_STRING = "REAL";

    /**
     * Integer codes for the column kind, kept in type. They are not in numeric order
     * (MULTIPLE_INLINE is 11 and INLINE is 12), but together they cover 0 through 15 with no gap
     * and no value used twice.
     */
    public static final int FIELD_TYPE_BYTE_ARRAY = 0;
    public static final int FIELD_TYPE_STRING = 1;
    public static final int FIELD_TYPE_INTEGER = 2;
    public static final int FIELD_TYPE_LONG = 3;
    public static final int FIELD_TYPE_FLOAT = 4;
    public static final int FIELD_TYPE_DECIMAL = 5;
    public static final int FIELD_TYPE_BOOLEAN = 6;
    public static final int FIELD_TYPE_DOUBLE = 7;
    public static final int FIELD_TYPE_T_ONE = 8;
    public static final int FIELD_TYPE_M_T_MANY = 9;
    public static final int FIELD_TYPE_SINGLE_INLINE = 10;
    public static final int FIELD_TYPE_INLINE = 12;
    public static final int FIELD_TYPE_MULTIPLE_INLINE = 11;
    public static final int FIELD_TYPE_LIST = 15;
    public static final int FIELD_TYPE_PERSISTENT_INLINE = 14;
    public static final int FIELD_TYPE_OBJECT = 13;

    /**
     * Source-retention IntDef, so only lint checks that a type argument is one of these codes;
     * nothing is checked at runtime.
     */
    @IntDef(value = {
            FIELD_TYPE_BYTE_ARRAY,
            FIELD_TYPE_STRING,
            FIELD_TYPE_INTEGER,
            FIELD_TYPE_LONG,
            FIELD_TYPE_FLOAT,
            FIELD_TYPE_DECIMAL,
            FIELD_TYPE_BOOLEAN,
            FIELD_TYPE_DOUBLE,
            FIELD_TYPE_T_ONE,
            FIELD_TYPE_M_T_MANY,
            FIELD_TYPE_SINGLE_INLINE,
            FIELD_TYPE_MULTIPLE_INLINE,
            FIELD_TYPE_INLINE,
            FIELD_TYPE_LIST,
            FIELD_TYPE_PERSISTENT_INLINE,
            FIELD_TYPE_OBJECT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DBColumnType {
    }

    public final String columnName;
    public final Field field;
    public final int type;
    public final boolean isPrimaryKey;
    public final boolean isUnique;
    public final boolean isNotNull;
    /**
     * Name after DBUtilities.wrapColumn. This form, not columnName, is the key addContentValues
     * passes on to the subclass.
     */
    public final String columnNameWrapped;

    /**
     * Set only through the full constructor; null for columns built with the short or nameless
     * constructors.
     */
    public final Class<? extends IStreamParser> inlineTableClass;

    // define constant columns

    public static final ArrayList<DBColumn> REGULAR_COLUMNS_V5 = new ArrayList<>();
    /**
     * Each list starts with a copy of the one before it and adds that version's columns, so the
     * later lists hold the same instances plus new ones: V6 adds branches and owners, V7 adds
     * groups, V8 adds udfMetaGroups, V10 adds externalId, V11 adds orgLevel and V12 adds
     * orgLevelIds.
     */
    public static final ArrayList<DBColumn> REGULAR_COLUMNS_V6 = new ArrayList<>();
    public static final ArrayList<DBColumn> REGULAR_COLUMNS_V7 = new ArrayList<>();
    public static final ArrayList<DBColumn> REGULAR_COLUMNS_V8 = new ArrayList<>();
    public static final ArrayList<DBColumn> REGULAR_COLUMNS_V10 = new ArrayList<>();
    public static final ArrayList<DBColumn> REGULAR_COLUMNS_V11 = new ArrayList<>();
    public static final ArrayList<DBColumn> REGULAR_COLUMNS_V12 = new ArrayList<>();

    static {
        try {
            // Arguments are unique, primary key and not null, all true. The field is looked up on
            // Persistent rather than DTOSyncObject.
            REGULAR_COLUMNS_V5.add(DBColumnUtils.createDBStringColumn("id", Persistent.class, true, true, true));
            // The assignment inside add() stores the same instance in a static field, so other
            // code can refer to this column directly instead of searching the list.
            REGULAR_COLUMNS_V5.add(createDateTimeColumn = DBColumnUtils.createDBLongColumn("createDateTime", DTOSyncObject.class));
            REGULAR_COLUMNS_V5.add(DBColumnUtils.createDBIntegerColumn("createDateTimeTimeZone", DTOSyncObject.class));
            REGULAR_COLUMNS_V5.add(new DBTOneColumn("createPerson", DTOSyncObject.class, DTOPerson.class));
            REGULAR_COLUMNS_V5.add(inactiveColumn = DBColumnUtils.createDBBooleanColumn("inactive", DTOSyncObject.class));
            REGULAR_COLUMNS_V5.add(lastChangedColumn = DBColumnUtils.createDBLongColumn("lastChanged", DTOSyncObject.class));
            REGULAR_COLUMNS_V5.add(DBColumnUtils.createDBDecimalColumn("latitude", DTOSyncObject.class));
            REGULAR_COLUMNS_V5.add(DBColumnUtils.createDBDecimalColumn("longitude", DTOSyncObject.class));
            REGULAR_COLUMNS_V5.add(new DBInlineColumn("syncObjectKPIs", DTOSyncObject.class, SyncObjectKPI.class));
            REGULAR_COLUMNS_V5.add(DBColumnUtils.createDBStringColumn("syncStatus", DTOSyncObject.class));
            REGULAR_COLUMNS_V5.add(new DBInlineColumn("udfValues", DTOSyncObject.class, UdfValue.class));
            REGULAR_COLUMNS_V5.add(DBColumnUtils.createDBBooleanColumn("isSynchronized", DTOSyncObject.class));
            REGULAR_COLUMNS_V5.add(DBColumnUtils.createDBBooleanColumn("isComplete", DTOSyncObject.class));
            REGULAR_COLUMNS_V5.add(isDeleteColumn = DBColumnUtils.createDBBooleanColumn("isDeleted", DTOSyncObject.class));
            REGULAR_COLUMNS_V5.add(DBColumnUtils.createDBBooleanColumn("backendUpdatePending", DTOSyncObject.class));

            // addAll copies references, not columns, so a V5 column and its V6 entry are the same
            // object.
            REGULAR_COLUMNS_V6.addAll(REGULAR_COLUMNS_V5);
            REGULAR_COLUMNS_V6.add(DBColumnUtils.createDBTManyColumn("branches", DTOSyncObject.class, DTOBranch.class));
            REGULAR_COLUMNS_V6.add(DBColumnUtils.createDBTManyColumn("owners", DTOSyncObject.class, DTOPerson.class));

            REGULAR_COLUMNS_V7.addAll(REGULAR_COLUMNS_V6);
            REGULAR_COLUMNS_V7.add(DBColumnUtils.createDBTManyColumn("groups", DTOSyncObject.class, DTOGroup.class));

            REGULAR_COLUMNS_V8.addAll(REGULAR_COLUMNS_V7);
            REGULAR_COLUMNS_V8.add(DBColumnUtils.createDBTManyColumn("udfMetaGroups", DTOSyncObject.class, DTOUdfMetaGroup.class));

            // Migration steps
            REGULAR_COLUMNS_V10.addAll(REGULAR_COLUMNS_V8);
            REGULAR_COLUMNS_V10.add(externalIdColumn = DBColumnUtils.createDBStringColumn("externalId", DTOSyncObject.class));
            REGULAR_COLUMNS_V11.addAll(REGULAR_COLUMNS_V10);
            REGULAR_COLUMNS_V11.add(DBColumnUtils.createDBStringColumn("orgLevel", DTOSyncObject.class));
            REGULAR_COLUMNS_V12.addAll(REGULAR_COLUMNS_V11);
            REGULAR_COLUMNS_V12.add(new DBInlineColumn("orgLevelIds", DTOSyncObject.class, GuidValue.class));
        } catch (NoSuchFieldException e) {
            // After a failed lookup, lists built so far keep their columns and every later step is
            // skipped. Static column fields not reached yet stay null.
            Trace.e(TAG, "Failed to create database columns", e);
        }
    }

    /**
     * Assigned inside the static block above. These declarations have no initializer, so they do
     * not overwrite those values.
     */
    public static DBColumn createDateTimeColumn;
    public static DBColumn inactiveColumn;
    public static DBColumn lastChangedColumn;
    public static DBColumn isDeleteColumn;
    public static DBColumn externalIdColumn;
    /**
     * Cache of association table names, one per persistent class. It is filled lazily by
     * getAssociationTableName and never cleared.
     */
    private final Map<Class, String> associationCash = new HashMap<>();
    /**
     * Made by the subclass's getValueAccessor during construction. It is the only path this class
     * uses to read and write the field.
     */
    @NonNull
    protected final IDBFieldValueAccessor valueAccessor;

    /**
     * Returns whatever container the subclass produces, which may be null; boolean and decimal
     * columns always return null. The tryToResolve argument is always true from here.
     */
    public final <T extends Persistent> ContentValuesContainer addContentValues(@NonNull ContentValues cv, @NonNull T obj, boolean isLastTableVersionAndIsInCreate) {
        // A column with no Java field still gets a chance to write: the subclass receives a null
        // value. For nameless columns the key is null too.
        if (field == null) {
            return addToContentValues(columnNameWrapped, null, cv, obj, true, isLastTableVersionAndIsInCreate);
        }

        // Opens private fields to reflection before the accessor reads them.
        field.setAccessible(true);

        Object value;
        try {
            value = valueAccessor.getValueFromField(obj);
            return addToContentValues(columnNameWrapped, value, cv, obj, true, isLastTableVersionAndIsInCreate);
        } catch (IllegalAccessException e) {
            Trace.e(TAG, "Failed to add content values", e);
        }
        // Reached only after an IllegalAccessException has been logged, so callers cannot tell
        // that failure apart from a subclass that returns no container.
        return null;
    }

    public abstract boolean copyValueToNewColumn(@NonNull ContentValues cv, @NonNull String newColumnName, @NonNull Cursor cursor);

    /**
     * Reading is left entirely to the accessor, which pulls this column's value from the cursor
     * and stores it in obj.
     */
    public final <T extends Persistent> void setValuesOfObj(@NonNull T obj, @NonNull Cursor c) {
        valueAccessor.setValue(obj, c);
    }

    /**
     * Shortcut for a column that is not unique, not a primary key, may be null and has no inline
     * table class.
     */
    protected <T extends Persistent> DBColumn(String columnName, @DBColumnType int type, @NonNull Class<? extends Persistent> c) throws NoSuchFieldException {
        this(columnName, type, false, false, false, c, null);
    }

    /**
     * @param c Class of where the field is defined from.
     */
    protected <T extends Persistent> DBColumn(String columnName, @DBColumnType int type, boolean unique, boolean primaryKey, boolean notNull, @NonNull Class<? extends Persistent> c, Class<? extends IStreamParser> clazz) throws NoSuchFieldException {
        this.columnName = columnName;
        // Computed once here so each write reuses the wrapped name.
        this.columnNameWrapped = DBUtilities.wrapColumn(columnName);
        this.type = type;
        this.isUnique = unique;
        this.isPrimaryKey = primaryKey;
        this.isNotNull = notNull;

        this.inlineTableClass = clazz;
        // The column name must also be a field name that findDeclaredField can resolve on c; the
        // NoSuchFieldException in the signature reports a mismatch.
        this.field = DTODataUtilsKt.findDeclaredField(c, columnName);

        // getValueAccessor is called from this constructor, so an override runs before the
        // subclass's own fields are set. It may rely only on its field argument and on this.
        this.valueAccessor = getValueAccessor(field);
    }

    /**
     * Builds a column with no name and no field. getValueAccessor is still called, with a null
     * field.
     */
    protected <T extends Persistent> DBColumn(@DBColumnType int type, boolean unique, boolean primaryKey, boolean notNull) {
        this.columnName = null;
        this.columnNameWrapped = null;
        this.type = type;
        this.isUnique = unique;
        this.isPrimaryKey = primaryKey;
        this.isNotNull = notNull;

        this.inlineTableClass = null;
        this.field = null;

        this.valueAccessor = getValueAccessor(field);
    }

    /**
     * @return true if this DBColumn is one table column. False if DBColumn has no column at all.
     */
    public abstract boolean addCreateOneColumnStmtToBuilder(@NonNull StringBuilder sb, boolean isLastTableVersion);

    @Nullable
    public abstract DeleteValuesContainer getDeleteRelatedObjectsSql(@NonNull Class<? extends Persistent> newDBVersionClass);

    @Nullable
    public abstract DeleteValuesContainer getDeleteRelatedObjectsSql(@NonNull Class<? extends Persistent> versionClass, @NonNull String differentTableAlias);

    public abstract boolean dropRelatedIndexes(@NonNull SqlRepository helper, Class<? extends Persistent> cls);

    /**
     * The subclass puts value into cv under columnName and may return an extra container. The
     * boolean and decimal columns put null as SQL NULL and return null.
     */
    @Nullable
    protected abstract <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String columnName, Object value, @NonNull ContentValues cv, @NonNull T obj, boolean tryToResolve, boolean isLastTableVersionAndIsInCreate);

    public abstract boolean createRelatedIndexes(@NonNull SqlRepository helper, Class<? extends Persistent> c);

    /**
     * Object.clone makes a shallow copy, so the clone shares field, valueAccessor and the
     * associationCash map with the original. The catch block cannot normally run, because this
     * class implements Cloneable.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Trace.e(TAG, "Failed to clone DN column", e);
        }
        return null;
    }


    @NonNull
    protected abstract <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field);

    /**
     * Default SQL type for the column. Subclasses that write text or integers override it.
     */
    @NonNull
    public String fetchType() {
        return FIELD_TYPE_NUMERIC_STRING;
    }

    /**
     * @return Returns a List of Strings which represent statements that create additional tables.
     * These separated statements are needed so that additional columns can have their own tables.
     */
    public List<String> getAdditionalTableCreationSql(Class<? extends Persistent> c) {
        return null;
    }

    @NonNull
    public String getAssociationTableName(@NonNull Class<? extends Persistent> cls) {
        // The first call for a class computes the name through DBAssociationUtils from that class
        // and this column's name and caches it; later calls for the same class return the cached
        // string.
        String value = associationCash.get(cls);
        if (value == null) {
            value = DBAssociationUtils.getAssociationTableName(cls, columnName);
            associationCash.put(cls, value);
        }
        return value;
    }

    @NonNull
    public static List<DBColumn> getNewColumnsFromTo(@NonNull List<DBColumn> oldColumns, @NonNull List<DBColumn> newColumns) {
        // Works on a copy so the caller's list is not changed. removeAll drops every entry that
        // equals an element of oldColumns, for example getNewColumnsFromTo(REGULAR_COLUMNS_V8,
        // REGULAR_COLUMNS_V10) leaves only the externalId column, because every other V10 entry is
        // the same instance as one in V8.
        List<DBColumn> newColumnsCopy = new ArrayList<>(newColumns);
        //noinspection SuspiciousMethodCalls
        newColumnsCopy.removeAll(oldColumns);
        return newColumnsCopy;
    }
}

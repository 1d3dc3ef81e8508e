/*
 * Static factory methods for table columns, one for each column kind. Each one builds the matching
 * DBColumn subclass from a field name and the class that declares the field. Overloads fill in
 * defaults, such as not unique or no reverse link. A few methods use Lombok's SneakyThrows, so
 * their callers need not catch checked exceptions from the constructor.
 */
package com.galderel.android.database.columns;

import androidx.annotation.NonNull;

import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;

import lombok.SneakyThrows;

/**
 * Declared abstract so it cannot be instantiated; every member is static.
 */
public abstract class DBColumnUtils {

    /************* START DBColumn factory methods *************/
    public static DBTOneColumn createDBTOneColumn(String columnName, Class<? extends Persistent> clazz, Class<? extends Persistent> reference) throws NoSuchFieldException {
        return new DBTOneColumn(columnName, clazz, reference);
    }

    /**
     * DBColumn's createDateTime and lastChanged columns are built here.
     */
    public static DBLongColumn createDBLongColumn(String columnName, @NonNull Class<? extends Persistent> c) throws NoSuchFieldException {
        return new DBLongColumn(columnName, c);
    }

    public static DBIntegerColumn createDBIntegerColumn(String columnName, @NonNull Class<? extends Persistent> cls) throws NoSuchFieldException {
        return new DBIntegerColumn(columnName, cls);
    }

    public static DBDoubleColumn createDBDoubleColumn(String columnName, @NonNull Class<? extends Persistent> c) throws NoSuchFieldException {
        return new DBDoubleColumn(columnName, c);
    }

    public static DBDecimalColumn createDBDecimalColumn(String name, @NonNull Class<? extends Persistent> c) throws NoSuchFieldException {
        return new DBDecimalColumn(name, c);
    }

    /**
     * Shorter form; isUnique defaults to false.
     */
    public static DBStringColumn createDBStringColumn(String columnName, @NonNull Class<? extends Persistent> c) throws NoSuchFieldException {
        return createDBStringColumn(columnName, c, false);
    }

    public static DBStringColumn createDBStringColumn(String columnName, @NonNull Class<? extends Persistent> c, boolean isUnique) throws NoSuchFieldException {
        return new DBStringColumn(columnName, c, isUnique);
    }

    /**
     * SneakyThrows rethrows any checked exception from the constructor without declaring it, so
     * callers compile without a try block and still see the exception at runtime.
     */
    @SneakyThrows
    public static DBTranslatableStringColumn createDBTranslatableStringColumn(String columnName, @NonNull Class<? extends Persistent> c) {
        return new DBTranslatableStringColumn(columnName, c, false);
    }

    /**
     * Same as the two-argument form, but the unique flag is passed through.
     */
    @SneakyThrows
    public static DBTranslatableStringColumn createDBTranslatableStringColumn(String columnName, @NonNull Class<? extends Persistent> c, boolean isUnique) {
        return new DBTranslatableStringColumn(columnName, c, isUnique);
    }

    /**
     * Full form that sets all three flags. DBColumn's id column uses it with unique, primary key
     * and not null all true.
     */
    public static DBStringColumn createDBStringColumn(String columnName, @NonNull Class<? extends Persistent> c, boolean isUnique, boolean isPrimaryKey, boolean isNotNull) throws NoSuchFieldException {
        return new DBStringColumn(columnName, c, isUnique, isPrimaryKey, isNotNull);
    }

    public static DBBooleanColumn createDBBooleanColumn(String columnName, Class<? extends Persistent> c) throws NoSuchFieldException {
        return new DBBooleanColumn(columnName, c);
    }

    /**
     * Deprecated. It takes an IStreamParser class, while the inline factories below take an
     * InlinePersistent class.
     */
    @Deprecated
    public static DBInlineColumn createDBInlinesColumn(String columnName, Class<? extends Persistent> c, Class<? extends IStreamParser> clazz) throws NoSuchFieldException {
        return new DBInlineColumn(columnName, c, clazz);
    }

    public static DBInlineMultipleObjects createDBInlineMultipleColumn(String columnName, Class<? extends Persistent> persistentClass, @NonNull Class<? extends InlinePersistent> inlineClazz) throws NoSuchFieldException {
        return new DBInlineMultipleObjects(columnName, persistentClass, inlineClazz);
    }

    /**
     * Like the translatable string factories, it declares no checked exception; SneakyThrows lets
     * any from the constructor pass through undeclared.
     */
    @NonNull
    @SneakyThrows
    public static DBDictionaryColumn createDBDictionaryColumn(@NonNull String columnName, @NonNull Class<? extends Persistent> c) {
        return new DBDictionaryColumn(columnName, c);
    }

    /**
     * Deprecated; like createDBInlinesColumn, it takes an IStreamParser class.
     */
    @Deprecated
    public static DBObjectColumn createDBObjectColumn(String columnName, Class<? extends Persistent> c, Class<? extends IStreamParser> clazz) throws NoSuchFieldException {
        return new DBObjectColumn(columnName, c, clazz);
    }

    public static DBInlineSingleObject createDBInlineSingleColumn(String columnName, Class<? extends Persistent> persistentClass, @NonNull Class<? extends InlinePersistent> inlineClass) throws NoSuchFieldException {
        return new DBInlineSingleObject(columnName, persistentClass, inlineClass);
    }

    /**
     * isReverseNeeded defaults to false. DBColumn's branches, owners, groups and udfMetaGroups
     * columns use this form.
     */
    public static DBTManyColumn createDBTManyColumn(String columnName, Class<? extends Persistent> persistentClass, Class<? extends Persistent> typeClass) throws NoSuchFieldException {
        return new DBTManyColumn(columnName, persistentClass, typeClass, false);
    }

    /**
     * Form used when the caller chooses the reverse flag itself.
     */
    public static DBTManyColumn createDBTManyColumn(String columnName, Class<? extends Persistent> persistentClass, Class<? extends Persistent> typeClass, boolean isReverseNeeded) throws NoSuchFieldException {
        return new DBTManyColumn(columnName, persistentClass, typeClass, isReverseNeeded);
    }

    public static DBListColumn createDBListColumn(String columnName, @NonNull Class<? extends Persistent> c) throws NoSuchFieldException {
        return new DBListColumn(columnName, c);
    }
}

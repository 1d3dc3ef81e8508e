/*
 * An abstract base for table-backed columns that also record the entity class they refer to. It
 * adds only the foreignTableClass field on top of DBNormalColumn, so table creation, copying and
 * deletes behave as for any normal column.
 */
package com.galderel.android.database.columns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.database.itf.Persistent;

public abstract class DBRelatedColumn extends DBNormalColumn {
    /**
     * The referenced entity class. The second constructor accepts null, so users of this field
     * must allow for it being absent.
     */
    public final Class<? extends Persistent> foreignTableClass;

    protected DBRelatedColumn(String romanName, @DBColumnType int type,
                              @NonNull Class<? extends Persistent> persistentClass,
                              Class<? extends Persistent> foreignClass) throws NoSuchFieldException {
        super(romanName, type, persistentClass);
        this.foreignTableClass = foreignClass;
    }

    protected DBRelatedColumn(String romanName, @DBColumnType int type, boolean isPrimaryKey,
                              boolean isNotNull, boolean isUnique,
                              @NonNull Class<? extends Persistent> persistentClass,
                              Class<? extends IStreamParser> streamParserClass,
                              @Nullable Class<? extends Persistent> foreignClass) throws NoSuchFieldException {
        super(romanName, type, isPrimaryKey, isNotNull, isUnique, persistentClass, streamParserClass);
        // This constructor also passes the key, not-null and unique flags and the stream parser
        // class through to the base column.
        this.foreignTableClass = foreignClass;
    }
}

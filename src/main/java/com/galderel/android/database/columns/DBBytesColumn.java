/*
 * Maps a byte[] field of a persistent entity to a BLOB column. It plugs into DBNormalColumn by
 * supplying four things: the SQL type, a blob-specific field accessor, the blob copy used when
 * moving data to a new column name, and the raw byte[] put into ContentValues on save.
 */
package com.galderel.android.database.columns;

import android.content.ContentValues;
import net.sqlcipher.Cursor;

import androidx.annotation.NonNull;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.columns.accessor.DBFieldBytesAccessor;
import com.galderel.android.database.columns.accessor.IDBFieldValueAccessor;
import com.galderel.android.database.itf.Persistent;

import java.lang.reflect.Field;

public class DBBytesColumn extends DBNormalColumn{
    public DBBytesColumn(String columnName, Class<? extends Persistent> itemClass) throws NoSuchFieldException {
        super(columnName, 0, itemClass);
    }

    @Override
    public String fetchType() {
        return "BLOB";
    }

    /**
     * Reads the column as a blob into the byte[] field; a null column leaves the field at its
     * current value instead of setting null.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected <T extends Persistent, V> IDBFieldValueAccessor<T, V> getValueAccessor(Field field) {
        return (IDBFieldValueAccessor<T, V>) (IDBFieldValueAccessor<T, ?>) new DBFieldBytesAccessor<T>(this, field);
    }

    @Override
    public boolean copyValueToNewColumn(@NonNull ContentValues destinationContentValues, @NonNull String newColumnName, @NonNull Cursor cursor) {
        // A cursor lacking this column gives index -1, and nothing is copied, yet the method still
        // returns true.
        int idxOfColumnName = cursor.getColumnIndex(columnName);
        if (idxOfColumnName >= 0) {
            // The destination key is wrapped with DBUtilities.wrapColumn, while the source column
            // is looked up by its bare name.
            destinationContentValues.put(DBUtilities.wrapColumn(newColumnName), cursor.getBlob(idxOfColumnName));
        }
        return true;
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String columnName, Object value, @NonNull ContentValues content, @NonNull T element, boolean forUpdate, boolean isMasterLevelItem) {
        // The value is cast straight to byte[], so a value of any other type throws
        // ClassCastException; a null value is stored as SQL NULL.
        content.put(columnName, (byte[]) value);
        // A blob column produces no extra ContentValuesContainer.
        return null;
    }
}

package com.galderel.android.database.columns;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.galderel.android.database.ContentValuesContainer;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.Persistent;

public class DBBytesColumn extends DBNormalColumn{
    public DBBytesColumn(String columnName, Class<? extends Persistent> itemClass) throws NoSuchFieldException {
        // The 0 passed to the parent constructor is kept as is.
        super(columnName, 0, itemClass);
    }

    @Override
    public String fetchType() {
        return "BLOB";
    }

    @Override
    protected <T extends Persistent> void setValueOfObj(@NonNull T obj, @NonNull Cursor curs, int columnIndex) {
        // A negative index means the cursor lacks this column; the field is then left unchanged
        // and a message is logged.
        if (columnIndex >= 0) {
            field.setAccessible(true);
            try {
                // A null column leaves the field at its current value instead of setting null.
                if (!curs.isNull(columnIndex)) {
                    byte[] value = curs.getBlob(columnIndex);
                    field.set(obj, value);
                }
            } catch (IllegalAccessException ex) {
                printErrorOnSetValuesMessage(ex, obj);
            }
        } else {
            printNoValueInCursor(obj);
        }
    }

    @Override
    public boolean copyValueToNewColumn(@NonNull ContentValues destinationContentValues, @NonNull String newColumnName, @NonNull Cursor cursor) {
        int idxOfColumnName = cursor.getColumnIndex(columnName);
        // When the source cursor lacks the column nothing is copied, yet true is still returned.
        if (idxOfColumnName >= 0) {
            destinationContentValues.put(DBUtilities.wrapColumn(newColumnName), cursor.getBlob(idxOfColumnName));
        }
        return true;
    }

    @Override
    protected <T extends Persistent> ContentValuesContainer addToContentValues(@NonNull String columnName, Object value, @NonNull ContentValues content, @NonNull T element, boolean forUpdate, boolean isMasterLevelItem) {
        // The value must be a byte array or null, or the cast throws.
        content.put(columnName, (byte[]) value);
        return null;
    }
}

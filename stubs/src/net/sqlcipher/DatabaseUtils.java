// Stand-in for SQLCipher's net.sqlcipher.DatabaseUtils: binds a value to a statement of the
// net.sqlcipher.database stand-in by its Java type.
package net.sqlcipher;

import net.sqlcipher.database.SQLiteStatement;

public final class DatabaseUtils {

    private DatabaseUtils() {
    }

    /** Binds value at index (1-based): null, blob, real, integer (booleans as 1/0) or else text. */
    public static void bindObjectToProgram(SQLiteStatement prog, int index, Object value) {
        if (value == null) {
            prog.bindNull(index);
        } else if (value instanceof byte[]) {
            prog.bindBlob(index, (byte[]) value);
        } else if (value instanceof Double || value instanceof Float) {
            prog.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            prog.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            prog.bindLong(index, (Boolean) value ? 1 : 0);
        } else {
            // Any other Number, such as a BigDecimal or an AtomicLong, is bound as text in this
            // stub; SQLCipher's version binds every Number that is not a Double or Float as a
            // long.
            prog.bindString(index, value.toString());
        }
    }
}

// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException: thrown by the
// net.sqlcipher.database stand-in in place of android.database.sqlite.SQLiteException.
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {

    public SQLiteException(String message) {
        super(message);
    }

    /** The SQLCipher form of an android.database.sqlite exception, with that one as its cause. */
    static SQLiteException from(android.database.sqlite.SQLiteException e) {
        SQLiteException result;
        if (e instanceof android.database.sqlite.SQLiteConstraintException) {
            result = new SQLiteConstraintException(e.getMessage());
        } else if (e instanceof android.database.sqlite.SQLiteFullException) {
            result = new SQLiteFullException(e.getMessage());
        } else if (e instanceof android.database.sqlite.SQLiteMisuseException) {
            result = new SQLiteMisuseException(e.getMessage());
        } else {
            result = new SQLiteException(e.getMessage());
        }
        result.initCause(e);
        return result;
    }
}

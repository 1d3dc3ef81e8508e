// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteConstraintException: thrown by the net.sqlcipher.database
// stand-in where android.database.sqlite throws its SQLiteConstraintException.
package net.sqlcipher.database;

public class SQLiteConstraintException extends SQLiteException {

    public SQLiteConstraintException(String message) {
        super(message);
    }
}

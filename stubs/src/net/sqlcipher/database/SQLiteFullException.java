// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteFullException: thrown by the net.sqlcipher.database
// stand-in where android.database.sqlite throws its SQLiteFullException.
package net.sqlcipher.database;

public class SQLiteFullException extends SQLiteException {

    public SQLiteFullException(String message) {
        super(message);
    }
}

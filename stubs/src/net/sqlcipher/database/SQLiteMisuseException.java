// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteMisuseException: thrown by the net.sqlcipher.database
// stand-in where android.database.sqlite throws its SQLiteMisuseException.
package net.sqlcipher.database;

public class SQLiteMisuseException extends SQLiteException {

    public SQLiteMisuseException(String message) {
        super(message);
    }
}

// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteCursor: an android.database.sqlite cursor
// that reports SQL errors as the net.sqlcipher.database exceptions.
package net.sqlcipher.database;

import net.sqlcipher.Cursor;

public class SQLiteCursor extends android.database.sqlite.SQLiteCursor implements Cursor {

    /**
     * This stub ignores db, unlike SQLCipher's cursor, which keeps the database it is given.
     */
    public SQLiteCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(driver.delegate, editTable, query.delegate);
    }

    @Override
    public int getCount() {
        try {
            return super.getCount();
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        try {
            return super.onMove(oldPosition, newPosition);
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteException.from(e);
        }
    }
}

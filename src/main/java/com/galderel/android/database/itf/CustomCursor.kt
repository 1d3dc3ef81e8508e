/*
 * A SQLCipher cursor that runs getCount and onMove through measureSqlOperationPerformance with its
 * query. All other behaviour is inherited from SQLiteCursor.
 */
package com.galderel.android.database.itf

import com.galderel.android.database.measureSqlOperationPerformance

import net.sqlcipher.database.SQLiteCursor
import net.sqlcipher.database.SQLiteCursorDriver
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteQuery

class CustomCursor(
    db: SQLiteDatabase,
    driver: SQLiteCursorDriver,
    editable: String?,
    query: SQLiteQuery
) : SQLiteCursor(db, driver, editable, query) {

    /**
     * The constructor's query is kept so both overrides can hand it to the measurement call.
     */
    private val query: SQLiteQuery = query

    override fun getCount(): Int {
        return measureSqlOperationPerformance(query) { super.getCount() }
    }
    override fun onMove(oldPosition: Int, newPosition: Int): Boolean {
        return measureSqlOperationPerformance(query) { super.onMove(oldPosition, newPosition) }
    }
}

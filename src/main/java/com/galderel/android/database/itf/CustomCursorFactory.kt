/*
 * A cursor factory that makes each cursor it creates a CustomCursor. Queries run through it are
 * therefore measured.
 */
package com.galderel.android.database.itf

import net.sqlcipher.database.SQLiteCursorDriver
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteQuery

class CustomCursorFactory : SQLiteDatabase.CursorFactory {
    override fun newCursor(
        db: SQLiteDatabase,
        masterQuery: SQLiteCursorDriver,
        editTable: String?,
        query: SQLiteQuery
    ): CustomCursor {
        return CustomCursor(db, masterQuery, editTable, query)
    }
}

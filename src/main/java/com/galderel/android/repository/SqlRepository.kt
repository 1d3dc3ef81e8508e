/*
 * Declares the SQL persistence contract the repository layer codes against: writing and deleting
 * Persistent objects; creating, dropping, renaming and rebuilding tables, indexes, triggers and
 * views; running raw SQL; and reading database state. Tables are mostly named by their Persistent
 * class rather than by a string. Most write methods return a Boolean success flag and take a
 * transaction flag, while beginTransaction and endTransaction let a caller group several calls
 * under one transaction.
 */
package com.galderel.android.repository

import android.content.ContentValues
import android.content.Context

import com.galderel.android.GalderelException
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.impl.migrations.models.CompressColumnsToJsonData
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.itf.SqlFullTextSearch

import kotlin.jvm.functions.Function2

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteStatement

interface SqlRepository :
    IRepository {

    /**
     * The transaction flag is passed with each call, so the caller decides whether this single
     * write is wrapped in a transaction.
     */
    fun <T : Persistent> newOrUpdateObj(obj: T, transaction: Boolean): Boolean

    fun newOrUpdateObjs(objs: List<out Persistent>?, transaction: Boolean): Boolean

    /**
     * Takes a caller-owned map from String keys to compiled SQLiteStatement objects, so one map
     * can be handed to several batch calls; isUpdate is passed separately from the objects
     * themselves.
     */
    fun newOrUpdateObjs(objs: List<Persistent>, transaction: Boolean, statementsCache: MutableMap<String, SQLiteStatement>, isUpdate: Boolean): Boolean

    /**
     * This batch variant carries a language code alongside the update flag and takes no statement
     * cache.
     */
    fun newOrUpdateObjs(items: List<Persistent>, transaction: Boolean, isUpdate: Boolean, languageCode: String): Boolean

    fun <T : Persistent> deleteObj(obj: T, transaction: Boolean): Boolean

    fun deleteObjs(objs: List<Persistent>?, transaction: Boolean): Boolean

    fun deleteObjByGuid(tableClass: Class<out Persistent>, guid: String, transaction: Boolean): Boolean

    fun createTable(tableClass: Class<out Persistent?>)

    fun createTable(createTableStmts: Iterable<String>): Boolean

    fun dropTable(tableClass: Class<out Persistent?>)

    fun dropTableByName(relationName: String)

    fun recreateTable(tableClass: Class<out Persistent?>)

    fun createIndexes(table: Class<out Persistent?>): Boolean

    fun recreateTriggers(table: Class<out Persistent?>): Boolean

    fun dropIndexes(tableClass: Class<out Persistent?>): Boolean

    fun createTriggers(table: Class<out Persistent?>): Boolean

    fun clearQueriesCache()

    fun dropTable(tableClass: Class<out Persistent?>, isRelated: Boolean)

    fun dropTriggers(table: Class<out Persistent?>): Boolean

    fun beginTransaction(): Boolean

    /**
     * Pairs with beginTransaction, and isSuccess reports to the implementation whether the grouped
     * work succeeded.
     */
    fun endTransaction(isSuccess: Boolean)

    fun executeSql(sqlQuery: String)

    fun updateContentValues(table: String, values: ContentValues?, whereClause: String?, whereArgs: Array<String>?)

    fun closeDatabase()

    /**
     * The returned cursor is nullable, so callers must handle a null result before reading any
     * rows.
     */
    fun rawQuery(sqlQuery: String, vararg selectionArgs: String): Cursor?

    fun rawExecSQL(sql: String)

    fun getRowCount(tableClass: Class<out Persistent?>): Int
    val databasePath: String

    fun addColumns(table: Class<out Persistent>, columns: MutableList<out DBColumn>) : Boolean

    /**
     * tableColumnNames is nullable, so a caller may leave out the table's current column list.
     */
    fun removeColumns(table: Class<out Persistent>, columnsToBeRemoved: MutableCollection<String>, tableColumnNames: Iterable<String>?): Boolean

    fun delete(tableName: String, whereClause: String?, whereArgs: Array<String>?): Int

    fun <T : DBColumn> addColumn(tableClass: Class<out Persistent?>, column: T): Boolean

    /**
     * Both compressColumnsToJson overloads declare NoSuchFieldException. The second overload reads
     * from one Persistent class and writes to another.
     */
    @Throws(NoSuchFieldException::class)
    fun compressColumnsToJson(table: Class<out Persistent>, vararg infos: CompressColumnsToJsonData): Boolean

    @Throws(NoSuchFieldException::class)
    fun compressColumnsToJson(fromClass: Class<out Persistent>, toClass: Class<out Persistent>, vararg infos: CompressColumnsToJsonData): Boolean

    fun dropView(viewName: String)

    fun setVersion(version: Int)

    fun renameColumns(table: Class<out Persistent>, oldColumnNames: Array<String>, newColumnNames: Array<String>): Boolean

    fun renameTable(fromName: String, toName: String): Boolean
    fun renameTable(fromClass: Class<out Persistent>, toClass: Class<out Persistent>)

    fun getDatabaseSize(context: Context): Int

    val isDatabaseInTransaction : Boolean

    val isDatabaseOpened : Boolean

    fun createFullTextSearchTriggers(table: Class<out Persistent>): Boolean

    fun dropFullTextSearchTriggers(table: Class<out Persistent>): Boolean

    fun dropFullTextSearchForTable(table: Class<out Persistent>, ftsTable: SqlFullTextSearch): Boolean

    /**
     * The transformation is a Function2 called with a String and a ContentValues that returns
     * ContentValues; the method declares GalderelException.
     */
    @Throws(GalderelException::class)
    fun recreateTableWithDifferentColumns(table: Class<out Persistent>, specialDataTransformation: Function2<String, ContentValues, ContentValues>)

    /**
     * Declared to throw GalderelException when the rebuild cannot be completed.
     */
    @Throws(GalderelException::class)
    fun recreateTableWithTheSameColumns(table: Class<out Persistent>)
}

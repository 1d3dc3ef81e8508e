/*
 * Writes a list of persistent objects to the database as inserts or updates, turning each object
 * into a ContentValuesContainer. newOrUpdateObjs drives the loop: it may open a transaction and
 * builds values for each item, then writes them inline or launches the write on a coroutine scope.
 * newOrUpdateRowsWithContentValues runs an optional delete, binds each row to a statement from
 * getSqlStatement, then recurses into additional contents. Compiled statements can be reused
 * across calls through the context's statement cache, keyed by table and operation.
 */
@file:JvmName("ObjectUpdater")

package com.galderel.android.repository.impl

import android.content.ContentValues

import androidx.annotation.WorkerThread

import com.galderel.android.GalderelException
import com.galderel.android.GalderelException.Error.DatabaseException
import com.galderel.android.database.ContentValuesContainer
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.UserInfo
import com.galderel.android.utilities.RefreshManager
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isNullOrEmpty

import kotlinx.coroutines.async

import net.sqlcipher.DatabaseUtils
import net.sqlcipher.SQLException
import net.sqlcipher.database.SQLiteConstraintException
import net.sqlcipher.database.SQLiteStatement

import utilities.Trace

private const val TAG = "ObjectUpdater"

/**
 * Returns false for a null or empty list. Otherwise it returns true unless a synchronous write
 * failed or an SQLException was caught. In the async branch the Deferred from async is discarded,
 * so a write failure there is not seen by this function's try and does not change the result.
 */
@WorkerThread
@JvmOverloads
fun newOrUpdateObjs(dbRepository: DatabaseRepository, items: List<Persistent>,
                    context: DatabaseUpdateContext,
                    exceptionUserInfo: UserInfo? = null, callAsync: Boolean = true): Boolean {
    val needUseTransaction = context.needUseTransaction
    val update = context.isUpdate
    val coroutineContext = context.coroutineContext
    val coroutineScope = context.coroutineScope
    val task = context.task

    if (items.isNullOrEmpty()) {
        return false
    }
    if (update) {
        // Only the first item's class is flagged for refresh.
        RefreshManager.getInstance().needRefresh(items[0]::class.java)
    }

    var result = true
    var beginTransaction = false
    try {
        if (needUseTransaction) {
            // Records whether a transaction really began, so the finally block ends only one that
            // this call opened.
            beginTransaction = dbRepository.beginTransaction()
        }
        val size = items.size
        for (i in 0 until size) {
            val persistent = items[i]

            // Cancelling stops the loop but leaves result true, so an open transaction is ended
            // with true and the rows already written are kept.
            if (task?.isCanceled().isNotNullAndTrue()) {
                break
            }

            // Remember which object is being saved so that a crash report can name it
            exceptionUserInfo?.putInfo("dto_related_guid", persistent.realGuid())

            if (update) {
                persistent.loadRelatedObjectsFromDB()
            }

            val contentValues = DBUtilities.createContentValues(persistent, update,
                    context.languageCode)
            // Coroutine dispatch needs both a scope and a context and is chosen only when no
            // transaction is used; with a transaction every write runs inline on this thread.
            if (coroutineScope != null && coroutineContext != null && !needUseTransaction) {
                if (callAsync) {
                    coroutineScope.async(coroutineContext) {
                        if (task?.isCanceled().isNotNullAndTrue()) {
                            return@async
                        }
                        if (!newOrUpdateRowsWithContentValues(dbRepository, contentValues, context)) {
                            throw GalderelException(DatabaseException, "SQLiteException",
                                    "fail database update")
                        }
                    }
                } else {
                    Trace.i(TAG, "#newOrUpdateObjs callAsync = false")
                    if (task?.isCanceled().isNotNullAndTrue()) {
                        // Skips only this item; the check at the top of the next iteration then
                        // breaks the loop.
                        continue
                    }

                    if (!newOrUpdateRowsWithContentValues(dbRepository, contentValues, context)) {
                        throw GalderelException(DatabaseException, "SQLiteException",
                                "fail database update")
                    }
                }
            } else {
                // On the inline path the first failing item stops the loop, and the false result
                // is passed to endTransaction.
                result = newOrUpdateRowsWithContentValues(dbRepository, contentValues, context)
                if (!result) {
                    break
                }
            }
        }
    } catch (e: SQLException) {
        Trace.e(TAG, "Failed to create new database entries or update existing entries", e)
        result = false
    } catch (e: Throwable) {
        // Other throwables are rethrown after result is set to false, so the finally block ends
        // the transaction with false first.
        result = false
        throw e
    } finally {
        if (beginTransaction) {
            try {
                // A failure here is logged and not propagated, so the return value still reflects
                // the writes.
                dbRepository.endTransaction(result)
            } catch (e: RuntimeException) {
                Trace.e(TAG, "Failed to end transaction", e)
            }
        }
    }

    // On failure the guid stays in exceptionUserInfo so it names the object that failed.
    if (result && exceptionUserInfo != null) {
        exceptionUserInfo.removeInfo("dto_related_guid")
    }

    return result
}

private fun newOrUpdateRowsWithContentValues(dbRepository: DatabaseRepository,
                                             contentValuesContainer: ContentValuesContainer,
                                             context: DatabaseUpdateContext): Boolean {
    val update = context.isUpdate
    val statementsCache = context.statementsCache

    var result = true
    // Outcome of the last executed row; additional contents are only written when it succeeded
    var rowResult = true
    if (update) {
        val deleteValuesContainer = contentValuesContainer.deleteValuesContainer
        if (deleteValuesContainer != null) {
            // On update the delete runs before any row is written, and its outcome is ignored.
            dbRepository.delete(deleteValuesContainer.table, deleteValuesContainer.query,
                    deleteValuesContainer.queryParams)
        }
    }

    val tableName = contentValuesContainer.table
    val objects = contentValuesContainer.values
    if (objects.isNotNullNorEmpty() && tableName.isNotNullNorEmpty()) {
        // The statement is compiled from the first row's keys, and binding is positional, so every
        // row must share the same keys in the same valueSet order.
        val compiledStatement = getSqlStatement(dbRepository, tableName, objects!![0], statementsCache,
                update, contentValuesContainer)
        val size = objects.size
        for (i in 0 until size) {
            val contentValues = objects[i] ?: continue

            compiledStatement.clearBindings()

            val objectCount = contentValues.size()
            val iterator = contentValues.valueSet().iterator()
            for (j in 0 until objectCount) {
                val map = iterator.next()
                val objectToBind = map.value
                // For example, a row with keys a and b binds a to placeholder 1 and b to
                // placeholder 2.
                DatabaseUtils.bindObjectToProgram(compiledStatement, j + 1, objectToBind)
            }

            if (update) {
                // An update counts as successful only if it changed at least one row.
                rowResult = compiledStatement.executeUpdateDelete() > 0
            } else {
                try {
                    val rowId = compiledStatement.executeInsert()
                    rowResult = rowId >= 0
                } catch (e: SQLiteConstraintException) {
                    Trace.e("error", "value $compiledStatement")
                }
            }

            // For example, during a sync update a row that matches no rows is tolerated: result is
            // set to true and the loop goes on. An insert failure always stops the loop.
            if (!rowResult && (!context.isCalledToUpdateDuringSync || !update)) {
                result = false
                break
            } else {
                result = true
            }
        }
        if (statementsCache == null) {
            // Without a cache the statement is closed here, while cached statements stay open for
            // later calls.
            compiledStatement.close()
        }
    }

    val additionalContents = contentValuesContainer.additionalContents
    // Nested containers are written only if the last row succeeded. Each one goes through the same
    // delete, bind and recurse steps, and the first failure stops the loop.
    if (rowResult && additionalContents.isNotNullNorEmpty()) {
        val length = additionalContents!!.size
        for (i in 0 until length) {
            val contentValues = additionalContents[i]
            result = newOrUpdateRowsWithContentValues(dbRepository, contentValues, context)
            if (!result) {
                break
            }
        }
    }

    return result
}

/**
 * The cache key is the table name plus "_update" or "_insert", for example "users_update". The
 * update form is used only when updating a table that has a unique field. A cached statement is
 * reused whatever the columns of values are, so callers sharing a cache must bind the same column
 * set for each key.
 */
private fun getSqlStatement(dbRepository: DatabaseRepository, table: String,
                            values: ContentValues, statementsCache: MutableMap<String, SQLiteStatement>?,
                            isUpdate: Boolean,
                            container: ContentValuesContainer): SQLiteStatement {
    var statement: SQLiteStatement? = null
    val updatePart = isUpdate && container.hasTableUniqueField()
    val key = table + if (updatePart) "_update" else "_insert"
    statement = statementsCache?.get(key)
    if (statement == null) {
        statement = dbRepository.compileStatement(DBUtilities.generateInsertQuery(table,
                values.keySet(), updatePart, container.databaseConflictResolutionType))
        statementsCache?.put(key, statement)
    }
    return statement
}

/*
 * Helpers that build and run index SQL for a Persistent table through a SqlRepository. createIndex
 * and dropIndex derive one index from a list of columns and can also hand each column its
 * related-index work. createMainIndexes runs every index statement that the table's sql accessor
 * reports. Index create and drop run inside a wrapper that logs any RuntimeException to Trace and
 * to the analytics logger, then rethrows it.
 */
package com.galderel.android.repository.impl

import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.sqlAccessor.SqlAccessorFactory
import com.galderel.android.repository.SqlRepository

import utilities.Trace

private const val TAG = "DatabaseRepositoryUtils"
private const val CREATE_SINGLE_INDEX_ISSUE = "can't create index"
private const val DROP_SINGLE_INDEX_ISSUE = "can't drop index"
private val logger: AnalyticsLogger = AnalyticsLogger

fun createIndex(sqlRepository: SqlRepository, tableClass: Class<out Persistent>, whereColumns: List<DBColumn>, createRelated: Boolean): Boolean {
    return runDBIndexProcessingOperation(CREATE_SINGLE_INDEX_ISSUE) {
        var result = true
        // Each column writes its definition into a throwaway builder only so its true/false answer
        // can be checked; all stops at the first false, and an empty list passes.
        val allWithConditions = whereColumns.all {
            it.addCreateOneColumnStmtToBuilder(StringBuilder(), false)
        }
        if (allWithConditions) {
            val index = DBIndex.createColumnIndexs(tableClass, *whereColumns.toTypedArray())
            val sqlList = DBUtilities.getCreateIndexesStatement(tableClass, listOf(index))
            sqlList.forEach { createIndex ->
                sqlRepository.executeSql(createIndex)
            }
        }

        // forEach visits every column even after a failure, so one bad related index is logged but
        // does not stop the rest; only this step can make the result false.
        if (createRelated) {
            whereColumns.forEach {
                if (!it.createRelatedIndexes(sqlRepository, tableClass)) {
                    logger.logError(TAG, "Can't create related index for ${tableClass.simpleName}, ${it.columnName}", null)
                    result = false
                }
            }
        }
        result
    }
}

fun dropIndex(sqlRepository: SqlRepository, tableClass: Class<out Persistent>, whereColumns: List<DBColumn>, dropRelated: Boolean): Boolean {
    return runDBIndexProcessingOperation(DROP_SINGLE_INDEX_ISSUE) {
        var result = true
        val allWithConditions = whereColumns.all {
            it.addCreateOneColumnStmtToBuilder(StringBuilder(), false)
        }
        if (allWithConditions) {
            val index = DBIndex.createColumnIndexs(tableClass, *whereColumns.toTypedArray())
            // The index name is rebuilt from the same columns as in createIndex, and IF EXISTS
            // keeps a missing index from raising an error.
            sqlRepository.executeSql("DROP INDEX IF EXISTS ${index.indexName} ;")
        }
        if (dropRelated) {
            whereColumns.forEach {
                if (!it.dropRelatedIndexes(sqlRepository, tableClass)) {
                    logger.logError(TAG, "Can't drop related index for ${tableClass.simpleName}, ${it.columnName}", null)
                    result = false
                }
            }
        }
        return@runDBIndexProcessingOperation result
    }
}

fun createMainIndexes(sqlRepository: SqlRepository, tableClass: Class<out Persistent>, languageCode: String?) {
    val sqlAccessor = SqlAccessorFactory.getInstance(tableClass)
    val indices = sqlAccessor.getIndices(tableClass)
    // languageCode is passed straight through and may be null; the statements run in list order,
    // and an exception from any of them is not caught here.
    val sqls = DBUtilities.getCreateIndexesStatement(tableClass, indices as MutableList<DBIndex>, languageCode)
    for (sql in sqls) {
        sqlRepository.executeSql(sql)
    }
}

private fun runDBIndexProcessingOperation(errorMessage: String, indexProcessing: () -> Boolean): Boolean {
    return try {
        // Exceptions are logged and then rethrown, so callers still see the failure; a false
        // return can only come from the processing block itself.
        indexProcessing()
    } catch (ex: RuntimeException) {
        Trace.e(TAG, errorMessage, ex)
        logger.logError(TAG, errorMessage, ex)
        throw ex
    }
}

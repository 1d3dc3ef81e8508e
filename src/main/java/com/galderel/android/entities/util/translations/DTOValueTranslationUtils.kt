/*
 * Manages per-language tables of translated DTO values and builds queries that attach translated
 * columns to ordinary DTO selects. The existing language tables are found by name in
 * sqlite_master. That set serves as the list of supported languages and as the target list for
 * cleanup and row deletion. A single ITranslatable DTO is filled after loading by reading
 * fieldName/value rows for its id. List loads get translations through join, group and select
 * expressions from TranslateValueExpressionUpdater, falling back to a plain select when the
 * current language is unsupported.
 */
@file:JvmName("DTOValueTranslationUtils")

package com.galderel.android.entities.util.translations

import androidx.annotation.WorkerThread

import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater
import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider
import com.galderel.android.database.getStringValueByName
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getTranslationTableName
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.columns.DBTranslatableStringColumn
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.sqlAccessor.SqlAccessorFactory
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOValueTranslation
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.repository.SqlRepository
import com.galderel.android.repository.impl.DatabaseRepositoryUtils
import com.galderel.extensions.getSQLInStatement
import com.sap.checklists.model.ChecklistVariable

import utilities.Trace
import com.galderel.android.modules.checklistInstance.tableName

/**
 * Separator between base table name and language code; getSupportedLanguages keeps the text after
 * its first occurrence, e.g. a table named "x_de" yields "de".
 */
const val TABLE_LANGUAGE_DELIMITER = "_"

@WorkerThread
fun createTranslationTable(languageCode: String) = createTranslationTable(setOf(languageCode))

@WorkerThread
private fun createTranslationTable(languageCodes: Set<String>) {
    // With no SQL repository available nothing is created and no error is raised.
    RepositoryProvider.getSqlRepository()?.run {
        // Column definitions are read once from the DTOValueTranslation accessor and reused for
        // every language table.
        val sqlSetters =
            SqlAccessorFactory.getInstance(DTOValueTranslation::class.java).columns
        languageCodes.forEach {
            val stmt = DBUtilities.createTableStmt(
                sqlSetters,
                DTOValueTranslation::class.java,
                getTranslationTableName(it)
            )
            createTable(stmt)
            // Indexes are built for this language's table right after it is created.
            DatabaseRepositoryUtils.createIndexes(this, DTOValueTranslation::class.java, it)
            createTriggers(DTOValueTranslation::class.java)//Creating triggers for newly created table
        }
    }
}

/**
 * Drops the table of every supported language except the default one, leaving only the default
 * language's table.
 */
@WorkerThread
fun cleanUnusedTables() = dropTranslatedTable(
    languageCodes = getSupportedLanguages().filter { language ->
        language != TranslationComponent.getDefaultLanguage()
    }.toSet()
)

@WorkerThread
fun dropTranslatedTable(languageCodes: Set<String>) {
    RepositoryProvider.getSqlRepository()?.run {
        languageCodes.forEach {
            executeSql(DBUtilities.getDropTableStmtByTableName(getTranslationTableName(it)))
        }
    }
}

@WorkerThread
private fun getTranslatedTableSet(): Set<String> {
    val prefix: String = DBUtilities.getReguarTableName(DTOValueTranslation::class.java)
    val set = hashSetOf<String>()
    // In LIKE, "_" matches any single character and "%" any run, so this returns tables named
    // prefix plus at least one more character, not the base table itself.
    val languageTables = "SELECT name FROM sqlite_master WHERE type = 'table' AND name like '${prefix}_%'"
    val repository = RepositoryProvider.getSqlRepository()
    // Returns an empty set when there is no repository or the query yields no cursor; use closes
    // the cursor.
    repository?.queryObjs(languageTables)?.use { cursor ->
        while (cursor.moveToNext()) {
            cursor.getStringValueByName("name")?.apply {
                set.add(this)
            }
        }
    }
    return set
}

fun <T : Persistent> hasTableTranslatableColumns(dtoClass: Class<T>) = getTranslatableDBColumnsList(dtoClass).isNotEmpty()

/**
 * Any failure to find the accessor is logged and treated as no translatable columns, so
 * hasTableTranslatableColumns returns false instead of throwing.
 */
fun <T : Persistent> getTranslatableDBColumnsList(dtoClass: Class<T>): List<DBTranslatableStringColumn> {
    return try {
        SqlAccessorFactory.getInstance(dtoClass).columns
            .filterIsInstance(DBTranslatableStringColumn::class.java)
    } catch (e: Exception) {
        Trace.w("DTOValueTranslationUtils", "SQLAccessor for ${dtoClass.name} wasn't found", e)
        emptyList()
    }
}

@WorkerThread
fun getSupportedLanguages() =
    getTranslatedTableSet().map { it.substringAfter(TABLE_LANGUAGE_DELIMITER) }.toSet()

/**
 * For example "title" becomes "title_translated"; updateColumnsWithTranslatable appends names
 * built this way.
 */
fun getTranslatedColumnName(columnName: String) = "${columnName}_translated"

@WorkerThread
fun <T : Persistent> updateDtoWithTranslations(dto: T?) =
    updateDtoWithTranslations(setOf(dto), TranslationComponent.getDefaultLanguage())

@WorkerThread
fun <T : Persistent> updateDtoWithTranslations(vararg dto: T) =
    updateDtoWithTranslations(dto.toSet(), TranslationComponent.getDefaultLanguage())

@WorkerThread
private fun <T : Persistent> updateDtoWithTranslations(dtoSet: Set<T?>, languageCode: String) =
    dtoSet.forEach { dto -> updateDtoWithTranslations(dto, languageCode) }

@WorkerThread
private fun <T : Persistent> updateDtoWithTranslations(dto: T?, languageCode: String) {
    // Only an ITranslatable DTO whose dtoAvailable is true and whose language is in the supported
    // set is touched; a null DTO fails the type check and is skipped.
    if(dto is ITranslatable
        && TranslateValueMetaDataProvider.isLanguageInSupportedSet(languageCode)
        && dto.dtoAvailable
    ) {
        val prefix = getTranslationTableName(languageCode)
        // Selects the fieldName and value columns of this language's table for the DTO's id, which
        // is inserted inline between quotes.
        val translationQuery = "select ${
            listOf(
                DTOValueTranslation::fieldName.name,
                DTOValueTranslation::value.name
            ).joinToString()
        } from $prefix where objectId='${dto.id}'"
        RepositoryProvider.getRepository()?.run {
            queryObjs(translationQuery).use {
                while (it?.moveToNext() == true) {
                    val fieldName = it.getString(0)
                    val value = it.getString(1)

                    // Rows with a null name or value are skipped; every other row is applied in
                    // cursor order.
                    if(fieldName != null && value != null) {
                        dto.updateTranslation(fieldName, value)
                    }
                }
            }
        }
    }
}

fun <T : Persistent> getSelectStmtWithTranslation(
    tableClass: Class<T>,
    whereStmt: String?,
    orderStmt: String?,
    limit: Int? = null
) = getSelectStmtWithTranslation(listOf("*"), tableClass, whereStmt, orderStmt, limit)

private fun <T : Persistent> getSelectStmtWithTranslation(
    columns: List<String>,
    tableClass: Class<T>,
    whereStmt: String?,
    orderStmt: String?,
    limit: Int?
) = getSelectStmtWithTranslation(
    columns, tableClass, DBUtilities.getReguarTableName(tableClass),
    whereStmt, orderStmt, limit
)


/**
 * Builds a select for the given columns of the table, without group_concat for the translated columns.
 */
fun <T : Persistent> getSelectStmtWithTranslationForCustomQuery(
    columns: List<String>,
    tableClass: Class<T>,
    whereStmt: String?
): String {
    val tableName = DBUtilities.getReguarTableName(tableClass)
    return getSelectStmtWithTranslation(columns, tableClass, tableName, whereStmt, null,
        null, false)
}

/**
 * @param useGroupConcat changes the select behavior
 */
private fun <T : Persistent> getSelectStmtWithTranslation(
    columns: List<String>,
    tableClass: Class<T>,
    tableName: String,
    whereStmt: String?,
    orderStmt: String?,
    limit: Int?,
    useGroupConcat : Boolean = true
): String {
    val joinStmt =
        TranslateValueExpressionUpdater.updateJoinExpression(null, tableClass)
    val groupStmt =
        TranslateValueExpressionUpdater.updateGroupExpression(null, tableClass)
    val selectList = columns.map { "$tableName.$it" }.toMutableList()
    // With useGroupConcat false, the updater supplies translated column expressions without
    // group_concat, as used by the custom-query variant.
    TranslateValueExpressionUpdater.getTranslatableColumnsList(tableClass, useGroupConcat ).also {
        if (it != null) {
            selectList.addAll(it)
        }
    }
    val whereStatement = whereStmt?.let { " where $it" } ?: ""
    val sortStatement = orderStmt?.let { " order by $it" } ?: ""
    // Any non-null limit is appended, including zero.
    val limitStatement = limit?.run { " limit $limit" } ?: ""
    // Example with columns ["*"] and table "t": "select t.*, <translated exprs> from t <join>
    // where c group by <group> order by o limit 5".
    val request = "select ${selectList.joinToString()} from $tableName $joinStmt" +
            "$whereStatement group by $groupStmt$sortStatement$limitStatement"

    // Fallback query uses the column names unprefixed and has no join or group by.
    val simpleRequest = "select ${columns.joinToString()} " +
            "from ${tableName}${whereStatement}${sortStatement}${limitStatement}"

    // The current language decides which query is returned, while the join and group expressions
    // above are built in either case.
    return if (!TranslateValueMetaDataProvider.isCurrentLanguageInSupportedSet()) {
        simpleRequest
    } else {
        request
    }
}

fun <T : Persistent> getDtoListWithTranslationSupport(
    dtoClass: Class<T>,
    whereStmt: String?,
    orderStmt: String?,
    limit: Int? = null
): List<T> = getListOfDTOsFromRequest(
    dtoClass, getSelectStmtWithTranslation(
        dtoClass, whereStmt, orderStmt, limit
    )
)

/**
 * Uses the variable's table name and condition, and passes offset + 1 as the row limit, e.g.
 * offset 4 gives limit 5.
 */
fun <T : DTOSyncObject> getDtoListWithTranslationSupport(
    dtoClass: Class<T>,
    checkListVariable: ChecklistVariable<DTOSyncObject>
): List<T> = getListOfDTOsFromRequest(
    dtoClass, getSelectStmtWithTranslation(
        listOf("*"), dtoClass,
        checkListVariable.tableName, checkListVariable.condition,
        checkListVariable.order, checkListVariable.offset + 1
    )
)

fun <T : Persistent> updateColumnsWithTranslatable(
    dtoClass: Class<T>, vararg columns: String
): List<String> {
    // For example, columns "a" and "b" with only "b" translatable give ["a", "b", "b_translated"];
    // an unsupported language returns the columns unchanged.
    return if (TranslateValueMetaDataProvider.isCurrentLanguageInSupportedSet()) {
        val columnNames = columns.toSet()
        val translations =
            getTranslatableDBColumnsList(dtoClass).filter { columnNames.contains(it.columnName) }
                .map { getTranslatedColumnName(it.columnName) }
        columns.toMutableList().also { columnList -> columnList.addAll(translations) }.toList()
    } else columns.toList()
}

@WorkerThread
fun deleteFromTranslationTables(repository: SqlRepository, ids: List<String>) {
    // Removes rows with any of the given ids from every language table found, quoting each id
    // before the IN clause is built.
    getTranslatedTableSet().forEach { tableName ->
        repository.delete(
            tableName,
            "id " + ids.map { "'$it'" }.getSQLInStatement(),
            null
        )
    }
}

package com.galderel.android.database

import androidx.annotation.WorkerThread
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.analytics.DBPerformanceTrackingWorker
import com.galderel.android.components.featureflags.LaunchDarklyFeatureFlagProvider
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOValueTranslation
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.permission.UserCredentials
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.IOUtilities
import com.galderel.android.utilities.database.initializeDatabase
import com.galderel.extensions.empty
import com.galderel.extensions.getSQLInStatement
import com.galderel.extensions.getSQLLikeStatement
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.toUpperCase
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteQuery
import utilities.Trace

private const val PERFORMANCE_SQL_THRESHOLD_DEFAULT_DELAY = 5_000 //default threshold is 5s
private const val SEARCH_KEYWORD_PLACEHOLDER = "[SEARCH_KEYWORD_PLACEHOLDER]"
private const val TAG = "DBUtilities"
private var performanceThreshold: Int? = null

@WorkerThread
fun <T : Persistent> getListOfDTOsFromRequest(
    cls: Class<T>,
    query: String?,
    arguments: Array<String>? = null
): List<T> {
    val con = cls.getConstructor()
    return getListFromDBRequest(query, arguments) {
        val rtObj = con.newInstance()
        DBUtilities.setValuesOfObj(rtObj, it)
        rtObj
    }
}

/**
 * Returns first item from database without notifying it
 *
 * @param cls class type of [T]
 * @param query query to execute
 * @param arguments optional condition arguments
 *
 * @return Non null object of [T] or null [T] if not found
 */
fun <T : Persistent> getFirstOrNull(
    cls: Class<T>,
    query: String?,
    arguments: Array<String>? = null
) = getListOfDTOsFromRequest(cls, query, arguments).getOrNull(0)

/**
 * Generic method to pull a list of ids from database.
 *
 * @param query Pass select statement to pull ids
 * @param arguments Pass arguments required in query
 *
 * @return Returns list of ids
 * @throws Exception if query operation fails
 */
fun getIdList(query: String?, arguments: Array<String>? = null): List<String> =
    getListFromDBRequest(query, arguments) { it.getString(0) }

/**
 * Generic method to get list of DTOs from database
 * - In case DTOs consists of references which are null. Only [IDTO.Key.REF_ID_FLD] fields
 *   will get initialised with valid ids. Rest will get initialised as null objects based on
 *   class structure.
 *
 * @param cls class type of [T]
 * @param query Pass select statement to pull data from database.
 * @param arguments Pass arguments required in query
 *
 * @return Returns list of DTOs.
 *
 * @throws Exception in any case when any DTO fails to get initialised as references are not nullable.
 */
fun <T : Persistent> getListOfDTOsFromRequestWithIdsOnly(
    cls: Class<T>,
    query: String?,
    arguments: Array<String>? = null
): List<T> {
    val con = cls.getConstructor(String::class.java)
    return getListFromDBRequest(query, arguments) {
        // Rows without an "id" column yield null and are dropped by filterNotNull, so the list can
        // be shorter than the row count.
        val columnIndex = it.getColumnIndex("id")
        if (columnIndex >= 0) con.newInstance(it.getString(columnIndex)) else null
    }.filterNotNull()
}

/**
 * Executes basic select query without decoding columns
 * Note: what does resultCreator returns will be inserted in list as it is
 *
 * @param strQuery passed select statement
 * @param args arguments required in select statement
 * @param resultCreator Function which decodes cursor and creates object of type [R]
 *
 * @return List of resultant objects.
 */
private fun <R> getListFromDBRequest(
    strQuery: String?,
    args: Array<String>?,
    resultCreator: (cursor: Cursor) -> R
): List<R> {
    // A null query, or a missing repository or cursor, yields an empty list rather than an error.
    return mutableListOf<R>().apply {
        strQuery?.let { query ->
            RepositoryProvider.getRepository()?.queryObjs(query, args)?.use {
                while (it.moveToNext()) {
                    // Only reflection failures are logged and skipped per row; any other exception
                    // from resultCreator aborts the whole read.
                    try {
                        val rtObj = resultCreator(it)
                        add(rtObj)
                    } catch (e: IllegalAccessException) {
                        Trace.e(TAG, "can't init instance of DTO object", e)
                    } catch (e: InstantiationException) {
                        Trace.e(TAG, "can't init instance of DTO object", e)
                    }
                }
            }
        }
    }
}

@WorkerThread
fun getRowCount(query: String, arguments: Array<String>? = null): Int {
    // A missing repository or a null cursor counts as zero rows.
    return RepositoryProvider.getRepository()?.queryObjs(query, arguments)?.use { it.count } ?: 0
}

@WorkerThread
fun isRequestResultNotEmpty(query: String, arguments: Array<String>? = null): Boolean {
    return getRowCount(query, arguments) > 0
}

/**
 * Extract list of specific dto objects from list of ids with query statement,
 *
 * @param columns list of column we need to select from, by default all the columns.
 * @param ids list of id.
 * @param dtoClass type of dto object for which we need to get actual object from list of ids
 * @param orderStatement sort statement for item to be sorted with which column.
 *
 * @return DTO list
 */
@WorkerThread
fun <T : Persistent> getListOfDTOsFromIdList(
    columns: MutableList<String>?,
    ids: List<String>,
    dtoClass: Class<T>,
    orderStatement: String? = null
): List<T> {
    val table = DBUtilities.getReguarTableName(dtoClass)
    // A null order statement adds no sort clause; otherwise " order by " is prepended to it as
    // given.
    val sort = orderStatement?.let { " order by $it" } ?: ""
    return getListOfDTOsFromRequest(
        dtoClass,
        "select ${columns?.joinToString() ?: "*"} from $table where id ${ids.map { "'${it.replace("'", "''")}'" }.getSQLInStatement()}$sort"
    )
}

@WorkerThread
fun <T> measureSqlOperationPerformance(query: SQLiteQuery, operation: () -> T): T {
    // The result is returned whether or not tracking is queued; the timing wraps only the
    // operation, so enqueueing adds no cost to the measured time.
    val (t, time) = measureTime { operation.invoke() }
    GalderelApplication.mContext?.let {
        // Only operations slower than the threshold in milliseconds are reported; with the default
        // 5000, a 5200 ms query is queued and a 4800 ms one is not.
        if (time > getPerformanceThreshold()) {
            // The report runs later under a device-idle constraint, so tracking work does not
            // compete with the app while it is in use.
            WorkManager.getInstance(it).enqueue(OneTimeWorkRequest
                .Builder(DBPerformanceTrackingWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiresDeviceIdle(true).build())
                .setInputData(Data.Builder()
                    .putString("PERFORMANCE_TRACKING_SQL", query.toString())
                    .putLong("PERFORMANCE_TRACKING_TIME", time)
                    .putString("PERFORMANCE_TRACKING_DB_NAME",
                        GalderelApplication.getCompaniesManager()?.currentCompany?.name)
                    .build())
                .build())
        }
    }
    return t
}

private fun <T> measureTime(op: () -> T): Pair<T, Long> {
    val start = System.currentTimeMillis()
    val v = op()
    return Pair(v, System.currentTimeMillis() - start)
}

/**
 * The flag value is read once and cached for the life of the process; until the flag provider is
 * initialised, the default is returned and the lookup is retried on the next call.
 */
private fun getPerformanceThreshold(): Int {
    with(LaunchDarklyFeatureFlagProvider) {
        if (performanceThreshold == null && isInitialised()) {
            performanceThreshold =
                getFeatureNumber("poor_query_performance_CPB-80057", PERFORMANCE_SQL_THRESHOLD_DEFAULT_DELAY)
        }
    }
    return performanceThreshold ?: PERFORMANCE_SQL_THRESHOLD_DEFAULT_DELAY
}

@WorkerThread
fun simpleDBSetup() {
    // Setup runs only once the repository is not yet initialised and credentials are valid;
    // otherwise this is a no-op.
    if (!RepositoryProvider.isInitialized() && UserCredentials.isValidUserCredentials()) {
        /*
        Setup simple DB mode
         */
        val credential = UserCredentials.getInstance()
        val companiesManager =
            IOUtilities.getCompaniesFromLocalFile(credential.accountId, credential.userId)
        // The current company must be set before the sync stamps are added and the database is
        // initialised, since both steps receive this manager.
        companiesManager.currentCompanyID = credential.currentCompanyId
        companiesManager.addSyncStampToCompanies()
        GalderelApplication.setCompaniesManager(companiesManager)
        initializeDatabase(companiesManager)

        // Listeners are told the company did not change, because this only restores the database
        // for the existing company.
        NotificationCenter.post(NotificationCenter.Notification.CompanyDidNotChange)
        Trace.i(TAG, "setup database finished")
    }
}

/**
 * Only value translations with a language code use a per-language table; every other class, or a
 * null code, maps to the regular table.
 */
fun getRegularTableName(persistentClass: Class<out Persistent>, languageCode: String?): String =
    if (languageCode != null && persistentClass == DTOValueTranslation::class.java) getTranslationTableName(languageCode)
    else DBUtilities.getReguarTableName(persistentClass)

fun getTranslationTableName(languageCode: String): String =
    "${DBUtilities.getReguarTableName(DTOValueTranslation::class.java)}_$languageCode"

/**
 * Get search filter as SQLiteLike statement from user input
 *
 * @param columns list of fields we want to search for
 * @param query User passed search string
 *
 * @return search statement: for every keyword of [query] the like statements over all [columns]
 * joined with "or", and the keywords joined with "AND"; empty if [query] is null
 */
fun getSearchFilter(columns: Array<String>, query: String?): String {
    // Input is uppercased once here and each column is wrapped in an uppercase function, so
    // matching ignores case.
    val upperUserInput = query?.toUpperCase(true)
    val searchForFields = columns.toList()
    val search = query?.let { upperUserInput?.let {
        getSearchQueryForKeywords(getSearchLikeStatementForKeyword(searchForFields), it) } }

    return search ?: ""
}

fun getSearchQueryForKeywords(queryForKeyword: String, userInput: String): String {
    // With no columns the per-keyword template is blank and the filter is empty, so no dangling
    // "AND" is produced.
    return if (queryForKeyword.isNotNullNorBlank()) {
        val sqlLikes = getSearchSqlLikeStatements(userInput)
        // Each keyword replaces the placeholder in a copy of the template; two keywords give " (a
        // or b) AND (a or b) ", so every keyword must match some column.
        sqlLikes.joinToString(separator = "AND") {
            " (${queryForKeyword.replace(SEARCH_KEYWORD_PLACEHOLDER, it)}) "
        }
    } else String.empty()
}

fun getSearchLikeStatementForKeyword(columns: List<String>): String {
    return columns.joinToString(separator = " or ") {
        "${DBUtilities.wrapColumnWithCustomUpperCaseFunction(it)}$SEARCH_KEYWORD_PLACEHOLDER"
    }
}

fun getSearchSqlLikeStatements(userInput: String): List<String> {
    // Input is split on runs of whitespace; leading whitespace yields an empty first keyword.
    return userInput.split("\\s+".toRegex())
        .map { getSQLLikeStatement(it.toUpperCase(true)) }
}

/**
 * This method returns the query statement, which is used to
 * get all objects which needs to be synced.
 *
 * @return select statement comprising unions if needed
 *
 * DTO types synced with BFF are selected on the persistDateTime = 0 condition,
 * all other monitored types on isComplete = 1 and isSynchronized = 0
 */
fun getCheckSyncStatusStmt(): String {
    fun DtoType.getTableAndConditionForSyncStatus(): String {
        val table = "select id, '${this.name}' as dtoType from ${DBUtilities.getReguarTableName(this.dtoClass)} where "
        // Types synced with the backend-for-frontend count as pending while persistDateTime is 0;
        // other types count while complete but not yet synchronized.
        val con = if (this.isSyncWithBFF) "persistDateTime = 0" else " isComplete=1 and isSynchronized=0"
        return table + con
    }

    // Only monitored types are combined; each select carries its type name in dtoType so rows from
    // the union can be told apart.
    return DtoType.values().filter { it.isMonitorForSynchronisation }
        .map { it.getTableAndConditionForSyncStatus() }.joinToString(" union all ")
}

/**
 * This method returns the full column name for given class
 *
 * @param tableClass Pass the class type of which we want to get column name + table name
 * @param columnName Pass the column name
 *
 * @return String
 */
fun <T : Persistent> getColumnFullName(tableClass: Class<T>, columnName: String): String {
    return "${DBUtilities.getReguarTableName(tableClass)}.$columnName"
}

fun <T : Persistent> newOrUpdate(persistent: T?) {
    persistent?.let { RepositoryProvider.getRepository()?.newOrUpdateObj(it) }
}

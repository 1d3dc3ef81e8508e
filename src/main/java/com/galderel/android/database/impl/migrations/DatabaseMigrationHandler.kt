/*
 * Upgrades the local SQL database schema one version at a time, from 157 up to 166. migrate walks
 * every version from oldVersion to newVersion - 1 and hands each known version to its private
 * step. All steps run inside one repository transaction, which ends as successful only if every
 * step and the final version write complete. Steps change tables through SqlRepository, and
 * several also call SyncUtil.updateSyncStamp with 0. Each step's Boolean is OR-ed into the value
 * migrate returns, and failures are logged on Trace and AnalyticsLogger before they surface as a
 * GalderelException.
 */
package com.galderel.android.database.impl.migrations

import com.galderel.android.GalderelException
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.columns.DBStringColumn
import com.galderel.android.database.DBTrigger
import com.galderel.android.database.itf.FullTextSearchColumns
import com.galderel.android.database.itf.Migrator
import com.galderel.android.database.itf.SqlFullTextSearch
import com.galderel.android.database.query.FullTextSearchStmtBuilder
import com.galderel.android.entities.dto.CloudLogEvent
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOActivityWithDay
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.dto.DTOCrew
import com.galderel.android.entities.dto.DTOCrewAssignment
import com.galderel.android.entities.dto.DTOLogbook
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dto.DTOServiceAssignment
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dtoData.DTOChecklistInstanceData
import com.galderel.android.entities.dtoData.DTOChecklistTemplateData
import com.galderel.android.entities.dtoData.DTOReportTemplateData
import com.galderel.android.entities.dtoData.DTOServiceAssignmentData
import com.galderel.android.repository.SqlRepository
import com.galderel.android.utilities.SyncUtil
import com.galderel.extensions.empty
import utilities.Trace
import com.galderel.android.components.analytics.AnalyticsLogger

class DatabaseMigrationHandler(private val repository: SqlRepository) : Migrator {

    /**
     * Returns true if any executed step returned true. For example, oldVersion 160 and newVersion
     * 163 run upgrade160to161 (true), upgrade161to162 (false) and upgrade162to163 (true), so the
     * result is true.
     */
    @Throws(GalderelException::class)
    override fun migrate(oldVersion: Int, newVersion: Int): Boolean {
        Trace.i(TAG, "oldVersion:$oldVersion, newVersion:$newVersion")

        var restart = false
        // Only a transaction that beginTransaction reports as started is ended in finally. If it
        // returns false, the steps run without this handler ending any transaction.
        var isTransactionStarted = false
        // Stays false until setVersion has returned, so any exception leaves the transaction to be
        // ended as unsuccessful.
        var isSuccessful = false

        try {
            isTransactionStarted = repository.beginTransaction()

            // The range excludes newVersion. Each value is the version being upgraded from, so
            // step N moves the schema to N + 1. If oldVersion >= newVersion, no step runs, but
            // setVersion is still called.
            for (version in oldVersion until newVersion) {
                when (version) {
                    // The step call comes before `|| restart` so that it always runs. With the
                    // operands swapped, short-circuiting would skip every later step once restart
                    // became true.
                    157 -> restart = upgrade157To158() || restart
                    158 -> restart = upgrade158To159() || restart
                    159 -> restart = upgrade159To160() || restart
                    160 -> restart = upgrade160to161() || restart
                    161 -> restart = upgrade161to162() || restart
                    162 -> restart = upgrade162to163() || restart
                    163 -> restart = upgrade163to164() || restart
                    164 -> restart = upgrade164to165() || restart
                    165 -> restart = upgrade165to166() || restart
                    else -> continue
                }

                // Reached only for versions with a step, because `continue` skips unknown
                // versions. The message names the current version and the final target, not
                // version + 1.
                logDbUpgrade(newVersion, version)
            }

            // Writes the target version inside the same transaction, so a failed step leaves the
            // stored version unchanged.
            repository.setVersion(newVersion)
            isSuccessful = true
        } catch (exception: Throwable) {
            // NoSuchFieldException, GalderelException and RuntimeException are logged and
            // rethrown as a MigrationException. Any other Throwable, such as an Error, is rethrown
            // unchanged. In both cases the finally block ends the transaction as unsuccessful.
            when (exception) {
                is NoSuchFieldException,
                is GalderelException,
                is RuntimeException,
                -> logAndThrowException(exception, oldVersion, newVersion)
                else -> throw exception
            }
        } finally {
            if (isTransactionStarted) {
                repository.endTransaction(isSuccessful)
            }
        }

        return restart
    }

    /**
     * Adds the V5 to V12 regular columns to checklist instances and templates, plus the instance's
     * dataVersion column. It then rebuilds both tables' indexes and zeroes their sync stamps.
     */
    private fun upgrade165to166(): Boolean {

        repository.addColumns(
            DTOChecklistInstance::class.java,
            DBColumn.getNewColumnsFromTo(DBColumn.REGULAR_COLUMNS_V5, DBColumn.REGULAR_COLUMNS_V12),
        )

        repository.addColumn(
            DTOChecklistInstance::class.java,
            DBColumnUtils.createDBIntegerColumn("dataVersion", DTOChecklistInstanceData::class.java)
        )

        repository.addColumns(
            DTOChecklistTemplate::class.java,
            DBColumn.getNewColumnsFromTo(DBColumn.REGULAR_COLUMNS_V5, DBColumn.REGULAR_COLUMNS_V12),
        )

        // recreate indexes
        repository.dropIndexes(DTOChecklistInstance::class.java)
        // Indexes for both tables are dropped before either is recreated, and only after the
        // column additions above.
        repository.dropIndexes(DTOChecklistTemplate::class.java)
        repository.createIndexes(DTOChecklistInstance::class.java)
        repository.createIndexes(DTOChecklistTemplate::class.java)

        // update sync stamps
        SyncUtil.updateSyncStamp(DTOChecklistInstance::class.java, 0)
        SyncUtil.updateSyncStamp(DTOChecklistTemplate::class.java, 0)

        return true
    }

    /**
     * Runs after upgrade163to164 in a multi-step migration, because version 163 is handled before
     * 164. By then the service assignment table already has the V11 to V12 columns when these V10
     * to V11 columns are added.
     */
    private fun upgrade164to165(): Boolean {

        // add the new regular columns
        repository.addColumns(
            DTOServiceAssignment::class.java,
            DBColumn.getNewColumnsFromTo(DBColumn.REGULAR_COLUMNS_V10, DBColumn.REGULAR_COLUMNS_V11),
        )

        // update sync stamp
        SyncUtil.updateSyncStamp(DTOServiceAssignment::class.java, 0)

        return true
    }

    /**
     * Brings activities, activities with day, service calls and service assignments to the V12
     * regular columns. Service assignment also gains partnerDispatchingStatus and a crew column
     * that references DTOCrew.
     */
    private fun upgrade163to164(): Boolean {

        repository.addColumns(
            DTOActivityWithDay::class.java,
            DBColumn.getNewColumnsFromTo(DBColumn.REGULAR_COLUMNS_V11, DBColumn.REGULAR_COLUMNS_V12),
        )

        repository.addColumns(
            DTOActivity::class.java,
            DBColumn.getNewColumnsFromTo(DBColumn.REGULAR_COLUMNS_V11, DBColumn.REGULAR_COLUMNS_V12),
        )

        repository.addColumns(
            DTOServiceCall::class.java,
            DBColumn.getNewColumnsFromTo(DBColumn.REGULAR_COLUMNS_V11, DBColumn.REGULAR_COLUMNS_V12),
        )

        repository.addColumns(
            DTOServiceAssignment::class.java,
            DBColumn.getNewColumnsFromTo(DBColumn.REGULAR_COLUMNS_V11, DBColumn.REGULAR_COLUMNS_V12),
        )

        // add the new columns to service assignment dto
        repository.addColumns(
            DTOServiceAssignment::class.java,
            mutableListOf(
                DBColumnUtils.createDBStringColumn("partnerDispatchingStatus", DTOServiceAssignmentData::class.java),
                DBColumnUtils.createDBTOneColumn("crew", DTOServiceAssignmentData::class.java, DTOCrew::class.java)
            )
        )

        // recreate triggers
        repository.dropTriggers(DTOActivity::class.java)
        // Activity triggers are dropped and recreated after the activity table has its new
        // columns.
        repository.createTriggers(DTOActivity::class.java)

        // update sync stamps
        SyncUtil.updateSyncStamp(DTOActivity::class.java, 0)
        // The sync stamp is zeroed for activity, service call and service assignment, but not for
        // DTOActivityWithDay.
        SyncUtil.updateSyncStamp(DTOServiceCall::class.java, 0)
        SyncUtil.updateSyncStamp(DTOServiceAssignment::class.java, 0)

        return true
    }

    /**
     * Adds the V10 to V12 regular columns and two template fields to report templates, then zeroes
     * that sync stamp.
     */
    private fun upgrade162to163(): Boolean {

        repository.addColumns(
            DTOReportTemplate::class.java,
            DBColumn.getNewColumnsFromTo(DBColumn.REGULAR_COLUMNS_V10,DBColumn.REGULAR_COLUMNS_V12)
        )

        repository.addColumn(
            DTOReportTemplate::class.java,
            DBColumnUtils.createDBBooleanColumn("waitForAttachments", DTOReportTemplateData::class.java)
        )

        repository.addColumn(
            DTOReportTemplate::class.java,
            DBColumnUtils.createDBStringColumn("reportNameExpression", DTOReportTemplateData::class.java)
        )

        SyncUtil.updateSyncStamp(DTOReportTemplate::class.java, 0)

        return true
    }

    /**
     * Only adds a new table, and it is the only step shown that creates a table without requesting
     * a restart.
     */
    private fun upgrade161to162(): Boolean {
        repository.createTable(CloudLogEvent::class.java)
        return false
    }

    /**
     * Creates the crew and crew assignment tables; upgrade163to164 later adds a crew column that
     * references DTOCrew.
     */
    private fun upgrade160to161(): Boolean {
        repository.createTable(DTOCrew::class.java)
        repository.createTable(DTOCrewAssignment::class.java)
        return true
    }

    /**
     * Drops the checklist template's full-text search, described by an inline SqlFullTextSearch
     * over name, tag and description. It then recreates the table with its current columns.
     */
    private fun upgrade159To160(): Boolean {
        repository.dropFullTextSearchForTable(
            DTOChecklistTemplate::class.java,
            object : SqlFullTextSearch {
                override fun getFullTextSearchTriggers(): List<DBTrigger>? {
                    // Yields null triggers whenever the column lookup below fails and returns
                    // null.
                    return getFullTextSearchColumns()?.let {
                        FullTextSearchStmtBuilder.getTriggersForDTO(
                            DTOChecklistTemplate::class.java,
                            it
                        )
                    }
                }

                override fun getFullTextSearchColumns(): FullTextSearchColumns? {
                    try {
                        val name: DBStringColumn =
                            DBColumnUtils.createDBStringColumn("name", DTOChecklistTemplateData::class.java)
                        val tag: DBStringColumn =
                            DBColumnUtils.createDBStringColumn("tag", DTOChecklistTemplateData::class.java)
                        val description: DBStringColumn =
                            DBColumnUtils.createDBStringColumn("description", DTOChecklistTemplateData::class.java)
                        // Builds columns for the three text fields; both null arguments are passed
                        // through unchanged.
                        return FullTextSearchStmtBuilder.createFullTextSearchColumnsForOneExternalColumn(
                            listOf(name, tag, description),
                            null,
                            null
                        )
                    } catch (e: NoSuchFieldException) {
                        // A missing field is logged and reported as null instead of being thrown,
                        // so this lookup never fails migrate.
                        Trace.e(TAG, CANT_CREATE_COLUMN_ERROR, e)
                        return null
                    }
                }
            }
        )

        // Runs after the full-text search has been dropped for this table.
        repository.recreateTableWithTheSameColumns(DTOChecklistTemplate::class.java)
        return false
    }

    /**
     * Deletes logbook rows whose objectId matches the bound argument, using a parameterised where
     * clause rather than a concatenated value.
     */
    private fun upgrade158To159(): Boolean {
        val tableName = DBUtilities.getReguarTableName(DTOLogbook::class.java)

        repository.delete(
            tableName = tableName,
            whereClause = "objectId = ?",
            whereArgs = arrayOf(String.empty())
        )

        return false
    }

    /**
     * Adds syncStatus to logbooks, marks already-persisted rows and then recreates the logbook
     * triggers.
     */
    private fun upgrade157To158(): Boolean {

        repository.addColumn(
            tableClass = DTOLogbook::class.java,
            column = DBColumnUtils.createDBStringColumn("syncStatus", DTOLogbook::class.java),
        )

        // mark already persisted logbooks as being in the cloud
        val regularTableName = DBUtilities.getReguarTableName(DTOLogbook::class.java)
        // Only rows with a non-zero persistDateTime are set to IN_CLOUD. Rows where it is 0 keep
        // whatever value the new column received when it was added.
        repository.rawExecSQL("update $regularTableName set syncStatus='IN_CLOUD' where persistDateTime != 0")
        // Triggers are recreated after the new column exists and the rows are updated.
        repository.recreateTriggers(DTOLogbook::class.java)

        return false
    }

    private fun logDbUpgrade(newVersion: Int, version: Int) {
        Trace.i(
            TAG,
            String.format("Upgrading database from version %1\$s to %2\$s", version, newVersion)
        )
    }

    /**
     * This always throws. The original exception is logged on both channels but is not attached to
     * the thrown GalderelException.
     */
    private fun logAndThrowException(exception: Throwable, oldVersion: Int, newVersion: Int) {
        val debugMessage = "Migration execution error"
        // The message passed to Trace is fixed, while the analytics entry carries the version
        // range and the exception.
        Trace.e(TAG, debugMessage, exception)
        logger.logError(TAG, "Migration fail from version $oldVersion to $newVersion", exception)

        throw GalderelException(
            GalderelException.Error.MigrationException,
            "database migration error",
            "database migration error"
        )
    }
}

/**
 * Resolves to the class's simple name and is shared by all log calls in this file.
 */
private val TAG: String = DatabaseMigrationHandler::class.java.simpleName
private val logger: AnalyticsLogger = AnalyticsLogger
/**
 * Used only when a full-text search column field can't be found in upgrade159To160.
 */
private const val CANT_CREATE_COLUMN_ERROR: String = "Can't create column"

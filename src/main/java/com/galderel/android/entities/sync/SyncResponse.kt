/*
 * Reads a complete sync response and stores it in the database in one transaction. readFromStream
 * creates a SessionData holding the reader, a deletion processor, a statement cache and a buffer
 * for sync stamps. Inside processDeferredTransaction it parses the top-level keys, reads business
 * data from the BFF, optionally sends a sync confirmation, and records the sync stamp on the
 * current company. Each DTO section goes to SyncDescription.readFromStream, and error arrays are
 * gathered into DataModificationErrors. Afterwards cleanup either writes the buffered stamps to
 * sync.dat beside the database or discards them after an error.
 */
package com.galderel.android.entities.sync

import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DTOUtil
import com.galderel.android.database.DtoType
import com.galderel.android.database.IDHelper
import com.galderel.android.entities.sync.error.DataModificationError
import com.galderel.android.entities.sync.error.DataModificationErrors
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.permission.UserCredentials
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.repository.SqlRepository
import com.galderel.android.sync.StreamType
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.sync.SyncStreamWriter
import com.galderel.android.sync.bff.context.BffBusinessDataReadSyncContext
import com.galderel.android.sync.bff.sync.BffSync
import com.galderel.android.utilities.DtoDataManager
import com.galderel.extensions.empty
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import net.sqlcipher.SQLException
import net.sqlcipher.database.SQLiteStatement
import utilities.Trace
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import com.galderel.android.sync.bff.sync.getBffException
import com.galderel.android.sync.bff.sync.hasReplicaBffError

private const val LAST_SYNC_STAMP_KEY = "lastSyncStamp"
private const val CURRENT_SYNC_STAMP_KEY = "currentSyncStamp"
private const val SUCCESSFUL_KEY = "successful"
private const val ERRORS_KEY = "Errors"
private const val TAG = "SyncResponse"

/**
 * sendSyncConfirmation decides whether a confirmation is posted inside the transaction. The
 * instance keeps syncTimeStamp and isDiffSync across its own calls.
 */
class SyncResponse(private val sendSyncConfirmation: Boolean) {

    private var syncConfirmation: SendSyncConfirmation? = null
    /**
     * Starts from the current company's last stamp and throws at construction when no current
     * company is available. It is replaced by the response's currentSyncStamp when that key is
     * read, then used for deletions, the confirmation and the company update.
     */
    private var syncTimeStamp: Long = GalderelApplication.getCompaniesManager()?.currentCompany?.lastSyncStamp?.or(0)!!

    /**
     * Becomes true once any DTO section reports a completed partial sync.
     */
    var isDiffSync = false
    private set

    /**
     * Per-call state for one response. The constructor throws a NoCompany GalderelException when
     * the user has no current company name.
     */
    class SessionData @Throws(GalderelException::class) constructor(
        val reader: SyncStreamReader,
        val listener: IProgressListener?,
        val coroutineScope: CoroutineScope
    ) {
        val deletionProcessor: IDeletionProcessor
        /**
         * Prepared statements shared by every batch of the response. cleanup releases them.
         */
        val statementsCache: MutableMap<String, SQLiteStatement> = HashMap()

        /**
         * Collects the sync stamps as JSON in memory. cleanup writes them to sync.dat only when no
         * exception was recorded.
         */
        val syncStampsFileBuffer = ByteArrayOutputStream(1024)
        var writer: SyncStreamWriter? = null
        var processingResult: String? = null
        /**
         * Tells cleanup whether it must close the writer's opening object.
         */
        var isNeedEndObjectForJsonWriter: Boolean = false
        /**
         * Created only when the successful value is ERROR or BLOCKED.
         */
        var dataModificationErrors: DataModificationErrors? = null
        var isExceptionThrown: Boolean = false

        init {
            val userCredentials = UserCredentials.getInstance()
            val currentCompanyName = userCredentials.currentCompanyName

            if (currentCompanyName == null) {
                throw GalderelException(
                    GalderelException.Error.NormalException,
                    "NoCompany",
                    "Company is not defined"
                )
            }

            deletionProcessor = DeletionProcessor(currentCompanyName)
        }
    }

    /**
     * All checks here ignore case except isEndWithError, which uses a case-sensitive suffix. For
     * example, "visitsErrors" matches and "visitserrors" does not.
     */
    private fun isSyncError(value: String) = value.equals(SYNC_ERROR, ignoreCase = true)
    private fun isSyncBlocked(value: String) = value.equals(SYNC_BLOCKED, ignoreCase = true)
    private fun isSuccessful(value: String) = value.equals(SUCCESSFUL, ignoreCase = true)
    private fun isCurrentStamp(value: String) = value.equals(CURRENT_STAMP, ignoreCase = true)
    private fun isEndWithError(value: String) = value.endsWith(ERRORS)

    /**
     * Read the data from the stream and cache them in the db
     * @param reader JsonReader carrying the data to be written to the db
     * @param listener listener to be notified about progress changes
     * @param coroutineScope the coroutine scope: this will be taken as parent for any new coroutine job that will be spawned in order to process the sync response
     * @param dispatcher the CoroutineDispatcher to use in order to kick-off the background work
     * @return [Deferred]<[Any]> : the value can be either of the following:
     * <ul><li>in case of a sync error: the [DataModificationErrors]</li>
     * <li>otherwise: the processing result [String]</li>
     * </ul>
     */
    @WorkerThread
    @Throws(GalderelException::class)
    suspend fun readFromStream(
        reader: SyncStreamReader,
        listener: IProgressListener?,
        coroutineScope: CoroutineScope,
        dispatcher: CoroutineDispatcher
    ): Deferred<Any?> = coroutineScope.async(context = dispatcher) {
        // Reset so a reused instance does not report the previous sync as a diff sync.
        isDiffSync = false
        listener?.checkIfIsCancelled()
        val sessionData = SessionData(
            reader = reader,
            listener = listener,
            coroutineScope = coroutineScope
        )

        try {
            Trace.i(TAG, "Transaction brace start")
            val sqlRepository = RepositoryProvider.getSqlRepository()
            // all the database work of the sync runs within a single deferred transaction
            sqlRepository?.processDeferredTransaction {
                // DTO sections are parsed first, so the BFF read, the confirmation and the company
                // update all see the stamp taken from the response.
                parseDTOs(sessionData, dispatcher)
                receiveDataFromBff(sessionData)
                if (sendSyncConfirmation) {
                    Trace.i(TAG, "This is not a database upgrade, so we'll attempt sending a sync confirmation")
                    sessionData.listener?.progressChanged(IProgressListener.CONFIRMATION, 0, String.empty())
                    val userCredentials = UserCredentials.getInstance()
                    val companiesManager = GalderelApplication.getCompaniesManager()!!
                    val currentCompany = companiesManager.currentCompany!!
                    syncConfirmation = SendSyncConfirmation(userCredentials, currentCompany, syncTimeStamp)
                    // The instance is stored in a field before execute blocks, so onSyncCanceled
                    // can cancel it.
                    syncConfirmation!!.execute()
                    sessionData.listener?.progressChanged(IProgressListener.CONFIRMATION, 100, String.empty())
                }

                // Reached only if every step above succeeded. Any exception skips it and rolls the
                // transaction back.
                setLastSyncOnCompany(syncTimeStamp)
                sessionData.deletionProcessor.finishSession()

                Trace.i(TAG, "Transaction brace end")

                // report the success of the operation, so the transaction gets committed
                true
            }
            val processingResult = sessionData.processingResult
            // For an ERROR result the caller gets the collected DataModificationErrors instead of
            // the result string, and deleted ids are not passed to DtoDataManager.
            if (processingResult != null && isSyncError(processingResult)) {
                sessionData.dataModificationErrors
            } else {
                // Runs after the transaction has committed, so DtoDataManager is told only about
                // deletions that reached the database.
                for ((k, v) in sessionData.deletionProcessor.deletedDtoIds) {
                    DtoDataManager.deleteByGuids(k, v)
                }
                sessionData.processingResult
            }
        } catch (ex: IOException) {
            // Marks the session so cleanup discards the stamp buffer instead of writing sync.dat.
            sessionData.isExceptionThrown = true
            throw GalderelException(GalderelException.Error.JsonException, "IOException", ex.message, null)
        } catch (ce: GalderelException) {
            sessionData.isExceptionThrown = true
            throw ce
        } catch (ex: Exception) {
            Trace.e(TAG, "Data processing error", ex)
            sessionData.isExceptionThrown = true
            throw GalderelException(GalderelException.Error.DataProcessingException, "data processing failed", ex.message, null)
        } finally {
            // Runs on success and failure alike.
            cleanup(sessionData)
        }
    }

    /**
     * A null BFF result leaves the processing result unchanged. A non-null result for which
     * hasReplicaBffError returns false is thrown as its derived exception. Any other non-null
     * result marks the response BLOCKED. Microservice progress is then reported as 100.
     */
    @WorkerThread
    @Throws(GalderelException::class)
    private fun receiveDataFromBff(sessionData: SessionData) {
        BffSync.runRead(BffBusinessDataReadSyncContext())?.let {
            if (!it.hasReplicaBffError()) {
                throw getBffException(it)
            }
            sessionData.processingResult = SYNC_BLOCKED
        }
        sessionData.listener?.progressChanged(IProgressListener.MICROSERVICE, 100, null)
    }

    /** SQLite flavor of a Deferred Transaction
     * Please note that this function does NOT support any means of nesting
     * @exception Throwable any exception raised within the function body is rethrown once the transaction is closed
     * @param processor suspendable function run within the transaction; its result decides between commit and rollback
     */
    @WorkerThread
    private suspend fun SqlRepository.processDeferredTransaction(
        processor: suspend () -> Boolean
    ) {
        // mustCommit stays false unless the body returns true. A body that throws or returns false
        // both lead to a rollback.
        var failure: Throwable? = null
        var mustCommit = false
        try {
            // A plain BEGIN in SQLite is deferred, so no lock is taken until the body first reads
            // or writes.
            rawExecSQL(SAVEPOINT_BEGIN)
            Trace.i(TAG, "Begin deferred transaction")
            mustCommit = processor()
            Trace.i(TAG, "finish processing transaction body")
        } catch (t: Throwable) {
            failure = t
        }
        val closeMsg = if (mustCommit) "commit" else "rollback"
        try {
            if (mustCommit)
                rawExecSQL(SAVEPOINT_COMMIT)
            else
                rawExecSQL(SAVEPOINT_ROLLBACK)
            Trace.i(TAG, "$closeMsg deferred transaction")
        } catch (e: SQLException) {
            // A failed COMMIT becomes the thrown failure, followed by a best-effort ROLLBACK whose
            // own error is ignored. A failed ROLLBACK is only logged, so the body's original
            // failure still propagates.
            Trace.w(TAG, "exception during $closeMsg, maybe the DB previously performed an auto-rollback")
            if (mustCommit) {
                failure = e
                try {
                    rawExecSQL(SAVEPOINT_ROLLBACK)
                } catch (_: SQLException) {
                }
            }
        }
        failure?.let { throw it }
    }

    /**
     * Walks the top-level object on dispatcher, testing keys in this order: successful,
     * currentSyncStamp, any DTO plural name, then any name ending in Errors. All other keys are
     * skipped. parseDtoObjects dereferences sessionData.writer, which only onSuccessful creates
     * for a non-ERROR result, so DTO sections are expected after such a successful key.
     */
    @Suppress("RedundantSuspendModifier")
    @WorkerThread
    private suspend fun parseDTOs(sessionData: SessionData, dispatcher: CoroutineDispatcher) = withContext(dispatcher) {
        val reader = sessionData.reader
        reader.beginObject()
        while (reader.hasNext()) {
            sessionData.listener?.checkIfIsCancelled()
            val key = reader.nextName()
            Trace.i(TAG, "Deserializing next dto $key and adding it to transaction")
            when {
                isSuccessful(key) -> onSuccessful(sessionData)
                // Later DTO sections record this value, so its position relative to them decides
                // which stamp each section writes.
                isCurrentStamp(key) -> syncTimeStamp = onSyncStampKey(sessionData)
                DTOUtil.getDTOClassFromResponseEntityPluralName(key) != null -> parseDtoObjects(key, sessionData, dispatcher)
                isEndWithError(key) -> onErrorKey(key, sessionData)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
    }

    /**
     * Stores the result string. ERROR and BLOCKED both create the error collection, and any value
     * other than ERROR opens the stamp writer on the in-memory buffer. Example: "blocked" creates
     * both the collection and the writer, while "ERROR" creates only the collection.
     */
    @Throws(GalderelException::class, IOException::class)
    private fun onSuccessful(sessionData: SessionData) {
        sessionData.processingResult = sessionData.reader.nextString()?.also {
            if (isSyncError(it) || isSyncBlocked(it))
                sessionData.dataModificationErrors = DataModificationErrors()
            if (!isSyncError(it)) {
                sessionData.writer = SyncStreamWriter(sessionData.syncStampsFileBuffer, StreamType.JSON)
                // Set from whether beginObject returned a value. cleanup closes the object only
                // when this flag is set.
                sessionData.isNeedEndObjectForJsonWriter = sessionData.writer?.beginObject() != null
            }
        }
    }

    /**
     * Reports the section as storing with indeterminate progress (-1) and waits for
     * SyncDescription to finish it. It then writes the current sync stamp under the section key in
     * the stamp buffer. One completed partial section is enough to mark the whole response as a
     * diff sync.
     */
    @Suppress("RedundantSuspendModifier")
    @WorkerThread
    @Throws(GalderelException::class, IOException::class)
    private suspend fun parseDtoObjects(key: String, sessionData: SessionData, dispatcher: CoroutineDispatcher) = withContext(dispatcher) {
        sessionData.listener?.let {
            it.checkIfIsCancelled()
            it.progressChanged(IProgressListener.STORING, -1, key)
        }
        val deferredDiff = SyncDescription.readFromStream(sessionData, key, syncTimeStamp, dispatcher)
        // Awaited here, so sections are processed one after another even though each runs in its
        // own coroutine.
        val isDiff = deferredDiff.await()

        sessionData.writer!!.run {
            name(key).value(syncTimeStamp)
        }

        if (isDiff) {
            isDiffSync = true
        }
    }

    /**
     * Update the sync timestamp for the current Company
     * @param timeStamp [Long] the sync timestamp
     * @see Company
     */
    private fun setLastSyncOnCompany(timeStamp: Long) {
        // Called inside the transaction after the confirmation. Without a current company it only
        // logs a warning.
        if (GalderelApplication.getCompaniesManager()?.currentCompany != null) {
            Trace.i(TAG, "Writing sync stamp $timeStamp")
            GalderelApplication.getCompaniesManager()?.currentCompany?.lastSyncStamp =
                timeStamp
        } else
            Trace.w(TAG, "Current company is null - skip writing sync stamp")
    }

    /**
     * Always clears cached statements and the deleted-id map. After an exception it closes the
     * writer, empties the stamp buffer and lets the deletion processor drop its session data.
     * Otherwise it flushes and closes the writer and, when a writer exists and the database path
     * is known, overwrites sync.dat in that directory with the buffer. IOExceptions here are only
     * logged.
     */
    @WorkerThread
    private fun cleanup(sessionData: SessionData) {
        DBUtilities.clearStatements(sessionData.statementsCache)
        // Cleared only after readFromStream has already passed the map to DtoDataManager on
        // success.
        sessionData.deletionProcessor.deletedDtoIds.clear()

        try {
            if (sessionData.isNeedEndObjectForJsonWriter)
                sessionData.writer?.endObject()
            if (sessionData.isExceptionThrown)
                Trace.w(TAG, "Exception had been thrown, cleanup is resetting sync stamp file buffer").also {
                    sessionData.writer?.close()
                    sessionData.syncStampsFileBuffer.reset()
                    sessionData.deletionProcessor.deleteLastSessionData()
                }
            else {
                sessionData.writer?.flush()
                sessionData.writer?.close()
                sessionData.writer?.let { _ ->
                    Trace.i(TAG, "Writing sync stamp to file")
                    val dbPath = RepositoryProvider.getSqlRepository()?.databasePath
                    dbPath?.let { dbDirectory ->
                        FileOutputStream(File(dbDirectory, "sync.dat")).use {
                            sessionData.syncStampsFileBuffer.writeTo(it)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            Trace.e(TAG, "Failed to carry out cleanup", e)
        }
    }

    /**
     * Reads currentSyncStamp and returns it as the new syncTimeStamp. It is also buffered as
     * lastSyncStamp, but only when a non-ERROR successful value was read earlier; before any
     * successful key nothing is buffered.
     */
    @WorkerThread
    @Throws(IOException::class)
    private fun onSyncStampKey(sessionData: SessionData): Long {
        val timeStamp = sessionData.reader.nextLong()
        val processingResult = sessionData.processingResult
        if (processingResult != null && !this.isSyncError(processingResult))
            sessionData.writer?.name(SYNC_STAMP_KEY)?.value(timeStamp)
        return timeStamp
    }

    /**
     * Reads one error array whose key ends in Errors. Blocked-object errors are reported through
     * addBlockedObject and not kept. Already-exists errors are logged to analytics and kept. Kept
     * errors are added under the DtoType's plural name only when the key maps to a DTO class and
     * the list is non-empty. They are not recorded when dataModificationErrors is null, since that
     * collection is created only for ERROR or BLOCKED results.
     */
    @WorkerThread
    @Throws(GalderelException::class, IOException::class)
    private fun onErrorKey(key: String, sessionData: SessionData) {
        sessionData.reader.beginArray()
        sessionData.listener?.checkIfIsCancelled()
        sessionData.listener?.progressChanged(IProgressListener.ERROR, 0, null)

        val errors = ArrayList<DataModificationError>()
        while (sessionData.reader.hasNext()) {
            sessionData.listener?.checkIfIsCancelled()
            val error = DataModificationError(IDHelper.generateNew())
            error.readFromStream(sessionData.reader, key)
            when {
                error.isObjectBlocked -> {
                    RepositoryProvider.getRepository()?.addBlockedObject()
                    continue
                }
                error.isObjectAlreadyExists -> AnalyticsLogger.logObjectAlreadyExistsSyncError(
                    error.entityClass?.simpleName,
                    error.localObject?.realGuid,
                    syncTimeStamp,
                )
            }
            errors.add(error)
        }
        sessionData.listener?.progressChanged(IProgressListener.ERROR, 1, null)

        DTOUtil.getDTOClassFromPluralErrorName(key)?.simpleName?.let {
            // valueOf throws when the class's simple name is not a DtoType constant.
            DtoType.valueOf(it)
        }?.also {
            if (errors.isNotEmpty())
                sessionData.dataModificationErrors?.addErrors(it.pluralName ?: "", errors)
        } ?: Trace.e(TAG, "Unknown DTOClass in sync error response: $key")
        sessionData.reader.endArray()
    }

    /**
     * Cancels a confirmation that is in flight. It has no effect before a confirmation was
     * created.
     */
    fun onSyncCanceled() {
        syncConfirmation?.cancel()
    }

    companion object {
        private const val TAG = "SyncResponse"
        /**
         * Values compared, ignoring case, against the successful field.
         */
        private const val SYNC_ERROR = "ERROR"
        private const val SYNC_BLOCKED = "BLOCKED"
        private const val SUCCESSFUL = "successful"
        private const val CURRENT_STAMP = "currentSyncStamp"
        private const val ERRORS = "Errors"
        private const val SYNC_STAMP_KEY = "lastSyncStamp"

        /**
         * Despite their names, these constants run a plain transaction, not a SQL SAVEPOINT.
         */
        private const val SAVEPOINT_BEGIN = "BEGIN;"
        private const val SAVEPOINT_COMMIT = "COMMIT;"
        private const val SAVEPOINT_ROLLBACK = "ROLLBACK;"
    }
}

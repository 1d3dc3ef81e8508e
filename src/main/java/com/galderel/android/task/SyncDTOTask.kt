/*
 * Runs one cloud synchronization as a job: before() builds a POST request whose callback feeds a
 * file-backed buffered stream, and run() on a worker thread writes the request body to a file,
 * executes it, pushes business data to the BFF, then streams the HTTP response into that buffer
 * while a coroutine on a dedicated single-thread dispatcher reads and applies it. The step
 * constants, held in currentStep, are shared by run(), the inner progress listener, update() and
 * notifyFinishedStates(). Failures become the task result instead of being thrown, and after()
 * passes on only a GalderelException. Both temporary files are deleted when run() ends.
 */
package com.galderel.android.task

import androidx.annotation.IntDef
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.galderel.android.GalderelException
import com.galderel.android.components.ActivityDataRepository
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.TemporaryStorageComponent
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DTOUtil
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.entities.sync.DeletionProcessor
import com.galderel.android.entities.sync.SyncRequest
import com.galderel.android.entities.sync.SyncResponse
import com.galderel.android.entities.sync.error.DataModificationErrors
import com.galderel.android.net.RequestInformation
import com.galderel.android.net.callback.AbstractCallback
import com.galderel.android.net.callback.SyncCallback
import com.galderel.android.net.client.HttpClient
import com.galderel.android.net.client.HttpResponse
import com.galderel.android.net.itf.IProgressCallback
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.permission.UserCredentials
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.FileBufferedInputStream
import com.galderel.android.sync.StreamType
import com.galderel.android.sync.SyncRequestParameters
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.sync.SyncStreamWriter
import com.galderel.android.sync.UrlProvider
import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.context.BffBusinessDataWriteSyncContext
import com.galderel.android.sync.bff.sync.BffError
import com.galderel.android.sync.bff.sync.BffSync
import com.galderel.android.sync.bff.sync.getBffException
import com.galderel.android.sync.event.SyncDataFromCloudReceived
import com.galderel.android.sync.singledto.PersonDtoSynchronizer
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.SyncUtil
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.utilities.WaitSyncObjects
import com.galderel.android.utilities.file.createFileForHttpRequestBody
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.TAG
import com.galderel.extensions.containsIgnoreCase
import com.galderel.extensions.empty
import com.sap.fsm.R

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher

import utilities.Trace

/**
 * Sends the sync request to the cloud and processes the sync response.
 *
 * Flow of the task:
 * - write the sync request into a temporary file
 * - execute the sync request
 * - send local business data to the BFF
 * - read the buffered response with a [SyncStreamReader]
 */
class SyncDTOTask(name: String, private val syncTypeListener: SyncTypeListener, private val isFirstDatabaseUpgrade: Boolean, private val coroutineScope: CoroutineScope) : AbstractJob(name) {
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(INIT, SYNC, DOWNLOAD, UPDATE, UPDATING_CONFIRMATION_STEP, FINISH, SEND_DATA_TO_BFF)
    annotation class SyncTaskStep

    /**
     * Assigned in before(); cancelTask() and run() read it, so calling either before before()
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var request: RequestInformation
    /**
     * Assigned only once processResponse starts reading, so it is still null if the task is
     * cancelled earlier; cancelTask() uses a safe call for that reason.
     */
    private var syncResponse: SyncResponse? = null
    /**
     * Starts at -1, below INIT, so notifyFinishedStates() reports nothing before the task begins;
     * other code compares steps with > and relies on the numeric order of the constants.
     */
    @SyncTaskStep
    private var currentStep: Int = -1
    /**
     * Shared-preferences key under which the time of the first differential sync of the day is
     * saved.
     */
    private val FIRST_DIFF_SYNC_TIME_KEY = "8774a067-312b-4137-b728-d81677361aaf"
    private val BUF_FILE_PREFIX: String = "buf"
    /**
     * A new temporary file is created for every task instance, at construction time.
     */
    private val bufFile: String = TemporaryStorageComponent.createTmpFile(false, BUF_FILE_PREFIX)
    /**
     * SyncCallback writes the response body into this stream and the SyncStreamReader in
     * processResponse reads it back, so both sides share this one instance.
     */
    private val bufferedStream: FileBufferedInputStream = FileBufferedInputStream(File(bufFile), SyncUtil.BUFFER_SIZE)
    /**
     * Last percentage shown by onUpdate; -1 means none yet and makes the update row indeterminate.
     */
    private var tmpPercent = -1
    /**
     * Built once at construction from the current credentials and company; the two !! throw
     * NullPointerException if there is no companies manager or no current company.
     */
    private val url: String = UrlProvider.getSyncUrl(UserCredentials.getInstance().accountName,
             UserCredentials.getInstance().userName,
             GalderelApplication.getCompaniesManager()!!.currentCompany!!.name,
             SyncRequestParameters.getCurrentContentType())

    init {
        Trace.i(TAG, "syncUrl: $url")
    }

    @MainThread
    override fun before() {
        super.before()
        currentStep = INIT
        // Built on the main thread before run() starts; run() and cancelTask() then work on this
        // same request object.
        request = RequestInformation(url, "POST", AccessTokenProvider)
        request.addContentType()
        request.addHeader("Connection", "close")
        request.addHeader("Accept-Encoding", "gzip, deflate")

        // The callback receives the buffered stream, so handleResponse in run() writes the
        // response body into it.
        val callback: AbstractCallback<String> = SyncCallback(bufferedStream)
        callback.setAcceptAll2xx(false)
        request.setCallback(callback)

        // Reopens the stream for writing; run() sets the flag back to true once the whole response
        // has been handled.
        bufferedStream.isNoMoreWriting = false
    }

    override fun cancelTask(force: Boolean) {
        // Cancels the request both on the object and in HttpClient, then lets the sync response
        // react; last-session data is deleted only when a current company name exists.
        super.cancelTask(force)
        request.cancel()
        HttpClient.cancelRequest(request)
        syncResponse?.onSyncCanceled()
        val currentCompanyName: String? = UserCredentials.getInstance().currentCompanyName
        currentCompanyName?.also { DeletionProcessor(it).deleteLastSessionData() }
    }

    @MainThread
    override fun update(values: Array<out Any?>) {
        progressCallback?.also {
            when(values[0] as Int){
                INIT -> it.onProgressChanged(0, Language.trans(R.string.Synchronization_ConnectionToCloud_L), "", true, false)
                SYNC -> {
                    val isComplete = values[2] as Boolean
                    it.onProgressChanged(0, Language.trans(R.string.Synchronization_UploadingDataToCloud_L), "", true, isComplete)
                }
                DOWNLOAD -> {
                    if (values.size == 3 && values[2] as Boolean) {
                        notifyDownloadCompleted(it)
                    } else {
                        onDownloading(values[1] as Int)
                    }
                }
                // Only positive percentages reach onUpdate, so the -1 that run() posts when
                // entering UPDATE draws nothing.
                UPDATE -> (values[1] as? Int)?.also {percentage ->
                    if (percentage > 0) {
                        onUpdate(values, percentage)
                    }
                }  
                UPDATING_CONFIRMATION_STEP -> {
                    onUpdateConfirmation(it, values[1] == 100)
                } 
                // after() posts FINISH, which draws the update row as completed.
                FINISH -> onUpdateCompleted(it, true)
                SEND_DATA_TO_BFF -> it.onProgressChanged(6, Language.trans(R.string.synchronisation_update_from_microservices), values[1] == 100)
                else -> {
                    //NOOP
                }
            }
        }
    }

    /**
     * Marks every stage already passed as completed; for example, with currentStep at UPDATE (3)
     * the upload and download rows are completed but the update row is not.
     */
    override fun notifyFinishedStates(syncProgressListener: IProgressCallback) {
        if (currentStep > SYNC) {
            notifyUploadCompleted(syncProgressListener)
        }
        if (currentStep > DOWNLOAD) {
            notifyDownloadCompleted(syncProgressListener)
        }
        if (currentStep > UPDATE) {
            notifyUpdateCompleted(syncProgressListener)
        }
        if (currentStep > UPDATING_CONFIRMATION_STEP) {
            // Besides drawing the row, this call sets currentStep to FINISH.
            onUpdateConfirmation(syncProgressListener, true)
        }
    }

    private fun notifyUploadCompleted(syncProgressListener: IProgressCallback) {
        syncProgressListener.onProgressChanged(0, Language.trans(R.string.Synchronization_UploadingDataToCloud_L), true)
    }

    private fun notifyDownloadCompleted(syncProgressListener: IProgressCallback) {
        syncProgressListener.onProgressChanged(1, Language.trans(R.string.Synchronization_DownloadLabel_L), true)
    }

    private fun notifyUpdateCompleted(syncProgressListener: IProgressCallback) {
        syncProgressListener.onProgressChanged(2, Language.trans(R.string.Synchronization_UpdateLabel_L), true)
    }

    private fun onUpdateCompleted(progressCallback: IProgressCallback, isComplete: Boolean) {
        progressCallback.onProgressChanged(2, Language.trans(R.string.Synchronization_UpdateLabel_L), String.empty(), !isComplete, isComplete)
    }

    /**
     * Has a side effect on currentStep: FINISH when complete, otherwise
     * UPDATING_CONFIRMATION_STEP.
     */
    private fun onUpdateConfirmation(progressCallback: IProgressCallback, isComplete: Boolean) {
        currentStep = if (isComplete) FINISH else UPDATING_CONFIRMATION_STEP
        progressCallback.onProgressChanged(3, Language.trans(R.string.HomeScreen_SendingObject_L, Language.trans(R.string.UserSyncConfirmation_L)), isComplete)
    }

    @WorkerThread
    private fun onSyncTerminatedWithException() {
        // Releases threads waiting on the normal sync before rolling back, so they are not left
        // blocked.
        releaseWaitingForSyncObjects()

        //Roll back the open SQL transaction
        try {
            // A RuntimeException from the rollback is swallowed so the original failure remains
            // the task result.
            RepositoryProvider.getSqlRepository()?.endTransaction(false)
        } catch (e: RuntimeException) {
            //NOOP
        }
    }

    @WorkerThread
    override suspend fun run(updater: Updater): Any? {
        super.run(updater)
        var result: Any? = null

        try {
            currentStep = SYNC
            updater(arrayOf<Any>(SYNC, 0, false))
            PersonDtoSynchronizer.syncPersonsIfNeeded()
            GalderelApplication.getPermissions().loadAllPermissions()

            // One listener instance serves the request writer, the buffered stream and the
            // response reader, so all their progress maps onto the same steps.
            val syncTaskProgressCallback = SyncProgressCallback()
            bufferedStream.progressListener = syncTaskProgressCallback
            //To upload changes of local objects to cloud
            val response = processRequest(syncTaskProgressCallback)
            // A non-null map means the BFF reported errors; they become an exception handled by
            // the catch blocks below, before any download starts.
            sendDataToBff()?.also{ bffErrorMap ->
                throw getBffException(bffErrorMap)
            }

            // A content type containing "cbor" in any case selects CBOR; anything else, including
            // an empty type, selects JSON.
            val contentType = if (response.contentType.containsIgnoreCase("cbor")) StreamType.CBOR else StreamType.JSON
            // currentStep is still SYNC here, so this marks the upload as complete.
            updater(arrayOf<Any>(currentStep, -1, true))

            throwIfCancelled()
            currentStep = DOWNLOAD

            // Without a request callback the download phase is skipped and result stays null.
            request.getRequestCallback()?.also{ requestCallback ->
                // The response is processed on a dedicated single thread
                val exec = Executors.newSingleThreadExecutor()
                val coroutineContext = exec.asCoroutineDispatcher()
                try {

                // Started before handleResponse so the response is parsed while it is still being
                // written into bufferedStream.
                val responseDeferred = coroutineScope.async(coroutineContext) {
                    try {
                        // Exceptions are logged and rethrown; the await further down rethrows them
                        // into the catch blocks of run().
                        processResponse(syncTaskProgressCallback, contentType, coroutineContext).await()
                    } catch (e: Exception) {
                        Trace.e(TAG, "error", e)
                        throw e
                    }
                }
                
                Trace.i(TAG, "Sync DTO Task - Handle Request Response")
                updater(arrayOf(DOWNLOAD, 0))
                // Writes the response body into bufferedStream through SyncCallback and reports
                // download progress to the listener.
                requestCallback.handleResponse(response, syncTaskProgressCallback)

                // No more data is written to the buffered stream.
                bufferedStream.isNoMoreWriting = true

                // Posted sticky once the whole response has been received, possibly before it has
                // been fully applied.
                EventBusUtils.postSticky(SyncDataFromCloudReceived())

                updater(arrayOf<Any>(DOWNLOAD, -1, true))
                currentStep = UPDATE
                updater(arrayOf(UPDATE, -1))

                // Waits on the worker thread for the response processing, so its result (null, or
                // a GalderelException) becomes the task result.
                result = responseDeferred.await()
                } finally {
                    // Runs on every path, so the dedicated thread does not outlive the task.
                    exec.shutdown()
                }
            }
        } catch (e: GalderelException) {
            // Catch order matters: FileNotFoundException is caught before its superclass
            // IOException, and the general Exception handler comes last.
            result = e
            onSyncTerminatedWithException()

            Trace.e(TAG, "Failed to update DTO", e)
        } catch (e: FileNotFoundException) {
            onSyncTerminatedWithException()
            result = GalderelException(GalderelException.Error.FileException, "FileNotFoundException", e.message, null)
        } catch (e: OutOfMemoryError) {
            Trace.e(TAG, "Failed to execute SyncDTOTask successfully.", e)
            onSyncTerminatedWithException()
            // OutOfMemoryError is an Error rather than an Exception, so it needs its own handler
            // to become a result.
            result = GalderelException(GalderelException.Error.OutOfMemoryException, "OutOfMemoryException", e.message)
        } catch (e: IOException) {
            Trace.e(TAG, "Failed to execute SyncDTOTask successfully.", e)
            onSyncTerminatedWithException()
            result = GalderelException.createConsideringLowStorage(e, GalderelException.Error.JsonException)
        } catch (e: Exception) {
            // Any other exception is the result unless its cause is a GalderelException, which
            // then replaces the wrapper.
            result = e
            onSyncTerminatedWithException()
            Trace.e(TAG, "Some general exception", e)
            (e.cause as? GalderelException)?.also {
                result = it
            }
        } finally {
            // Runs on every outcome, including cancellation; the request file may already have
            // been deleted in processRequest.
            FileUtil.deleteFile(request.filePath)
            FileUtil.deleteFile(bufFile)
        }

        return result
    }

    @WorkerThread
    @Throws(GalderelException::class)
    private fun sendDataToBff(): Map<BffResourceDescription, Set<BffError>>? {
        // Returns null when the BFF update reports no errors, otherwise the errors for each
        // resource.
        return BffSync.runUpdate(BffBusinessDataWriteSyncContext())
    }

    @Throws(GalderelException::class, IOException::class)
    private fun processRequest(progressCallback: IProgressListener): HttpResponse {
        request.filePath = createFileForHttpRequestBody()
        val file = File(request.filePath)
        val outputStream = FileOutputStream(file)
        val streamType = SyncRequestParameters.getCurrentStreamType()
        //Writes the sync request into the request body file
        SyncStreamWriter(outputStream, streamType).use {
            throwIfCancelled()
            Trace.i(TAG, "Writing to JSON")
            SyncRequest.writeToStream(it, progressCallback)
            it.flush()
        }

        //Execute our HttpRequest
        throwIfCancelled()
        Trace.i(TAG, "Executing request")
        val response = HttpClient.execute(request)
        // The body file is deleted as soon as execution returns; the finally block in run() covers
        // paths that fail earlier.
        FileUtil.deleteFile(request.filePath)
        return response
    }

    private suspend fun processResponse(progressCallback: IProgressListener, streamType: StreamType, coroutineContext: CoroutineDispatcher): Deferred<Any?> {
        // The deferred yields null on success, or a GalderelException for a BLOCKED or an error
        // response.
        return coroutineScope.async(coroutineContext) {
            // Read the sync response from the buffered stream
            val deserializer = SyncStreamReader(bufferedStream, null, streamType)
            val currentTime = System.currentTimeMillis()
            val repository = RepositoryProvider.getRepository()
            repository?.resetBlockedObject(0)
            syncResponse = SyncResponse(!isFirstDatabaseUpgrade)
            // readFromStream yields a String when reading finishes and any other value when there
            // are errors.
            val result = syncResponse!!.readFromStream(deserializer, progressCallback, coroutineScope, coroutineContext).await()
            val isDiff: Boolean = syncResponse!!.isDiffSync
            syncTypeListener.onUpdate(if (isDiff) SyncTypeListener.DIFF else SyncTypeListener.FULL)
            // Saved only for the first differential sync of a calendar day, so the stored time
            // marks the day's first one.
            if (isDiff && isFirstDiffSyncToday) {
                    SharedPrefHandler.getDefault().saveLong(FIRST_DIFF_SYNC_TIME_KEY, System.currentTimeMillis())
            }

            if (result is String) {
                // Any String other than "BLOCKED" marks the normal sync as done and refreshes the
                // count of unsynchronized objects; "BLOCKED" only releases the waiting threads.
                if ("BLOCKED" != result) {
                    WaitSyncObjects.markAsSynchronized("NORMAL_SYNC")
                    repository?.getUnSyncObjsCount(true)
                } else {
                    releaseWaitingForSyncObjects()
                }

                Trace.logDuration(TAG, "processResponse", currentTime)
                if (result.equals("BLOCKED", ignoreCase = true)) {
                    return@async GalderelException(GalderelException.Error.SyncException, "Synchronization error", "BLOCKED", null)
                }

                return@async null
            } else {
                // A non-String result rolls back the open transaction before waiters are released.
                RepositoryProvider.getSqlRepository()?.endTransaction(false)
                releaseWaitingForSyncObjects()

                val errorsSyncResponse =
                        UserInfo().apply {
                            // The entry is null when the result is not a DataModificationErrors.
                            putInfo("data_modification_errors", (result as? DataModificationErrors))
                        }
                ActivityDataRepository.postActivityArguments(errorsSyncResponse)
                return@async GalderelException(GalderelException.Error.SyncException, "Synchronization error", "ERROR")
            }
        }
    }

    private fun releaseWaitingForSyncObjects() {
        // Uses the same "NORMAL_SYNC" key as markAsSynchronized in processResponse.
        WaitSyncObjects.release("NORMAL_SYNC")
    }

    /**
     * With no stored time the default 0 is not today, so the property is true.
     */
    private val isFirstDiffSyncToday: Boolean
        get() = !TimeUtil.isSameDay(SharedPrefHandler.getDefault().getLong(FIRST_DIFF_SYNC_TIME_KEY, 0), System.currentTimeMillis())

    @MainThread
    override fun after(result: Any?): GalderelException? {
        super.after(result)
        currentStep = FINISH

        // Closing the stream here on the main thread happens after run() has finished.
        bufferedStream.close()
        update(arrayOf(currentStep, 0))

        // Only a GalderelException result is returned; any other non-null result gives null.
        result?.apply { 
            // The safe cast turns any non-GalderelException result into null.
            return (this as? GalderelException?)
        }
        return null
    }

    private fun onDownloading(downloadProgress: Int) {
        // A positive percentage shows the download label with the value; 0 or less shows the
        // waiting label as indeterminate.
        if (downloadProgress > 0) {
            progressCallback?.onProgressChanged(1, Language.trans(R.string.Synchronization_DownloadLabel_L), JavaUtils.asDataValue(downloadProgress), false, false)
        } else {
            progressCallback?.onProgressChanged(1, Language.trans(R.string.Synchronization_WaitingForDataFromTheCloud_L), String.empty(), true, false)
        }
    }

    private fun onUpdate(values: Array<out Any?>, percentage: Int) {
        // Example: the first call with 40 shows "40%" as indeterminate because tmpPercent is still
        // -1, then stores 40, so a later 55 is shown as determinate.
        val isPercentageBigger = percentage >= 0
        val percent = ((if (isPercentageBigger) values[1].toString() else tmpPercent.toString()) + "%")
        progressCallback?.onProgressChanged(2, Language.trans(R.string.Synchronization_UpdateLabel_L) + " " + (operationName ?: ""), percent, tmpPercent < 0, false)

        if (isPercentageBigger) {
            tmpPercent = percentage
        }
    }

    /**
     * Maps listener statuses to step constants, forwards them to update() and answers cancellation
     * checks for the writer, stream and reader.
     */
    private inner class SyncProgressCallback : IProgressListener {
        override fun progressChanged(status: Int, percent: Int, operationName: String?) {
            operationName?.apply {
                // The converted name appears in the update label built by onUpdate.
                this@SyncDTOTask.operationName = DTOUtil.getDTOPluralNameFromResponseEntityPluralName(this)
            }

            // Unknown statuses count as UPDATE.
            val mappedStep: Int = when (status) {
                IProgressListener.UPLOADING -> SYNC
                IProgressListener.DOWNLOADING -> DOWNLOAD
                IProgressListener.STORING -> UPDATE
                IProgressListener.CONFIRMATION -> UPDATING_CONFIRMATION_STEP
                IProgressListener.MICROSERVICE -> SEND_DATA_TO_BFF
                else -> UPDATE
            }

            // Storing progress is dropped while currentStep is DOWNLOAD, so the download row is
            // not overwritten.
            if (!(currentStep == DOWNLOAD && mappedStep == UPDATE)) {
                update(arrayOf(mappedStep, percent))
            }
        }

        @Throws(GalderelException::class)
        override fun checkIfIsCancelled() {
            if (isCanceled()) {
                throw GalderelException(GalderelException.Error.CancelException, "task cancel", "the request has been cancelled", null)
            }
        }

        override fun isCanceled(): Boolean {
            // True when either the request or the task itself has been cancelled.
            return request.isCancelled || isCancelled
        }
    }

    companion object {
        /**
         * The values must stay in this order because steps are compared with >.
         */
        private const val INIT = 0
        private const val SYNC = 1
        private const val DOWNLOAD = 2
        private const val UPDATE = 3
        private const val UPDATING_CONFIRMATION_STEP = 4
        private const val FINISH = 5
        private const val SEND_DATA_TO_BFF = 6
    }
}

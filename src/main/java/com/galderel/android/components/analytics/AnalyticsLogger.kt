/*
 * Forwards analytics calls and selected NotificationCenter notifications to one delegate logger,
 * which is chosen lazily as either the test logger or DynatraceAnalyticsLogger. setup must run
 * first: it sets up the delegate and then subscribes to the notification list. Each subscribed
 * notification is then turned into a named event, with string, int or long properties taken from
 * its Bundle, the user credentials, sync results or database statistics. Other code also calls the
 * public log methods directly, for attachments, background sync triggers, the stopwatch, obsolete
 * data deletion and slow SQL.
 */
package com.galderel.android.components.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.components.ActivityDataRepository
import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.DtoType
import com.galderel.android.database.providers.DataVolumeProvider
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncDirection
import com.galderel.android.entities.sync.error.DataModificationErrors
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.notification.NotificationCenter.Notification
import com.galderel.android.permission.UserCredentials
import com.galderel.android.permission.getUserIdForTracking
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.SyncRequestParameters
import com.galderel.android.sync.backgroundSync.UserActionToTriggerSynchronisation
import com.galderel.android.sync.event.SyncServiceFinishedEvent
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.MobileConfig
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.TAG
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank
import com.sap.components.analytics.AnalyticsEvent
import com.sap.components.analytics.IAnalyticsLogger
import java.util.concurrent.TimeUnit
import utilities.Trace

private const val PARAMETER_DATA_FORMAT = "dataFormat"
private const val PARAMETER_DURATION = "durationInSeconds"
private const val PARAMETER_CANCELLED = "wasCancelled"

private const val PARAMETER_LOG = "log"
private const val PARAMETER_EXCEPTION = "exception"
private const val PARAMETER_ERROR = "error"
private const val PARAMETER_TAG = "tag"
private const val PARAMETER_MESSAGE = "message"

private const val PARAMETER_ACCOUNT_ID = "accountId"
private const val PARAMETER_OBJECT_TYPE = "objectType"
private const val PARAMETER_OBJECT_ID = "objectId"
private const val PARAMETER_SYNC_TYPE = "type"
private const val PARAMETER_SDK_VERSION = "sdkVersion"
private const val PARAMETER_TRANSACTION_ID = "transactionId"
private const val PARAMETER_MODEL = "model"
private const val PARAMETER_TOKEN = "token"
private const val PARAMETER_COMPANY_ID = "companyId"

private const val PARAMETER_SQL_REQUEST = "SqlRequest"
private const val PARAMETER_REQUEST_TIME = "SqlRequestTime"

private const val PARAMETER_ATTRIBUTE = "attribute"

/**
 * Longest text, in characters, that logDBPerformanceIssue puts into one string property. Longer
 * table lists and SQL texts are spread over several numbered keys by splitStringValue.
 */
private const val PARAMETER_MAX_LENGTH = 250

private const val PARAMETER_TABLE_INFO = "TableInfo"

private const val PARAMETER_DB_SIZE = "DBSize"
/**
 * Size in MB above which logDatabaseSize reports the database after a finished sync.
 */
private const val DATABASE_MAX_SIZE = 1000

object AnalyticsLogger : IAnalyticsLogger {

    /**
     * Used in place of the production delegate when useTestLogger is true. Both must be assigned
     * before logger is first read, because that choice is made only once.
     */
    @VisibleForTesting
    lateinit var testLogger: IAnalyticsLogger
    @VisibleForTesting
    var useTestLogger = false


    /**
     * Only these notifications reach onNotificationPosted, through the subscription that setup
     * makes.
     */
    private val NOTIFICATION_SUBSCRIPTION = arrayOf(
        // Shake gesture
        Notification.OnShakeAction,
        // Sync finished / cancelled
        Notification.SynchronizationFinished,
        Notification.SynchronizationWasCancelled,
        // SyncLater
        Notification.OnSyncLaterSelected,
        // SyncNow
        Notification.OnSyncNowSelected,
        // OnSyncConflict
        Notification.OnSyncConflict,
        // LowMemory
        Notification.DataIssueOutOfMemory,
        // Generic event
        Notification.GenericEvent,
        // push notification,
        Notification.PushNotification,
        // BarcodeScanned event
        Notification.BarcodeScanned,
        // AppFeedback rating alert - attempt to show
        Notification.AppFeedbackRatingAttemptToShow,
        // AppFeedback rating alert - completed (negative/positive)
        Notification.AppFeedbackRatingCompleted,
        // AppFeedback rating alert - failed to show
        Notification.AppFeedbackShowRatingFailed,
        // Tool was used
        Notification.UsedToolCreated,
        // user was logged in
        Notification.UserLoggedIn,
        // User logged out
        Notification.UserLoggedOut
    )

    /**
     * Resolved on first access and then kept, so changing useTestLogger or testLogger later has no
     * effect.
     */
    @JvmStatic
    private val logger: IAnalyticsLogger by lazy {
        if (useTestLogger) testLogger else DynatraceAnalyticsLogger
    }

    /**
     * Single listener instance that setup registers; it passes each posted notification and its
     * Bundle to onNotificationPosted.
     */
    private val notificationSubscriber =
        NotificationCenter.Notifiable { notificationName: Notification, data: Bundle ->
            onNotificationPosted(notificationName, data)
        }

    /**
     * Sets up the delegate before subscribing, so notifications can only arrive after the delegate
     * has been set up.
     */
    override fun setup(application: Application) {
        Trace.i(TAG, "#setup")
        logger.setup(application)
        NotificationCenter.subscribe(notificationSubscriber, *NOTIFICATION_SUBSCRIPTION)
    }

    override fun start(activity: Activity) {
        Trace.i(TAG, "#onStart")
        logger.start(activity)
    }

    override fun stop() {
        Trace.i(TAG, "#onStop")
        logger.stop()
    }

    /**
     * These overrides only pass their arguments to the delegate and add no checks or properties of
     * their own.
     */
    override fun logEvent(eventName: String, values: Map<String, String>) {
        logger.logEvent(eventName, values)
    }

    override fun logEvent(eventName: String, key: String, value: String) {
        logger.logEvent(eventName, key, value)
    }

    override fun logEvent(event: AnalyticsEvent) {
        logger.logEvent(event)
    }

    override fun logEvent(eventName: String) {
        logger.logEvent(eventName)
    }

    override fun isInitialized(): Boolean = logger.isInitialized()

    override fun updateUser(userName: String) {
        logger.updateUser(userName)
    }

    /**
     * Does nothing for null credentials or a null tracking id, so the delegate keeps whatever user
     * it had before.
     */
    @JvmStatic
    fun updateUser(credentials: UserCredentials?) {
        if (credentials != null) {
            val userIdForTracking = credentials.getUserIdForTracking(true)
            if (userIdForTracking != null) {
                logger.updateUser(userIdForTracking)
            }
        }
    }

    /**
     * Drops notifications while the delegate reports it is not initialized; nothing is queued to
     * be sent later.
     */
    private fun onNotificationPosted(notificationName: Notification, data: Bundle) {
        if (logger.isInitialized()) {
            when (notificationName) {
                Notification.OnShakeAction -> logShakeAction()
                // A cancelled sync logs a Sync Cancelled event and also the regular Sync event,
                // whose wasCancelled property is read from the bundle's SyncServiceFinishedEvent.
                Notification.SynchronizationWasCancelled -> {
                    logSyncCancelled()
                    logSyncFinished(data)
                }
                // Order matters for the event stream: first the Sync summary, then the database
                // size check against DATABASE_MAX_SIZE, then any sync error worth reporting.
                Notification.SynchronizationFinished -> {
                    logSyncFinished(data)
                    logDatabaseSize(DATABASE_MAX_SIZE)
                    logSyncErrorPostDownload(data)
                }
                Notification.OnSyncLaterSelected -> logSyncLaterSelected()
                Notification.OnSyncNowSelected -> logSyncNowSelected()
                Notification.OnSyncConflict -> logSyncConflictScreenShowing()
                Notification.OnSyncError -> logSyncError()
                Notification.DataIssueOutOfMemory -> logOutOfMemory()
                Notification.GenericEvent -> logGenericEvent(data)
                Notification.PushNotification -> logPushNotification(data)
                // All three rating notifications go to one handler, which maps the notification to
                // an event name.
                Notification.AppFeedbackRatingAttemptToShow,
                Notification.AppFeedbackShowRatingFailed,
                Notification.AppFeedbackRatingCompleted -> logAppRatingEvent(notificationName, data)
                Notification.BarcodeScanned -> logBarcodeScannedEvent(data)
                Notification.UsedToolCreated -> logEventWithoutParams(data)
                Notification.UserLoggedIn -> logUserLoggedIn()
                Notification.UserLoggedOut -> logUserLoggedOut(data)
                else -> {
                }
            }
        }
    }


    private fun logOutOfMemory() {
        logger.logEvent("Insufficient device storage")
    }

    private fun logSyncCancelled() {
        logger.logEvent("Sync Cancelled")
    }

    private fun logSyncLaterSelected() {
        logger.logEvent("Sync Later")
    }

    private fun logSyncNowSelected() {
        logger.logEvent("Sync Now")
    }

    private fun logSyncError() {
        logger.logEvent("Sync Error")
    }

    private fun logSyncConflictScreenShowing() {
        logger.logEvent("Sync Conflict")
    }

    /**
     * Reports which action is set for the shake gesture, read from the default shared preferences
     * under action_on_shake.
     */
    private fun logShakeAction() {
        val preferenceHandler = SharedPrefHandler.getDefault()
        val parameterInfo = mapOf(
            "Shake gesture" to preferenceHandler.getString("action_on_shake")
        )
        logger.logEvent("ShakeGestureUsed", parameterInfo)
    }

    /**
     * ShowRatingFailed logs its own event at once, with the exception text from the bundle or an
     * empty string, and then yields an empty name. The blank check below therefore skips a second
     * event. The other two notifications log a bare event with no properties.
     */
    private fun logAppRatingEvent(event: Notification, bundle: Bundle) {
        val eventName = when (event) {
            Notification.AppFeedbackRatingAttemptToShow -> "AppFeedback-RatingScreenAttemptToShow"
            Notification.AppFeedbackShowRatingFailed -> {
                logger.logEvent(
                    "AppFeedback-ShowRatingFailed",
                    "AppFeedback-Exception",
                    bundle.getString("AppFeedback-Exception", String.empty())
                )
                String.empty()
            }
            Notification.AppFeedbackRatingCompleted -> "AppFeedback-RatingCompleted"
            else -> String.empty()
        }

        if (eventName.isNotNullNorBlank()) {
            logger.logEvent(eventName)
        }
    }

    /**
     * Only a non-blank code type creates an event. The type is part of the name, e.g. type QR
     * gives BarcodeScanner_QR, and the user id is sent as the only property.
     */
    private fun logBarcodeScannedEvent(data: Bundle) {
        val codeType = data.getString("Scanned code type")
        if (codeType != null && codeType.isNotNullNorBlank()) {
            val userID = UserCredentials.getInstance().userId.toString()
            val properties = mapOf("UserId" to userID)
            logger.logEvent("BarcodeScanner_" + codeType, properties)
        }
    }


    /**
     * Logs a push event whose name is built from the given suffix, e.g. opened gives Push
     * notification_opened.
     */
    internal fun logPushNotification(name: String) {
        logger.logEvent(getPushNotificationEventName(name))
    }

    /**
     * Maps the attachment type and sync direction to one of eight event names, e.g. a PDF download
     * gives attachments - pdf downloaded. A null type counts as CANNOT_PICK. A string that is not
     * an EnumAttachmentType constant name makes valueOf throw IllegalArgumentException.
     */
    @JvmStatic
    fun logSyncAttachmentNotification(
        type: String?,
        direction: AttachmentSyncDirection
    ) {

        // Every direction other than DOWNLOAD is reported as uploaded.
        val uploadDirection = if (direction == AttachmentSyncDirection.DOWNLOAD) {
            "downloaded"
        } else "uploaded"

        val attachmentType = type?.let { EnumAttachmentType.valueOf(it) }
            ?: EnumAttachmentType.CANNOT_PICK

        // The checks run in order: PDF first, then image, then video, and any other type counts as
        // other file type.
        val attachmentClass = when {
            attachmentType == EnumAttachmentType.PDF -> "pdf"
            attachmentType.isImageExtension() -> "image"
            attachmentType.isVideoExtension() -> "video"
            else -> "other file type"
        }
        logger.logEvent("attachments - $attachmentClass $uploadDirection")
    }

    /**
     * The when is used as an expression, so it must cover every trigger constant and a new
     * constant needs a label here. For example, CLOSE_ACTIVITY gives bg_sync - activity closed.
     */
    fun logBackgroundSyncTriggers(triggerType: UserActionToTriggerSynchronisation) {
        logger.logEvent(
            "bg_sync " +
                    "- ${
                        when (triggerType) {
                            UserActionToTriggerSynchronisation.CLOSE_SMARTFORM -> "smartform"
                            UserActionToTriggerSynchronisation.HANDOVER_OR_TAKE -> "handover"
                            UserActionToTriggerSynchronisation.CLOSE_ACTIVITY -> "activity closed"
                            UserActionToTriggerSynchronisation.CLOSE_SERVICECALL -> "servicecall closed"
                            UserActionToTriggerSynchronisation.WORKFLOW_STEP_COMPLETED -> "workflow step completed"
                        }
                    }"
        )
    }

    /**
     * The transaction id is always sent; the object id and type are added only when they are
     * non-null.
     */
    fun logObjectAlreadyExistsSyncError(type: String?, id: String?, transactionId: Long) {
        val parameterInfo = mutableMapOf<String, String>()
        parameterInfo["transactionId"] = transactionId.toString()
        id?.let { parameterInfo["objectId"] = it }
        type?.let { parameterInfo["objectType"] = it }
        logger.logEvent("Object already exists error", parameterInfo)
    }

    /**
     * Logs nothing unless the account id is not 0 and a current company id is known. The log text
     * is sent whole, without the chunking used for SQL.
     */
    fun logObsoleteObjectsDeletion(log: String) {
        val userCredentials = UserCredentials.getInstance()
        val accountId = userCredentials.accountId
        val companyId = GalderelApplication.getCompaniesManager()?.currentCompanyID
        if (accountId != 0 && companyId != null) {
            val parameters = mapOf(
                "companyId" to companyId,
                "accountId" to accountId.toString(),
                "log" to log
            )
            logger.logEvent("Delete obsolete data", parameters)
        }
    }

    @JvmStatic
    fun logStopwatchStarted() {
        logStopwatchEvent("Stopwatch started")
    }

    @JvmStatic
    fun logStopwatchStopped() {
        logStopwatchEvent("Stopwatch ended")
    }

    @JvmStatic
    fun logStopwatchViewOpened() {
        logStopwatchEvent("Stopwatch tab opened")
    }

    /**
     * Shared by the three stopwatch events; each one carries the user hash as UserId.
     */
    private fun logStopwatchEvent(event: String) {
        val userId = UserCredentials.getUserHash()
        val properties = mapOf("UserId" to userId.toString())
        logger.logEvent(event, properties)
    }

    /**
     * The bundle must hold Event name suffix. Without it, the !! throws NullPointerException
     * inside the notification callback.
     */
    private fun logPushNotification(data: Bundle) {
        val eventName = data.getString("Event name suffix")
        logPushNotification(eventName!!)
    }

    private fun getPushNotificationEventName(name: String): String {
        return "Push notification_" + name
    }

    /**
     * Reads the row counts of every DtoType table and the database size, and is marked for worker
     * threads. Tables with more than 10000 rows are listed largest first as name:count, e.g.
     * tasks:25000. That list and the SQL text are then split into chunks under TableInfo and
     * SqlRequest keys. An empty table list adds no TableInfo key at all. The size in MB and the
     * request time are sent as long properties.
     */
    @WorkerThread
    fun logDBPerformanceIssue(sql: String, time: Long) {
        val maxTablesInDetails = 10000
        val maxDetailsChunkLength = PARAMETER_MAX_LENGTH
        val tableDetails =
            DataVolumeProvider.getTableInfos(DtoType.values().map { it.dtoClass })
                .filter { it.count > maxTablesInDetails }
                .sortedByDescending { it.count }
                .map { "${it.tableName}:${it.count}" }
        val properties = mutableMapOf<String, String>().apply {
            putAll(
                splitStringValue(
                    longString = tableDetails.joinToString(", "),
                    key = "TableInfo",
                    maxSize = maxDetailsChunkLength,
                    separator = ", "
                )
            )
            putAll(
                splitStringValue(
                    longString = sql,
                    key = "SqlRequest",
                    maxSize = maxDetailsChunkLength,
                    separator = " "
                )
            )
        }
        val dbSize = DataVolumeProvider.getDatabaseSizeInMb()
        val event = AnalyticsEvent(
            name = "Database Performance Event Warning",
            stringProperties = properties,
            longProperties = mapOf(
                "DBSize" to dbSize,
                "SqlRequestTime" to time
            )
        )
        logger.logEvent(event)
    }




    /**
     * Logs only when the bundle holds a SyncServiceFinishedEvent. The duration is converted from
     * milliseconds and cut down to whole seconds, e.g. 61999 ms gives 61. A syncType of 1 is
     * reported as Diff Sync and any other value as Full Sync.
     */
    @JvmStatic
    private fun logSyncFinished(data: Bundle) {
        if (data.containsKey("SyncServiceFinishedEvent")) {
            val event = data.getSerializable("SyncServiceFinishedEvent") as SyncServiceFinishedEvent
            val properties = mapOf(
                "model" to MobileConfig.MODEL,
                "sdkVersion" to MobileConfig.SDK_VERSION.toString(),
                "durationInSeconds" to TimeUnit.MILLISECONDS.toSeconds(
                    event.syncDuration
                ).toString(),
                "wasCancelled" to event.wasCancelled().toString(),
                "dataFormat" to SyncRequestParameters.getCurrentStreamType().name,
                // sync type 1 is the diff sync
                "type" to if (event.syncType == 1) "Diff Sync" else "Full Sync"
            )
            logger.logEvent("Sync", properties)
        }
    }

    /**
     * A missing SQL repository counts as size 0, so nothing is logged. Above maxSize the event is
     * sent only when a tracking id exists, e.g. 1200 MB against a limit of 1000 logs Size in MB =
     * 1200 under that id.
     */
    private fun logDatabaseSize(maxSize: Int) {
        val databaseSize = RepositoryProvider.getSqlRepository()?.getDatabaseSize(
            GalderelApplication.mContext
        ) ?: 0

        if (databaseSize > maxSize) {
            Trace.i(
                TAG,
                "Database size is $databaseSize MB and exceeds maximum size of $maxSize MB - triggering analytics event."
            )
            val user = UserCredentials.getInstance().getUserIdForTracking(true)
            if (user != null) {
                val event = AnalyticsEvent(
                    name = "Database size",
                    intProperties = mapOf("Size in MB" to databaseSize),
                    stringProperties = mapOf("Account-Company-User" to user)
                )
                logger.logEvent(event)
            }
        }
    }

    /**
     * Uses the bundle's Event name suffix as the whole event name, with no properties; a missing
     * or blank name is ignored.
     */
    private fun logEventWithoutParams(data: Bundle) {
        val eventName = data.getString("Event name suffix")
        if (eventName.isNotNullNorBlank()) logger.logEvent(eventName!!)
    }

    /**
     * The delegate's user is updated before the event is sent, so the login event already goes out
     * under the new user.
     */
    private fun logUserLoggedIn() {
        Trace.i(TAG, "User updated for analytics")
        updateUser(UserCredentials.getInstance())
        val values = mapOf("UserId" to UserCredentials.getUserHash().toString())
        logger.logEvent("User logged in", values)
    }

    /**
     * A non-blank Reason from the bundle becomes a property; otherwise the event is logged without
     * properties.
     */
    private fun logUserLoggedOut(data: Bundle) {
        val reason = data.getString("Reason")
        Trace.i(TAG, "User logged out due to $reason")
        when {
            reason.isNotNullNorBlank() -> logger.logEvent(
                "User logged out",
                mapOf("Reason" to reason!!)
            )
            else -> logger.logEvent("User logged out")
        }
    }

    /**
     * Pairs parameters_array with string_values_array by index. Nothing is logged unless the name
     * is non-blank and both arrays exist with the same length. Pairs with a null key or value are
     * skipped, e.g. [a, b] with [1, null] gives {a=1}. A repeated key keeps its last value.
     */
    @VisibleForTesting
    fun logGenericEvent(data: Bundle) {
        val eventName = data.getString("Event name suffix")
        val parameters = data.getStringArray("parameters_array")
        val values = data.getStringArray("string_values_array")

        if (eventName.isNotNullNorBlank() && JavaUtils.areNotNull(parameters, values) && parameters!!.size == values!!.size) {

            val parameterInfo = mutableMapOf<String, String>()
            var index = 0
            for (parameter in parameters) {
                val value = values[index++]
                if (JavaUtils.areNotNull(parameter, value)) {
                    parameterInfo[parameter!!] = value!!
                }
            }
            logger.logEvent(eventName!!, parameterInfo)
        }
    }

    /**
     * Reports a sync only when it was neither successful nor cancelled, carries an exception, and
     * that exception passes shouldLogSyncException.
     */
    private fun logSyncErrorPostDownload(data: Bundle) {
        if (data.containsKey("SyncServiceFinishedEvent")) {
            val event = data.getSerializable("SyncServiceFinishedEvent") as SyncServiceFinishedEvent
            val shouldSkipError = event.isSuccessful
                    || event.wasCancelled()
                    || !event.hasSyncException()
                    || !shouldLogSyncException(event.syncException)
            if (!shouldSkipError) {
                val eventParams = mutableMapOf<String, String>().apply {
                    appendNonEmptyValue(
                        "exception",
                        event.syncException?.exception
                    )
                    appendNonEmptyValue(
                        "message",
                        event.syncException?.message
                    )

                    // Fields from the exception's errorInfo become properties; each one is added
                    // only when it is non-blank.
                    event.syncException?.errorInfo?.let { errorInfo ->
                        appendNonEmptyValue(
                            "objectType",
                            errorInfo.getString(
                                "dto_related_class"
                            )
                        )
                        appendNonEmptyValue(
                            "objectId",
                            errorInfo.getString(
                                "dto_related_guid"
                            )
                        )
                        appendNonEmptyValue(
                            "error",
                            errorInfo.getString(
                                "sync_process_error"
                            )
                        )
                        appendNonEmptyValue(
                            "token",
                            errorInfo.getString(
                                "sync_process_reader_token"
                            )
                        )

                        appendNonEmptyValue(
                            "attribute",
                            errorInfo.getString(
                                "sync_process_reader_name"
                            )
                        )

                        appendNonEmptyValue(
                            "tag",
                            errorInfo.getString(
                                "sync_process_tag"
                            )
                        )
                    }
                }

                // Account, company and data format are added only after at least one error detail
                // was found, so an exception with no non-blank details logs nothing.
                if (eventParams.isNotEmpty()) {
                    eventParams.appendNonEmptyValue("accountId", event.accountId)
                    eventParams.appendNonEmptyValue(
                        "companyId",
                        event.companyId
                    )
                    eventParams.appendNonEmptyValue(
                        "dataFormat",
                        SyncRequestParameters.getCurrentStreamType().name
                    )

                    logger.logEvent("Sync Error post download", eventParams)
                }
            }
        }
    }

    /**
     * Rejects cloud and cancel errors and the BLOCKED message. An ERROR message is also rejected
     * while the activity data repository holds a non-empty DataModificationErrors. A null
     * exception passes every comparison, so the result is true.
     */
    private fun shouldLogSyncException(syncException: GalderelException?): Boolean {
        val notCloudOrCancelException = syncException?.error != GalderelException.Error.CloudException &&
                syncException?.error != GalderelException.Error.CancelException &&
                syncException?.message != "BLOCKED"

        // Skip the "ERROR" message while data modification errors are pending.
        val dataModificationErrors = ActivityDataRepository.peekUserInfoArguments()
            ?.getValue("data_modification_errors") as DataModificationErrors?
        val shouldSkipDataModificationError = dataModificationErrors != null &&
                !dataModificationErrors.isEmpty &&
                syncException?.message == "ERROR"

        return notCloudOrCancelException && !shouldSkipDataModificationError
    }

    /**
     * Skips null and blank values, so no property is ever sent with empty text.
     */
    private fun MutableMap<String, String>.appendNonEmptyValue(key: String, value: String?) {
        if (value.isNotNullNorBlank()) {
            put(key, value!!)
        }
    }

    /**
     * Like the overrides above, these two only pass their arguments to the delegate.
     */
    override fun recordView(viewName: String) {
        logger.recordView(viewName)
    }

    override fun logError(tag: String, description: String, exception: Throwable?) {
        logger.logError(tag, description, exception)
    }

}

/*
 * Registers this device for push notifications with a cloud endpoint, undoes that registration,
 * and dispatches incoming push messages. All state (token, device uuid, registered flag, failure
 * counter, queued offline requests) lives in default shared preferences, so the short-lived
 * instances the companion creates all see the same data. Each request runs in a coroutine on the
 * application scope. If a request throws while the device is offline, it is queued as JSON, and
 * processPendingRequests replays the queue later. On the China cluster the Baidu push service must
 * be started and enabled first; then the old device is unregistered before it is registered again.
 */
package com.galderel.android.components.pushnotification

import android.content.Context
import android.os.Bundle
import com.baidu.android.pushservice.PushManager
import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.database.impl.ParserTool
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.modules.logbook.LogbookNewExternalLog
import com.galderel.android.net.RequestInformation
import com.galderel.android.net.client.HttpClient
import com.galderel.android.net.client.HttpResponse
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.UrlProvider
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.TAG
import com.galderel.extensions.areNotNull
import com.sap.fsm.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import utilities.Trace

/**
 * Holds no fields of its own. Every property reads or writes shared preferences on each access, so
 * creating a new instance is cheap and always sees the current persisted state.
 */
class PushNotificationManager {

    /**
     * Picks the preference key by cluster, so the Baidu token and the regular token are stored
     * apart. Switching cluster makes token read the other key rather than overwrite the stored
     * value.
     */
    private val tokenRef: String
        get() {
            return if (isUseBaidu()) {
                "BAIDU_PUSH_NOTIFICATION_TOKEN"
            } else {
                "PUSH_NOTIFICATION_TOKEN"
            }
        }

    /**
     * Read by registerCurrentCompany. When this returns null, no registration is attempted at all.
     */
    var token: String?
        get() = getStringFromSharedPref(tokenRef)
        set(value) {
            saveStringToSharedPref(tokenRef, value)
        }

    /**
     * Set to true only after a successful registration that returned a device uuid. Set back to
     * false after a successful unregistration.
     */
    var isTokenRegistered: Boolean
        get() = getBooleanFromSharedPreference(REG_PUSH)
        set(b) {
            saveBooleanToSharedPreference(REG_PUSH, b)
        }

    /**
     * The device uuid returned by the register call. It is later passed to the unregister URL, so
     * it must survive until the device is unregistered.
     */
    internal var uuid: String?
        get() = getStringFromSharedPref(UUID_PREF)
        set(uuid) {
            saveStringToSharedPref(UUID_PREF, uuid)
        }

    var userId: String?
        get() = getStringFromSharedPref(USER_ID_PREF)
        set(id) {
            saveStringToSharedPref(USER_ID_PREF, id)
        }

    /**
     * Persisted count of failed registrations, reset to 0 on any successful register or
     * unregister. Compared with REGISTRATION_ATTEMPT_COUNT to decide whether another attempt is
     * worthwhile.
     */
    internal var registrationFailAttemptCounter: Int
        get() = SharedPrefHandler.getDefault().getInt(REGISTRATION_FAIL_ATTEMPT_COUNTER, 0)
        /**
         * Private, so it only changes through processFailedRegistrationAttempt and the success
         * paths. Each ++ is a separate read and write of the preference.
         */
        private set(value) {
            SharedPrefHandler.getDefault().saveInt(REGISTRATION_FAIL_ATTEMPT_COUNTER, value)
        }

    /**
     * JSON form of a RegisterInformationList holding requests queued while offline. Null means
     * nothing is queued.
     */
    private var pendingRegistrationData: String?
        get() = getStringFromSharedPref(PENDING_REGISTRATION_DATA)
        set(s) {
            saveStringToSharedPref(PENDING_REGISTRATION_DATA, s)
        }

    private fun saveStringToSharedPref(key: String, value: String?) {
        // A null value removes the key instead of storing it, so a later read returns the default
        // again.
        if (value != null) {
            SharedPrefHandler.getDefault().saveString(key, value)
        } else {
            SharedPrefHandler.getDefault().deleteKey(key)
        }
    }

    private fun getStringFromSharedPref(key: String, defValue: String? = null): String? =
        SharedPrefHandler.getDefault().getString(key, defValue)

    private fun getBooleanFromSharedPreference(key: String) =
        SharedPrefHandler.getDefault().getBoolean(key, false)

    private fun saveBooleanToSharedPreference(key: String, value: Boolean) {
        SharedPrefHandler.getDefault().saveBoolean(key, value)
    }

    /**
     * Appends one request to the persisted queue, starting an empty list if none is stored. It
     * then prunes the list and writes it back as JSON.
     */
    internal fun saveNewRegisterInformation(value: RegisterInformation) {
        val pendingData = this.pendingRegistrationData
        val pendingRegistrationData: RegisterInformationList = if (pendingData != null) {
            ParserTool.deserializeJsonByClass(pendingData, RegisterInformationList::class.java)
        } else {
            RegisterInformationList(mutableListOf())
        }

        pendingRegistrationData.list.add(value)
        validateList(pendingRegistrationData.list)

        this.pendingRegistrationData = ParserTool.serializeToJson(pendingRegistrationData)
    }

    /**
     * Removes queued requests that cancel each other out, so replaying the queue does no useless
     * round trips.
     */
    private fun validateList(list: MutableList<RegisterInformation>) {
        // Walks from the end toward the start. Removing the current pair then leaves the earlier
        // indices untouched.
        val iterator = list.listIterator(list.size)

        iterator.let {
            while (it.hasPrevious()) {
                val last = it.previous()
                // Compares each entry with the one just before it. Example: [reg A/C, unreg A/C]
                // removes both and leaves an empty list. The guid is not compared.
                if (it.hasPrevious()) {
                    val previous = list[it.previousIndex()]

                    if (previous.isReg && !last.isReg && previous.accountId.equals(last.accountId) && previous.companyId.equals(
                            last.companyId
                        )
                    ) {
                        // The first remove drops the later (unregister) entry. previous() then
                        // steps onto the earlier register entry so the second remove can drop it.
                        it.remove()
                        it.previous()
                        it.remove()
                    }
                }
            }
        }

        // A second rule applies only to exactly two entries. For example, [unreg A/C, reg A/C],
        // where A and C are the current account and company, is cleared entirely, because the
        // device would end up registered for the same user either way.
        if (list.size == 2) {

            val currentCompanyId = UserCredentials.getInstance().currentCompanyId
            val token = AccessTokenProvider.token
            val currentAccountId = token?.accountId?.toString()

            val first = list.get(0)
            val second = list.get(1)

            if (!first.isReg && second.isReg) {
                if (currentCompanyId == second.companyId && currentCompanyId == first.companyId) {
                    if (currentAccountId == second.accountId && currentAccountId == first.accountId) {
                        list.clear()
                    }
                }
            }
        }
    }

    /**
     * Sends a PUT registration. With withPreviousBaiduUnregister the Baidu URL and a body carrying
     * userId and token are used. Otherwise the token goes into the URL and the body only carries
     * the language. The method returns at once, and the result is applied inside the coroutine.
     */
    internal fun register(
        accountId: String,
        companyId: String,
        token: String,
        withPreviousBaiduUnregister: Boolean = false
    ) {
        val request: RequestInformation = if (withPreviousBaiduUnregister) {
            BaiduPushNotificationRequest(
                UrlProvider.getRegisterPushNotificationUrlForBaidu(),
                PUT,
                accountId,
                companyId,
                userId,
                token
            )
        } else {
            PushNotificationRequest(UrlProvider.getRegisterPushNotificationUrl(token), PUT, accountId, companyId)
        }

        ScopeProvider.application.launch(DispatcherProvider.default) {
            try {
                val response: HttpResponse = HttpClient.execute(request)
                // Any status from 200 to 206 counts as success. Anything else is recorded as a
                // failure, with the status code as the error type.
                if (response.statusCode in 200..206) {
                    val responseBodyAsString = response.responseBodyAsString
                    if (JavaUtils.isNotNullNorEmptyString(responseBodyAsString)) {
                        val registerResponse =
                            ParserTool.deserializeJsonByClass(responseBodyAsString, RegisterResponse::class.java)

                        val uuid = registerResponse?.deviceUUID

                        // A success status with a body that lacks deviceUUID is still treated as a
                        // failed attempt, since later unregistration needs the uuid.
                        if (uuid == null) {
                            Trace.e(
                                TAG,
                                "Can't define deviceUUID. Push notification registration caller returns incorrect json. Response:$responseBodyAsString"
                            )
                            processFailedRegistrationAttempt(accountId, companyId, "no uuid")
                        } else {
                            this@PushNotificationManager.uuid = uuid
                            isTokenRegistered = true
                            registrationFailAttemptCounter = 0
                        }
                    } else {
                        processFailedRegistrationAttempt(accountId, companyId, "no response")
                    }
                } else {
                    AnalyticsLogger.logError(
                        TAG,
                        "Cloud error when trying to register push notification on cloud. Status code is:${response.statusCode}",
                        null
                    )
                    processFailedRegistrationAttempt(accountId, companyId, "${response.statusCode}")
                }
            } catch (e: GalderelException) {
                // A thrown exception while there is no connection is not counted as a failure. The
                // registration is queued with the token as guid, to be replayed by
                // processPendingRequest.
                if (!HttpClient.isConnected(GalderelApplication.mContext)) {
                    saveNewRegisterInformation(RegisterInformation(accountId, companyId, token, true))
                } else {
                    Trace.e(TAG, "can't do device registration", e)
                    processFailedRegistrationAttempt(accountId, companyId, e.message ?: "exception")
                }
            }

        }
    }

    /**
     * Sends a DELETE for the given uuid. A null uuid means the device was never registered, so
     * only an error is logged. The request object is still built before that check.
     */
    private fun unregister(accountId: String, companyId: String, uuid: String?) {
        val request: RequestInformation =
            PushNotificationRequest(UrlProvider.getUnRegisterPushNotificationUrl(uuid), DELETE, accountId, companyId)
        ScopeProvider.application.launch(DispatcherProvider.default) {
            if (uuid != null) {
                try {
                    val response: HttpResponse = HttpClient.execute(request)


                    if (response.statusCode in 200..206) {
                        PushNotificationsAnalyticsLogging.unregisterOnNotification(accountId, companyId)
                        // Only a successful unregister clears the registered flag and the failure
                        // counter. An error status leaves both unchanged.
                        isTokenRegistered = false
                        registrationFailAttemptCounter = 0
                    } else {
                        Trace.e(
                            TAG,
                            "Cloud error when trying to unregister push notification on cloud. Status code is:${response.statusCode}"
                        )
                        PushNotificationsAnalyticsLogging.unregistrationError(
                            accountId,
                            companyId,
                            "${response.statusCode}"
                        )
                    }

                } catch (e: GalderelException) {
                    if (!HttpClient.isConnected(GalderelApplication.mContext)) {
                        // While offline, the unregistration is queued with the uuid as guid,
                        // matching how processPendingRequest passes guid back to unregister.
                        saveNewRegisterInformation(RegisterInformation(accountId, companyId, uuid, false))
                    } else {
                        Trace.e(TAG, "can't do device unregistration", e)
                        PushNotificationsAnalyticsLogging.unregistrationError(
                            accountId,
                            companyId,
                            "${e.message ?: "exception"}"
                        )
                    }
                }
            } else {
                Trace.e(TAG, "Attempt to unregister not registered device")
            }
        }
    }

    /**
     * Reads the uuid before launching, so the DELETE targets the registration that existed when
     * this was called. After the coroutine, registration always uses the Baidu request.
     */
    private fun onUnRegisterBeforeRegisterWithBaidu(accountId: String, companyId: String, token: String) {
        val existingUuid = uuid
        val request: RequestInformation =
            PushNotificationRequest(
                UrlProvider.getUnRegisterPushNotificationUrl(existingUuid),
                DELETE,
                accountId,
                companyId
            )
        ScopeProvider.application.launch(DispatcherProvider.default) {
            if (existingUuid != null) {
                val response: HttpResponse = try {
                    HttpClient.execute(request)
                } catch (e: GalderelException) {
                    if (!HttpClient.isConnected(GalderelApplication.mContext)) {
                        saveNewRegisterInformation(
                            RegisterInformation(
                                accountId,
                                companyId,
                                existingUuid,
                                false
                            )
                        )
                    } else {
                        Trace.e(TAG, "can't do device unregistration", e)
                        PushNotificationsAnalyticsLogging.unregistrationError(
                            accountId,
                            companyId,
                            e.message ?: "exception"
                        )
                    }
                    // If the DELETE throws, the coroutine ends here and no re-registration
                    // happens. An error status code, by contrast, still falls through to register.
                    return@launch
                }

                if (response.statusCode in 200..206) {
                    PushNotificationsAnalyticsLogging.unregisterOnNotification(accountId, companyId)
                } else {
                    Trace.e(
                        TAG,
                        "Cloud error when trying to unregister push notification on cloud. Status code is:${response.statusCode}"
                    )
                    PushNotificationsAnalyticsLogging.unregistrationError(
                        accountId,
                        companyId,
                        "${response.statusCode}"
                    )
                }
            }
            // Also reached directly when no uuid is stored, so a device that was never registered
            // goes straight to registration.
            register(accountId, companyId, token, true)
        }
    }

    /**
     * Replays every queued request in order, each through register or unregister, which launch
     * their own coroutines. Queued registrations are replayed without the Baidu flag.
     */
    private fun processPendingRequest() {
        if (pendingRegistrationData != null) {
            val list = ParserTool.deserializeJsonByClass(pendingRegistrationData!!, RegisterInformationList::class.java)
            list.list.forEach {
                if (it.isReg) {
                    register(it.accountId, it.companyId, it.guid)
                } else {
                    unregister(it.accountId, it.companyId, it.guid)
                }
            }
            // Cleared once all requests are dispatched. An offline failure during replay writes
            // its entry to a freshly created queue through saveNewRegisterInformation.
            pendingRegistrationData = null
        }
    }

    /**
     * Parses the message data and acts on the first matching event only. It checks for logout,
     * then open-object, then display-notification. A message matching none of them is ignored.
     */
    fun processMessage(json: String, context: Context, notification: IProcessNotification, title: String?, body: String?) {
        val data = ParserTool.deserializeJsonByClass(json, Data::class.java)

        when {
            notification.isAutoLogoutEvent(data?.event) -> {
                notification.logout()
                Trace.i(TAG, "logout message is received")
            }
            notification.isOpenObjectEvent(data?.event, data?.type) -> {
                notification.openApplicationWithParameter(json, data.`object`, context, title, body)

                EventBusUtils.post(LogbookNewExternalLog())
                Trace.i(TAG, "open object " + data.type + " message with id " + data.`object` + " is received")
            }
            notification.isDisplayNotificationEvent(data?.event) -> {
                // No JSON is forwarded here; the fixed parameter "displayNotification" is passed
                // instead of an object id.
                notification.openApplicationWithParameter(null, "displayNotification", context, title, body)
                Trace.i(TAG, "display notification message is received")
            }
        }
    }

    /**
     * Shared failure path for register. It reports the error type to analytics and raises the
     * persisted counter that limits retries.
     */
    internal fun processFailedRegistrationAttempt(accountId: String, companyId: String, errorType: String) {
        PushNotificationsAnalyticsLogging.registrationError(accountId, companyId, errorType)
        registrationFailAttemptCounter++
    }

    private data class Data(val event: String?, val `object`: String?, val type: String?)

    /**
     * Shared by register (PUT) and unregister (DELETE). Account and company go in headers, and the
     * body is JSON with the UI language, falling back to "en" when no translation component
     * exists.
     */
    internal class PushNotificationRequest(
        url: String,
        method: String,
        accountId: String,
        companyId: String
    ) : RequestInformation(url, method, AccessTokenProvider) {
        init {
            addHeader("accountId", accountId)
            addHeader("companyId", companyId)
            addHeader("Content-Type", "application/json")
            val language = GalderelApplication.getTranslationComponent()?.language ?: "en"
            setPostContent(ParserTool.serializeToJson(BodyContent(language)))
        }

        private data class BodyContent(val language: String)
    }

    /**
     * Used only for Baidu registration. The JSON body is built from the push token, the stored
     * userId and the language, with the same headers as the regular request.
     */
    private class BaiduPushNotificationRequest(
        url: String,
        method: String,
        accountId: String,
        companyId: String,
        userId: String?,
        token: String
    ) : RequestInformation(url, method, AccessTokenProvider) {
        init {
            addHeader("accountId", accountId)
            addHeader("companyId", companyId)
            addHeader("Content-Type", "application/json")
            val language = GalderelApplication.getTranslationComponent()?.language ?: "en"
            setPostContent(
                createPushNotificationRegistrationDataJson(
                    token,
                    userId,
                    language
                )
            )
        }
    }

    private data class RegisterInformationList(val list: MutableList<RegisterInformation>)
    /**
     * guid holds the push token for registration entries (isReg true) and the device uuid for
     * unregistration entries.
     */
    internal data class RegisterInformation(val accountId: String, val companyId: String, val guid: String, val isReg: Boolean)
    internal data class RegisterResponse(val deviceUUID: String?)

    /**
     * The companion is the public entry point. It creates a fresh manager for each operation and
     * reacts to the user-logged-in notification by starting Baidu when needed.
     */
    companion object : NotificationCenter.Notifiable {

        private fun isUseBaidu(): Boolean {
            return UserCredentials.getInstance().isOnChinaCluster
        }

        /**
         * Shared across calls and reset on login, on logout, and once the start attempts are used
         * up. It limits how often the Baidu service is restarted while waiting for push to become
         * enabled.
         */
        internal var baiduPushManagerStartAttempts = 0


        /**
         * Wait in milliseconds after each startBaidu call before checking again whether push is
         * enabled.
         */
        private const val BAIDU_PUSH_MANAGER_START_DELAY = 500L
        private const val BAIDU_PUSH_MANAGER_START_ATTEMPT_COUNT = 2
        private const val REGISTRATION_ATTEMPT_COUNT = 5

        private const val REG_PUSH = "is_push_notification_token_registered"
        private const val UUID_PREF = "PUSH_NOTIFICATION_UUID"
        private const val USER_ID_PREF = "PUSH_NOTIFICATION_USER_ID"
        private const val REGISTRATION_FAIL_ATTEMPT_COUNTER = "push_notification_registration_fail_attempt_counter"
        private const val PENDING_REGISTRATION_DATA = "PUSH_NOTIFICATION_REEGISTRATION_PENDING_DATA_PREF"

        private const val PUT = "PUT"
        private const val DELETE = "DELETE"

        // This helper method is used to call external process callback method
        fun processPushNotificationUpdateData(json: String, process: (String?, String?, String?, IProcessNotification) -> Unit) {
            // Passes event, type and object to the callback in that order, together with a new
            // NotificationProcessor.
            val data = ParserTool.deserializeJsonByClass(
                json,
                Data::class.java
            )
            Trace.i(
                TAG,
                "Processing push notification data $data"
            )
            process(data.event, data.type, data.`object`, NotificationProcessor())
        }

        /**
         * True while the device is not registered and fewer than five failures are recorded.
         * Example: counter 4 gives true; after the fifth failure it is 5 and stays false until a
         * success resets it.
         */
        fun isRegistrationAttemptAfterFailIsRequired(): Boolean {
            val pushNotificationManager = PushNotificationManager()

            return !pushNotificationManager.isTokenRegistered &&
                    pushNotificationManager.registrationFailAttemptCounter < REGISTRATION_ATTEMPT_COUNT
        }

        fun processPendingRequests() {
            PushNotificationManager().processPendingRequest()
        }

        /**
         * Does nothing unless both the current company and the account id from the access token
         * are known. The stored uuid decides whether a DELETE is actually sent.
         */
        fun unregisterCurrentCompany() {
            val currentCompanyId = UserCredentials.getInstance().currentCompanyId
            val currentAccountId = AccessTokenProvider.token?.accountId

            if (currentCompanyId != null && currentAccountId != null) {
                val pushNotificationManager = PushNotificationManager()
                pushNotificationManager.unregister(
                    currentAccountId.toString(),
                    currentCompanyId,
                    pushNotificationManager.uuid
                )
            }
        }

        /**
         * Unregisters first, while credentials are presumably still available. It then stops the
         * Baidu service only if it is in use and currently enabled.
         */
        fun onLogout() {
            unregisterCurrentCompany()

            baiduPushManagerStartAttempts = 0
            if (isUseBaidu() && PushManager.isPushEnabled(GalderelApplication.mContext)) {
                PushManager.stopWork(GalderelApplication.mContext)
                Trace.i(TAG, "Stopping Baidu push notification service")
            }
        }

        fun onLogin() {
            baiduPushManagerStartAttempts = 0
            if (isUseBaidu()) {
                startBaidu()
            }
        }

        internal fun startBaidu() {
            Trace.i(TAG, "Starting Baidu push notification service")
            val context = GalderelApplication.mContext
            PushManager.startWork(context, 0, context.getString(R.string.baidu_push_api_key))
        }

        override fun notificationPosted(notification: NotificationCenter.Notification?, data: Bundle) {
            if (notification === NotificationCenter.Notification.UserLoggedIn) {
                onLogin()
            }
        }

        /**
         * Requires account id, current company and a stored token; if any is missing, nothing
         * happens. The Baidu path routes through the start-and-retry logic, the other path
         * registers directly.
         */
        fun registerCurrentCompany() {
            val context = GalderelApplication.mContext
            val userCredentials = UserCredentials.getInstance()
            if (areNotNull(userCredentials.accountId, userCredentials.currentCompanyId)) {
                val pushNotificationManager = PushNotificationManager()
                pushNotificationManager.token?.let { token ->
                    if (isUseBaidu()) {
                        onRegisterCurrentCompanyWithBaidu(userCredentials, context, pushNotificationManager, token)
                    } else {
                        pushNotificationManager.register(
                            userCredentials.accountId.toString(),
                            userCredentials.currentCompanyId.toString(),
                            token
                        )
                    }
                }
            }
        }

        // Starts the Baidu service and retries until push is enabled, then re-registers the device
        internal fun onRegisterCurrentCompanyWithBaidu(
            userCredentials: UserCredentials,
            context: Context,
            pushNotificationManager: PushNotificationManager,
            token: String
        ) {
            if (PushManager.isPushEnabled(context)) {
                // Unregisters the previous device and registers it again afterwards
                pushNotificationManager.onUnRegisterBeforeRegisterWithBaidu(
                    userCredentials.accountId.toString(),
                    userCredentials.currentCompanyId.toString(),
                    token
                )
            } else {
                // Example: with 0 attempts recorded, it starts the service, waits 500 ms and
                // checks again. After two unsuccessful starts, the counter is reset to 0 and
                // registration is given up for this call.
                if (baiduPushManagerStartAttempts < BAIDU_PUSH_MANAGER_START_ATTEMPT_COUNT) {
                    ScopeProvider.newScope(DispatcherProvider.default).launch {
                        // Incremented inside the coroutine, before the recursive check runs, so
                        // the recursion sees the updated count.
                        baiduPushManagerStartAttempts++
                        startBaidu()
                        delay(BAIDU_PUSH_MANAGER_START_DELAY)
                        onRegisterCurrentCompanyWithBaidu(userCredentials, context, pushNotificationManager, token)
                    }
                } else {
                    baiduPushManagerStartAttempts = 0
                }
            }
        }
    }
}

/*
 * Holds the one pending deep link for the app and decides what to do with it. A resolve method
 * fills deepLinkData from a URI, from a sync-attachment intent or from a push notification. Later,
 * an activity calls processDeepLink with its callback. That call checks the link's account, user
 * and company against the current session, may start one sync first, and then routes the link to a
 * processor, the sync attachment screen, or a module or detail view. A handled link is cleared,
 * while a link waiting on its sync stays for the next call.
 */
package com.galderel.android.components.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.UiThread
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.company.Company
import com.galderel.android.entities.company.CompanyManager
import com.galderel.android.entities.data.DOMPermissions
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.homescreen.Modules
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.permission.UserCredentials
import com.galderel.android.permission.canModuleBeViewed
import com.galderel.android.sync.SyncService
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.dialogs.DialogTool
import com.galderel.extensions.empty
import com.galderel.extensions.equalsAnyString
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import utilities.Trace
import java.util.Collections

private const val TAG = "DeepLinkManager"

// constants used to create an object for SyncAttachmentActivity case
private const val ATTACHMENT_OBJECT_ID = "1"
private const val ATTACHMENT_MODULE_NAME = "name"

object DeepLinkManager {

    /**
     * The pending link, or null when there is none; only the resolve methods and clear replace it.
     */
    var deepLinkData: DeepLinkData? = null
        private set

    /**
     * Main-dispatcher scope created once and handed to every processor in processDeepLink.
     */
    private val uiScope: CoroutineScope = ScopeProvider.newScope(Dispatchers.Main)

    /**
     * Matches the link's module name case-insensitively against the displayable names and pairs
     * the displayable spelling with its permission entry, so "activity" finds "ACTIVITY". Null
     * comes back when there is no link, no module name, an empty permission map or no match.
     */
    val moduleToStart: Modules.Instance?
        get() {
            val moduleName: String? = deepLinkData?.moduleName
            val permissionMap: HashMap<String, DOMPermissions> =
                GalderelApplication.getPermissions().permissionsMap
            if (permissionMap.isNotEmpty()) {
                if (moduleName != null) {
                    Modules.getDisplayableModuleNames().forEach { name ->
                        if (name.equals(moduleName, true)) {
                            // Push links bypass the view check; other links need
                            // canModuleBeViewed.
                            if (name.canModuleBeViewed() ||
                                deepLinkData?.isFromPushNotification.isNotNullAndTrue()
                            ) {
                                return Modules.Instance(name, permissionMap[name])
                            }
                        }
                    }
                }
            }
            return null
        }

    /**
     * Detail-view fallback used only for push links: MATERIAL or MILEAGE map to a new DTO built
     * from objectGuid. Any other name, or a link that is not a push link, gives null. The map is
     * rebuilt on each read.
     */
    @get:Suppress("DEPRECATION")
    private val targetDto: DTOSyncObject?
        get() {
            val data = deepLinkData
            if (data != null && data.isFromPushNotification) {
                val objectTypeMap: Map<String, DTOSyncObject> =
                    Collections.unmodifiableMap<String, DTOSyncObject>(
                        object : HashMap<String, DTOSyncObject>() {
                            init {
                                put("MATERIAL", DTOMaterial(data.objectGuid))
                                put("MILEAGE", DTOMileage(data.objectGuid))
                            }
                        }
                    )
                // Exact, case-sensitive key match, unlike the lookup in moduleToStart.
                return objectTypeMap[data.moduleName]
            }
            return null
        }

    @UiThread
    @Suppress("TooGenericExceptionCaught")
    fun resolveUri(data: Uri?) {
        Trace.i(TAG, "#resolveUri START: $deepLinkData")
        val deepLinkProcessor = IDeepLinkProcessor.findDeepLinkProcessor(data)
        val result: DeepLinkData = try {
            // A null URI skips parsing. A null URI or a thrown parse error both store
            // EMPTY_DEEP_LINK_DATA, so the previous link is always replaced.
            data?.let(deepLinkProcessor::parse) ?: EMPTY_DEEP_LINK_DATA
        } catch (thrown: Exception) {
            Trace.e(TAG, "Failed to parse deep link data, setting default data to empty", thrown)
            EMPTY_DEEP_LINK_DATA
        }
        deepLinkData = result
        Trace.i(TAG, "#resolveUri FINISH: $result")
    }

    @UiThread
    fun resolveFromSyncAttachment(intent: Intent) {
        val hasIntentDataFromSyncAttachment: Boolean = intent.hasExtra(
            "INTENT_SYNC_ATTACHMENT_ACTIVITY_NOTIFICATION_KEY"
        )
        // Only the presence of the extra is checked, not its value. It is used only when no link
        // with valid data is pending, so an already resolved URI or push link wins.
        if (deepLinkData?.hasValidData().isNotNullAndTrue().not() && hasIntentDataFromSyncAttachment) {
            deepLinkData = DeepLinkData(
                ATTACHMENT_MODULE_NAME,
                ATTACHMENT_OBJECT_ID,
                null,
                null,
                null,
                false,
                DeepLinkType.SYNC_ATTACHMENT
            )
            Trace.i(TAG, "#resolveFromSyncAttachment: $deepLinkData")
        }
    }

    @UiThread
    fun resolvePushNotification(type: String, id: String) {
        val moduleName: String = Modules.getModuleNameFromType(type)
        // Overwrites any pending link unconditionally and marks it as coming from a push
        // notification.
        deepLinkData = DeepLinkData(moduleName, id, null, null, null, true, DeepLinkType.PUSH_NOTIFICATION)
        Trace.i(TAG, "#resolvePushNotification: $deepLinkData")
    }

    @UiThread
    fun clear() {
        deepLinkData = null
    }

    @UiThread
    fun hasValidData(): Boolean {
        return deepLinkData?.hasValidData() ?: false
    }

    /**
     * Returns a translated reason why the link can't be handled in this session, or null when
     * there is no link or nothing is wrong. Never-synced takes precedence. After that, account,
     * user and company are checked in that order, and only the first mismatch is reported. Each is
     * compared ignoring case against the current name and against the id as text, so a link naming
     * account "42" passes when the account id is 42. The credential checks apply only when the
     * link asks for verification, and the company check only when a current company exists.
     */
    @UiThread
    fun getInvalidDataDeepLinkError(isNeverSynced: Boolean): String? {
        return deepLinkData?.let { data ->
            val companiesManager: CompanyManager? = GalderelApplication.getCompaniesManager()
            val company: Company? = companiesManager?.getCurrentCompany()
            val verifyCredentials: Boolean = data.shouldVerifyCredentials()
            val userCredentials: UserCredentials = UserCredentials.getInstance()
            var missingResourceId: Int? = null
            var invalidResourceValue: String? = null
            var formatString: String? = null
            if (isNeverSynced) {
                formatString = Language.trans(R.string.deep_links_not_synced)
            } else if (
                isNotNullOrEmpty(data.accountName) &&
                !equalsAnyString(data.accountName, true, userCredentials.accountName, userCredentials.accountId.toString()) &&
                verifyCredentials
            ) {
                missingResourceId = R.string.deep_links_switch_account
                invalidResourceValue = data.accountName
            } else if (
                isNotNullOrEmpty(data.userName) &&
                !equalsAnyString(data.userName, true, userCredentials.userName, userCredentials.userId.toString()) &&
                verifyCredentials
            ) {
                missingResourceId = R.string.deep_links_switch_user
                invalidResourceValue = data.userName
            } else if (
                isNotNullOrEmpty(data.companyName) &&
                company != null &&
                !equalsAnyString(data.companyName, true, company.name, company.getId().toString()) &&
                verifyCredentials
            ) {
                missingResourceId = R.string.deep_links_switch_company
                invalidResourceValue = data.companyName
            }
            // The offending value is inserted into the translated pattern. A missing translation
            // leaves the result null.
            if (missingResourceId != null) {
                Language.trans(missingResourceId)?.let { format ->
                    invalidResourceValue?.let { formatValue ->
                        formatString = format.format(formatValue)
                    }
                }
            }
            formatString
        }
    }

    /**
     * Invoked by activities which are interested in launching an action based on [DeepLinkData].
     * If the [DeepLinkData] can be solved (i.e. we are on the correct user, correct company, correct account, ...)
     * then the specified action is executed. After the action is completed, the [DeepLinkData] is cleared.
     * @param processingCallback the interface instance which will give some context to the deep links.
     */
    @UiThread
    fun processDeepLink(processingCallback: IDeepLinkProcessingCallback) {
        Trace.i(TAG, "#processDeepLink - entry")
        // Local copy stays non-null after clear() empties deepLinkData, for the error step at the
        // end.
        val data = deepLinkData
        if (data != null) {
            // Returns without clearing, so an invalid link stays pending.
            if (!hasValidData()) {
                Trace.i(TAG, "#processDeepLink - no valid data - aborting. Data: $deepLinkData")
                return
            }
            Trace.i(TAG, "#processDeepLink - continue")
            val isNeverSynced: Boolean = processingCallback.wasNeverSynced()
            // While a background sync runs, a never-synced session is not reported and falls
            // through to the credential checks.
            val mayNeedFirstSync: Boolean = isNeverSynced && !BackgroundSynchronisationManager.isSyncInProgress
            var error: String? = getInvalidDataDeepLinkError(mayNeedFirstSync)
            // Branch order matters: error, one-time sync, sync attachment, processor action, then
            // legacy module launch. Only a true result clears the link.
            val handled: Boolean = when {
                // An error counts as handled, so the link is dropped and the message is shown
                // below.
                isNotNullOrEmpty(error) -> {
                    true
                }
                // Only sync once per incoming deep link, then process the link
                deepLinkData?.shouldSync == true &&
                    deepLinkData?.isTriedSync == false &&
                    !SyncService.isSyncInProgress() -> {
                    // Set before the sync starts, so the next call on this link skips this branch
                    // even while that sync still runs.
                    deepLinkData?.isTriedSync = true
                    processingCallback.startSyncIfNeeded(true)
                    // The link data is not cleared yet, so the deep link can be processed again later
                    false
                }
                // road to SyncAttachmentActivity
                deepLinkData?.isFromSyncAttachment == true -> {
                    processingCallback.startActivityWithSyncAttachmentStatus()
                    true
                }
                deepLinkData?.hasAction == true -> {
                    Trace.i(TAG, "#processDeepLink - has actions AND Deeplinking enabled, finding processor...")
                    try {
                        // Both caught failures show their message non-modally and still count as
                        // handled. Any other exception propagates before clear(), leaving the link
                        // pending.
                        val processor: IDeepLinkProcessor = IDeepLinkProcessor.findDeepLinkProcessor(data.uri)
                        processor.process(data, processingCallback.activityContext, uiScope)
                    } catch (e: DeepLinkProcessingFailedException) {
                        Trace.e(TAG, "Failed to process deep link", e)
                        e.message?.let { error ->
                            DialogTool.showNonModalMessage(processingCallback.activityContext, error)
                        }
                    } catch (e: InsufficientPermissionException) {
                        Trace.e(TAG, "Failed to process deep link", e)
                        e.message?.let { error ->
                            DialogTool.showNonModalMessage(processingCallback.activityContext, error)
                        }
                    }
                    true
                }
                else -> {
                    Trace.i(TAG, "#processDeepLink - no action OR Deeplinking disabled, legacy processing...")
                    // The legacy result replaces error; an empty string means success.
                    error = processDeepLinkNoAction(data.isFromPushNotification, processingCallback, deepLinkData?.objectGuid)
                    true
                }
            }

            if (handled) {
                Trace.i(TAG, "#processDeepLink - clearing after processing")
                clear()
            }
            // Runs after clearing; the dialog title depends on whether the link came from a push
            // notification.
            if (isNotNullNorEmpty(error)) {
                Trace.i(TAG, "#processDeepLink - on error")
                val forPushNotification = data.isFromPushNotification
                onErrorWhileProcessing(forPushNotification, error!!, processingCallback)
            }
        }
        Trace.i(TAG, "#processDeepLink - finished")
    }

    /**
     * Starts the permitted module when there is one. Otherwise it opens the targetDto detail view,
     * or, failing that, returns the no-permission message formatted with the module name. Success
     * returns an empty string. Push links log an analytics event in every outcome.
     */
    private fun processDeepLinkNoAction(forPushNotification: Boolean, processingCallback: IDeepLinkProcessingCallback, objectId: String?): String {
        var invalidDataDeepLinkError: String = String.empty()
        val moduleToStart: Modules.Instance? = this.moduleToStart
        if (moduleToStart == null) {
            val pageDto: DTOSyncObject? = targetDto
            if (pageDto != null) {
                processingCallback.launchDetailView(pageDto, true)
            } else {
                invalidDataDeepLinkError = String.format(Language.trans(R.string.deep_links_no_permission)!!, deepLinkData?.moduleName)
            }
        } else {
            onLaunchModule(forPushNotification, moduleToStart, objectId, processingCallback)
        }
        if (forPushNotification) {
            logPushNotificationEvent(deepLinkData)
        }
        return invalidDataDeepLinkError
    }

    private fun onLaunchModule(forPushNotification: Boolean, module: Modules.Instance, objectId: String?, processingCallback: IDeepLinkProcessingCallback) {
        // Passes the object id so the module opens that single item; this is skipped when info is
        // null.
        module.info?.addSingleItemDetailGuid(objectId)
        processingCallback.startModule(module, forPushNotification)
    }

    /**
     * The suffix is "Activity update" only for the exact module name ACTIVITY. Any other name,
     * including null, gives "EMME updated".
     */
    private fun logPushNotificationEvent(deepLinkData: DeepLinkData?) {
        val analyticsExtras = Bundle()
        val moduleName: String? = deepLinkData?.moduleName
        analyticsExtras.putString(
            /* key = */
            "Event name suffix",
            if (JavaUtils.isNotNullNorEmptyString(moduleName) && moduleName == "ACTIVITY")
                "Activity update" else "EMME updated"
        )

        NotificationCenter.post(NotificationCenter.Notification.PushNotification, analyticsExtras)
    }

    /**
     * The title follows the link's source, and the body is the error text.
     */
    private fun onErrorWhileProcessing(forPushNotification: Boolean, errorMessage: String, processingCallback: IDeepLinkProcessingCallback) {
        processingCallback.showModalMessage(
            Language.trans(
                if (forPushNotification) R.string.push_notification_error else R.string.deep_links_error
            )!!, errorMessage
        )
    }
}

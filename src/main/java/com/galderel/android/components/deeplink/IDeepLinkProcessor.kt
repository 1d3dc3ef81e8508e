/*
 * Defines the contract each deep link processor fulfils, together with the shared helpers.
 * findDeepLinkProcessor picks a processor for a URI, parse builds DeepLinkData, and process acts
 * on it, throwing when permission is lacking or processing fails. The default methods read the
 * common query parameters, turn the json parameter into attribute-path presets, and convert JSON
 * errors during a launch into a processing failure.
 */
package com.galderel.android.components.deeplink

import android.content.Context
import android.net.Uri
import android.net.UrlQuerySanitizer
import androidx.annotation.WorkerThread
import com.galderel.android.components.translation.Language
import com.sap.fsm.R
import com.sap.json.extractUrlEncodedJson
import com.sap.json.urlEncodedJsonToKeyValueMap
import java.net.MalformedURLException
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.VisibleForTesting
import org.json.JSONException
import utilities.Trace

const val DEEPLINK_BASE_DOMAIN = "https://mobile.app.example"

/**
 * Processors append their object key to this path and look for the result in the URI path, for
 * example deeplink/v1/equipment.
 */
const val DEEPLINK_V1_PATH = "deeplink/v1/"

private const val TAG = "IDeepLinkProcessor"

interface IDeepLinkProcessor {

    @Throws(MalformedURLException::class)
    fun parse(deepLinkUri: Uri): DeepLinkData
    fun canProcess(deepLinkUri: Uri?): Boolean

    companion object {
        /**
         * Order matters, because the first processor whose canProcess accepts the URI is the one
         * chosen.
         */
        private val processors = listOf(
            WorkforceManagementProcessor,
            ActivityDeepLinkProcessor,
            SmartFormDeepLinkProcessor,
            ServiceCallDeepLinkProcessor,
            EquipmentDeepLinkProcessor
        )

        const val ACCOUNT_NAME_PARAM_KEY = "account"
        const val USER_NAME_PARAM_KEY = "user"
        const val COMPANY_NAME_PARAM_KEY = "company"
        const val SYNC_PARAM_KEY = "sync"
        const val JSON_PARAM_KEY = "json"

        @JvmStatic
        fun findDeepLinkProcessor(deepLinkUri: Uri?): IDeepLinkProcessor {
            // A URI that no listed processor accepts goes to DeepLinkDefaultProcessor, so a
            // processor is always returned.
            return processors.firstOrNull { it.canProcess(deepLinkUri) } ?: DeepLinkDefaultProcessor
        }

        /**
         * Always throws, so callers stop at this call. The message is the translated text, or
         * empty if translation returns null.
         */
        fun onInsufficientPermissionToEdit(targetObjectName: String) {
            throw InsufficientPermissionException(
                Language.trans(R.string.deeplink_insufficient_edit_permissions, targetObjectName)
                    ?: ""
            )
        }

        fun onInsufficientPermissionToCreate(targetObjectName: String) {
            throw InsufficientPermissionException(
                Language.trans(R.string.deeplink_insufficient_create_permissions, targetObjectName)
                    ?: ""
            )
        }

        /**
         * Logs the technical message and then throws with the user-facing one, so it never returns
         * normally.
         */
        fun onProcessingFailed(userFacingErrorMessage: String, logErrorMessage: String) {
            Trace.e(TAG, logErrorMessage)
            throw DeepLinkProcessingFailedException(userFacingErrorMessage)
        }
    }

    @WorkerThread
    fun parseDefaultParameters(deepLinkUri: Uri?): Map<String, String?> {
        val sanitizer = UrlQuerySanitizer()
        // Without this flag the sanitizer drops parameters that were not registered beforehand,
        // and none are registered here.
        sanitizer.allowUnregisteredParamaters = true
        sanitizer.parseUrl(deepLinkUri.toString())

        // Every key is present in the map, and a parameter missing from the URI maps to null. The
        // json value is read by extractUrlEncodedJson rather than through the sanitizer.
        return mutableMapOf(
            ACCOUNT_NAME_PARAM_KEY to sanitizer.getValue(ACCOUNT_NAME_PARAM_KEY),
            USER_NAME_PARAM_KEY to sanitizer.getValue(USER_NAME_PARAM_KEY),
            COMPANY_NAME_PARAM_KEY to sanitizer.getValue(COMPANY_NAME_PARAM_KEY),
            SYNC_PARAM_KEY to sanitizer.getValue(SYNC_PARAM_KEY),
            JSON_PARAM_KEY to extractUrlEncodedJson(deepLinkUri, JSON_PARAM_KEY)
        )
    }

    @Throws(InsufficientPermissionException::class, DeepLinkProcessingFailedException::class)
    fun process(deepLinkData: DeepLinkData, context: Context, uiScope: CoroutineScope)

    /**
     * Generates a map containing the decoded URL-encoded json data, where each key is a full attribute path.
     * If the original key does not contain a dot, the provided target object key will be prepended to it in order to form a full attribute path.
     */
    @VisibleForTesting
    @Throws(JSONException::class)
    fun generatePresetValues(
        deepLinkData: DeepLinkData,
        targetObjectKey: String,
        attributeName: String? = null
    ): Map<String, String> {
        val keyValueMap = deepLinkData.jsonData.urlEncodedJsonToKeyValueMap(attributeName)

        // For example, with target equipment, name becomes equipment.name while location.city is
        // kept as it is. If two keys end up as the same path, such as name and equipment.name,
        // mapKeys keeps the later value.
        return keyValueMap.mapKeys { (key, _) ->
            if (key.contains(".")) {
                key
            } else {
                targetObjectKey + '.' + key
            }
        }
    }

    /**
     * Returns the action's result. A JSONException becomes DeepLinkProcessingFailedException with
     * a translated user message, while other exceptions pass through unchanged.
     */
    fun wrapAndRunJsonParsing(action: () -> Any): Any? {
        try {
            return action()
        } catch (jsonException: JSONException) {
            onProcessingFailed(
                Language.trans(R.string.deeplink_could_not_be_processed) ?: "",
                "IDeepLinkProcessor#action failed - invalid JSON: ${jsonException.message}"
            )
        }
        return null
    }
}

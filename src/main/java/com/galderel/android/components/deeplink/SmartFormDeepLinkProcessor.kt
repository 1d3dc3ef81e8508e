/*
 * Parses smartform deep links into DeepLinkData and then routes them by action to edit, view or
 * create flows. parse takes the last path segment as the object id only for view and edit links,
 * while process switches on the action stored in the parsed data. The create flow merges plain
 * parameters, url-encoded JSON content and object reference values into one key-value map. If that
 * map lacks complete creation data, it opens the generic creation screen prefilled with the map.
 * Otherwise it builds and saves an instance off the main thread, then opens its detail view; edit
 * and create both check permissions first and report when they are missing.
 */
package com.galderel.android.components.deeplink

import android.content.Context
import android.net.Uri

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.UnsupportObject
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.util.DTOChecklistInstanceUtils
import com.galderel.android.modules.checklistInstance.ChecklistInstanceCreationContainer
import com.galderel.extensions.areNotNullNorEmptyStrings
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.pathSegmentsOrEmpty
import com.galderel.extensions.toUpperCase
import com.sap.fsm.R
import com.sap.json.urlEncodedJsonToKeyValueMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.VisibleForTesting
import org.json.JSONException

import utilities.Trace

/**
 * Target object key handed to createDeepLinkData for every parsed smartform link.
 */
private const val TARGET_OBJECT_KEY = "smartform"
private const val OBJECT_REF = "objectRef"
private const val TAG = "SmartformDeepLinkProcessor"
/**
 * parse takes the last segment as the object id only when the path has more segments than this;
 * with exactly four segments the id stays empty.
 */
private const val PATH_SEGMENT_COUNT_CREATE_EDIT = 4

/**
 * Specific processor for smartform (checklistinstance) related deep links.
 */
object SmartFormDeepLinkProcessor: IDeepLinkProcessor {

    override fun parse(deepLinkUri: Uri): DeepLinkData {
        val defaultParameters = parseDefaultParameters(deepLinkUri)
        val action = IDeepLinkAction.parseAction(deepLinkUri)
        val pathSegments = deepLinkUri.pathSegmentsOrEmpty
        val objectId = when {
            // View and edit links use the same id rule, while create and no-action links always
            // get an empty id.
            action is DeepLinkViewAction && pathSegments.size > PATH_SEGMENT_COUNT_CREATE_EDIT -> deepLinkUri.lastPathSegment ?: String.empty()
            action is DeepLinkEditAction && pathSegments.size > PATH_SEGMENT_COUNT_CREATE_EDIT -> deepLinkUri.lastPathSegment ?: String.empty()
            else -> String.empty()
        }

        return createDeepLinkData(TARGET_OBJECT_KEY, objectId, defaultParameters, deepLinkUri, action)
    }

    override fun canProcess(deepLinkUri: Uri?): Boolean {
        // This is a substring match, so any longer path containing this text is accepted; a null
        // URI or null path yields false.
        return deepLinkUri?.path?.contains("deeplink/v1/smartform") == true
    }

    override fun process(deepLinkData: DeepLinkData, context: Context, uiScope: CoroutineScope) {
        when (deepLinkData.action) {
            DeepLinkCreateAction -> onCreateAction(deepLinkData, context, uiScope)
            DeepLinkEditAction -> onEditAction(deepLinkData, context)
            DeepLinkViewAction -> onViewAction(deepLinkData, context)
            DeepLinkNoAction -> {
                // no - op
            }
        }
    }

    private fun onEditAction(deepLinkData: DeepLinkData, context: Context) {
        val checklistInstance = DTOChecklistInstance(deepLinkData.objectGuid)
        // When the check fails, the user gets the insufficient-permission message with the
        // translated smartform label instead of a screen.
        if (checklistInstance.canBeEdited()) {
            // normalizePresetValues is declared to throw JSONException, so the navigation call
            // runs inside wrapAndRunJsonParsing.
            wrapAndRunJsonParsing {
                ScreenNavigator.launchDetailView(
                    context, checklistInstance, true, normalizePresetValues(deepLinkData)
                )
            }
        } else {
            IDeepLinkProcessor.onInsufficientPermissionToEdit(
                Language.trans(R.string.deeplink_smartform) ?: String.empty()
            )
        }
    }

    @VisibleForTesting
    @Throws(JSONException::class)
    internal fun normalizePresetValues(deepLinkData: DeepLinkData): Map<String, String> {
        // Preset values can come as plain "checklistInstance.*" parameters and as url-encoded JSON
        // in the "content" parameter; both are merged, the object reference values are applied last.
        val presetValues = generatePresetValues(deepLinkData, "checklistInstance")
            .minus("checklistInstance.content")
            .minus("checklistInstance.objectRef")
        // Object reference values come from a separate call keyed by OBJECT_REF, since the
        // matching entries were stripped from the first map.
        val objectRefValues = generatePresetValues(deepLinkData, "checklistInstance", OBJECT_REF)
        // With map plus, the right-hand map wins on duplicate keys; a key set both in content and
        // in the object reference values keeps the object reference value.
        return presetValues + deepLinkData.jsonData.urlEncodedJsonToKeyValueMap("content") + objectRefValues
    }

    private fun onCreateAction(
        deepLinkData: DeepLinkData,
        context: Context,
        uiScope: CoroutineScope
    ) {
        if (DTOChecklistInstanceUtils.hasPermissionCreateWithValueOwnOrAll()) {
            // If the wrapped parsing does not return a map, the cast gives null and an empty map
            // is used, so all three creation values read as null.
            val keyValueMap = wrapAndRunJsonParsing { normalizePresetValues(deepLinkData) } as? Map<String, String>
                ?: emptyMap()

            // Missing keys simply yield null fields rather than failing.
            val smartformCreationData = keyValueMap.extractSmartFormCreationData()

            // The coroutine runs on the main dispatcher because it navigates; creation and saving
            // switch to the default dispatcher.
            uiScope.launch(DispatcherProvider.main) {
                // Incomplete data is not an error here: the user finishes the form on the generic
                // creation screen, which receives the whole map.
                if (smartformCreationData.isComplete().not()) {
                    ScreenNavigator.launchCreateScreen(
                        context,
                        ChecklistInstanceCreationContainer::class.java,
                        null,
                        DTOChecklistInstance::class.java,
                        keyValueMap
                    )
                    return@launch
                }

                val (objectType, objectId, templateId) = smartformCreationData
                // Returns null when any of the three values is null or empty, or when the object
                // type is unsupported.
                val targetInstance = createSmartformInstance(objectType, objectId, templateId)

                if (targetInstance == null) {
                    IDeepLinkProcessor.onProcessingFailed(
                        Language.trans(R.string.deeplink_smartform_creation_failed) ?: String.empty(),
                        "SmartformDeepLinkProcessor#onCreateAction failed - targetObject is null. " +
                                "Configured objectType = $objectType | objectId = $objectId"
                    )
                    return@launch
                }

                // The instance is saved before its detail view opens, and the save runs off the
                // main thread.
                withContext(DispatcherProvider.default) {
                    DTOChecklistInstanceUtils.saveOpenedChecklist(targetInstance)
                }
                // The same merged map is passed on, so presets beyond type, id and template still
                // reach the detail view.
                ScreenNavigator.launchDetailView(context, targetInstance, true, keyValueMap)
            }
        } else {
            IDeepLinkProcessor.onInsufficientPermissionToCreate(
                Language.trans(R.string.deeplink_smartform) ?: String.empty()
            )
        }
    }

    /**
     * Tries to create a new [DTOChecklistInstance] instance.
     * Returns null when the object ref is not valid.
     */
    private suspend fun createSmartformInstance(
        objectType: String?,
        objectId: String?,
        templateId: String?
    ): DTOChecklistInstance? {
        return withContext(DispatcherProvider.default) {
            Trace.i(
                TAG,
                "#createChecklistInstance called with " +
                        "objectType[$objectType] and objectId[$objectId]"
            )
            // All three values are checked together, and a single null or empty value aborts
            // creation with null.
            val containNullOrEmptyRefs = areNotNullNorEmptyStrings(objectType, objectId, templateId).not()
            if (containNullOrEmptyRefs) {
                Trace.e(TAG, "#createChecklistInstance failed, invalid objectType[${objectType ?: String.empty()}] or objectId[${objectId ?: String.empty()}] or templateId[$templateId] is missing")
                return@withContext null
            }

            // The !! is covered by the check above, and the type is uppercased before ObjectRef
            // resolves it.
            val objectRef = ObjectRef(objectType!!.toUpperCase(false), objectId)
            // Types that resolve to UnsupportObject are rejected and logged with the same message
            // as missing values.
            if (objectRef.relatedObject !is UnsupportObject) {
                // The cast result may be null; in that case no template is set and null is
                // returned.
                val creationInstance = DTOChecklistInstance().getCreationInstance(
                    objectRef.relatedObject.javaClass,
                    objectRef.objectId
                ) as DTOChecklistInstance?

                creationInstance?.let {
                    it.template = DTOChecklistTemplate(templateId)
                }
                creationInstance
            } else {
                Trace.e(
                    TAG,
                    "#createChecklistInstance failed, invalid objectType[${objectType ?: String.empty()}] or objectId[${objectId ?: String.empty()}] or templateId[$templateId] is missing"
                )
                null
            }
        }
    }

    /**
     * The keys carry the "checklistInstance." prefix that normalizePresetValues gives to plain
     * parameters.
     */
    private fun Map<String, String>.extractSmartFormCreationData(): SmartformCreationData {
        val objectTypeKey = "checklistInstance.objectType"
        val objectIdKey = "checklistInstance.objectId"
        val templateIdKey = "checklistInstance.template"

        return SmartformCreationData(get(objectTypeKey), get(objectIdKey), get(templateIdKey))
    }

    private fun onViewAction(deepLinkData: DeepLinkData, context: Context) {
        // View needs only a non-empty object id and makes no permission check, and it opens the
        // detail view with false where edit and create pass true.
        if (deepLinkData.objectGuid.isNotNullOrEmpty) {
            val checklistInstance = DTOChecklistInstance(deepLinkData.objectGuid)
            ScreenNavigator.launchDetailView(context, checklistInstance, false)
        } else {
            Trace.e(TAG, "Failed to execute deep link of type view action, no object ID was provided")
        }
    }
}

/*
 * Handles deep links whose path contains deeplink/v1/activity. parse turns the URI into
 * DeepLinkData, and process then dispatches on the parsed action. The view action opens the
 * activity's detail screen. The create action checks create permission, then opens the create
 * screen with preset values parsed from the link. The edit action checks that the activity can be
 * edited, then opens the detail screen in edit mode with preset values. A missing ID is logged,
 * and a missing permission is reported through IDeepLinkProcessor with the translated object name.
 */
package com.galderel.android.components.deeplink

import android.content.Context
import android.net.Uri
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import utilities.Trace

private const val TAG = "ActivityDeepLinkProcessor"
private const val TARGET_OBJECT_KEY = "activity"

object ActivityDeepLinkProcessor : IDeepLinkProcessor {

    override fun parse(deepLinkUri: Uri): DeepLinkData {
        val overrides = parseDefaultParameters(deepLinkUri)
        val action = IDeepLinkAction.parseAction(deepLinkUri)
        // Create links and links without an action get an empty guid, even when the path has a
        // last segment.
        val objectId = if (action is DeepLinkViewAction || action is DeepLinkEditAction) {
            deepLinkUri.getLastPathSegment() ?: String.empty()
        } else {
            String.empty()
        }
        return createDeepLinkData(
            targetType = TARGET_OBJECT_KEY,
            objectGuid = objectId,
            parameters = overrides,
            deepLinkUri = deepLinkUri,
            action = action
        )
    }

    /**
     * This is a substring match, so paths with further segments after the prefix, such as an
     * action or an ID, also qualify.
     */
    override fun canProcess(deepLinkUri: Uri?) = deepLinkUri?.path?.contains("deeplink/v1/activity") ?: false

    override fun process(deepLinkData: DeepLinkData, context: Context, uiScope: CoroutineScope) {
        when (deepLinkData.action) {
            DeepLinkViewAction -> onViewAction(deepLinkData, context)
            DeepLinkCreateAction -> onCreateAction(deepLinkData, context)
            DeepLinkEditAction -> onEditAction(deepLinkData, context)
            DeepLinkNoAction -> {
                // Nothing to do without an action
            }
        }
    }

    private fun onViewAction(deepLinkData: DeepLinkData, context: Context) {
        if (deepLinkData.objectGuid.isNotNullOrEmpty()) {
            ScreenNavigator.launchDetailView(context, DTOActivity(deepLinkData.objectGuid), false)
        } else {
            Trace.e(TAG, "Failed to execute deep link of type view action, no object ID was provided")
        }
    }

    private fun onCreateAction(deepLinkData: DeepLinkData, context: Context) {
        if (DTOActivityUtils.hasPermissionsForCreateWithValueOWNorALL()) {
            // If the parsing wrapper returns null or something that is not a map, an empty map is
            // used, so the create screen still opens without presets.
            val presetHandoverValues: Map<String, String> = wrapAndRunJsonParsing { generatePresetValues(deepLinkData, TARGET_OBJECT_KEY) }
                    as? Map<String, String> ?: emptyMap()
            ScreenNavigator.launchCreateActivity(context, isAssignmentCreation(presetHandoverValues), presetHandoverValues)
        } else {
            // An empty name is used when no translation is found.
            IDeepLinkProcessor.onInsufficientPermissionToCreate(Language.trans(R.string.deeplink_activity) ?: "")
        }
    }

    private fun onEditAction(deepLinkData: DeepLinkData, context: Context) {
        val activity = DTOActivity(deepLinkData.objectGuid)
        if (activity.canBeEdited()) {
            wrapAndRunJsonParsing {
                ScreenNavigator.launchDetailView(
                        context,
                        activity,
                        true,
                        generatePresetValues(deepLinkData, TARGET_OBJECT_KEY))
            }
        } else {
            IDeepLinkProcessor.onInsufficientPermissionToEdit(Language.trans(R.string.deeplink_activity) ?: "")
        }
    }

    private fun isAssignmentCreation(overrides: Map<String, String>?): Boolean {
        // For example, presets containing activity.type=ASSIGNMENT give true. A null map, a
        // missing key or any other type gives false.
        return overrides?.get("$TARGET_OBJECT_KEY.type") == DTOActivityUtils.ActivityTypes.ASSIGNMENT.name
    }

}

/*
 * Handles deep links that target equipment. parse turns the URI into DeepLinkData holding the
 * action, the object id and the default query parameters, and process then dispatches on that
 * action. Edit and create first check permission and throw InsufficientPermissionException when it
 * is lacking. Their JSON preset values are parsed inside wrapAndRunJsonParsing, so bad JSON
 * surfaces as DeepLinkProcessingFailedException. View needs only the object id and opens the
 * detail screen read-only.
 */
package com.galderel.android.components.deeplink

import android.content.Context
import android.net.Uri
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.util.isCreateEquipmentModeEnabled
import com.galderel.android.modules.equipment.EquipmentDetailContainer
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import utilities.Trace

private const val TAG = "EquipmentCallDeepLinkProcessor"

private const val TARGET_OBJECT_KEY = "equipment"

object EquipmentDeepLinkProcessor : IDeepLinkProcessor {

    override fun parse(deepLinkUri: Uri): DeepLinkData {
        val presetValues = parseDefaultParameters(deepLinkUri)

        val action = IDeepLinkAction.parseAction(deepLinkUri)
        // Only view and edit address an existing object, so only they take the id from the last
        // path segment; for example, a path ending in /ABC123 yields ABC123. Create and
        // unrecognised actions get an empty id.
        val objectGuid = if (action is DeepLinkViewAction || action is DeepLinkEditAction) {
            deepLinkUri.lastPathSegment ?: String.empty()
        } else {
            String.empty()
        }
        return createDeepLinkData(
            TARGET_OBJECT_KEY,
            objectGuid,
            presetValues,
            deepLinkUri,
            action
        )
    }

    /**
     * Matches by substring on the path, so deeplink/v1/equipment may sit anywhere in it; a null
     * URI or path gives false.
     */
    override fun canProcess(deepLinkUri: Uri?): Boolean =
        deepLinkUri?.path?.contains(DEEPLINK_V1_PATH + TARGET_OBJECT_KEY) == true

    override fun process(deepLinkData: DeepLinkData, context: Context, uiScope: CoroutineScope) {
        // DeepLinkNoAction, and any other action, falls to the empty branch, and nothing is
        // launched.
        when (deepLinkData.action) {
            DeepLinkCreateAction -> onCreateAction(deepLinkData, context)
            DeepLinkEditAction -> onEditAction(deepLinkData, context)
            DeepLinkViewAction -> onViewAction(deepLinkData, context)
            else -> {
                // do nothing
            }
        }
    }

    private fun onEditAction(deepLinkData: DeepLinkData, context: Context) {
        val equipment = DTOEquipment(deepLinkData.objectGuid)

        // When editing is not allowed, the else branch throws, so nothing is launched. The
        // translated object name falls back to an empty string if translation returns null.
        if (equipment.canBeEdited()) {
            wrapAndRunJsonParsing {
                ScreenNavigator.launchDetailView(
                    context,
                    equipment,
                    true,
                    generatePresetValues(deepLinkData, TARGET_OBJECT_KEY)
                )
            }
        } else {
            IDeepLinkProcessor.onInsufficientPermissionToEdit(
                Language.trans(R.string.deeplink_equipment) ?: ""
            )
        }
    }

    private fun onCreateAction(deepLinkData: DeepLinkData, context: Context) {
        if (isCreateEquipmentModeEnabled()) {
            wrapAndRunJsonParsing {
                ScreenNavigator.launchCreateScreen(
                    context,
                    EquipmentDetailContainer::class.java,
                    Language.trans(R.string.new_equipment),
                    DTOEquipment::class.java,
                    generatePresetValues(deepLinkData, TARGET_OBJECT_KEY)
                )
            }
        } else {
            IDeepLinkProcessor.onInsufficientPermissionToCreate(
                Language.trans(R.string.deeplink_equipment) ?: ""
            )
        }
    }

    private fun onViewAction(deepLinkData: DeepLinkData, context: Context) {
        // A view link without an id only logs and returns, whereas a refused edit or create
        // throws.
        if (deepLinkData.objectGuid.isNotNullOrEmpty()) {
            ScreenNavigator.launchDetailView(
                context,
                DTOEquipment(deepLinkData.objectGuid),
                false
            )
        } else {
            Trace.e(
                TAG,
                "Failed to execute deep link of type view action, no object ID was provided"
            )
        }
    }

}

/*
 * Turns service-call deep-link URIs into DeepLinkData and then opens the matching screen.
 * canProcess picks the URIs this processor handles, and parse reads the action and the object
 * guid. process sends each action to its own handler. The edit and create handlers check
 * permissions first and pass preset values from the link to ScreenNavigator, and the view handler
 * first checks that a guid is present.
 */
package com.galderel.android.components.deeplink

import android.content.Context
import android.net.Uri
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.util.DTOServiceCallUtils
import com.galderel.android.modules.serviceCall.ServiceCallDetailContainer
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R
import kotlinx.coroutines.CoroutineScope
import utilities.Trace

private const val TAG = "ServiceCallDeepLinkProcessor"

private const val TARGET_OBJECT_KEY = "serviceCall"

object ServiceCallDeepLinkProcessor : IDeepLinkProcessor {
    override fun parse(deepLinkUri: Uri): DeepLinkData {
        val requestInformation = parseDefaultParameters(deepLinkUri)
        val deepLinkAction = IDeepLinkAction.parseAction(deepLinkUri)

        // The guid is taken only for view and edit actions: a view link whose path ends in
        // "serviceCall/ABC" yields "ABC", while a create link always gets an empty guid. A missing
        // last segment also gives an empty string.
        val objectGuid = if ((deepLinkAction is DeepLinkViewAction)
            || (deepLinkAction is DeepLinkEditAction)
        ) {
            deepLinkUri.lastPathSegment ?: String.empty()
        } else {
            String.empty()
        }
        return createDeepLinkData(
            TARGET_OBJECT_KEY,
            objectGuid,
            requestInformation,
            deepLinkUri,
            deepLinkAction
        )
    }

    /**
     * The match is a substring test, so any path containing "deeplink/v1/serviceCall" qualifies. A
     * null URI or null path returns false.
     */
    override fun canProcess(deepLinkUri: Uri?): Boolean =
        deepLinkUri != null && (deepLinkUri.path?.contains("deeplink/v1/$TARGET_OBJECT_KEY") == true)

    override fun process(deepLinkData: DeepLinkData, context: Context, uiScope: CoroutineScope) {
        when (deepLinkData.action) {
            DeepLinkCreateAction -> onCreateAction(deepLinkData, context)
            DeepLinkEditAction -> onEditAction(deepLinkData, context)
            DeepLinkViewAction -> onViewAction(deepLinkData, context)
            // The no-action case and any unlisted action are ignored without logging.
            DeepLinkNoAction -> {}
            else -> {}
        }
    }

    private fun onEditAction(deepLinkData: DeepLinkData, context: Context) {
        val serviceCallDto = DTOServiceCall(deepLinkData.objectGuid)

        // Editing depends on canBeEdited of a DTO built from the link's guid. When it is refused,
        // the permission handler gets the translated object name, or an empty string if the
        // translation is null.
        if (serviceCallDto.canBeEdited()) {
            wrapAndRunJsonParsing {
                ScreenNavigator.launchDetailView(
                    context,
                    serviceCallDto,
                    true,
                    generatePresetValues(deepLinkData, TARGET_OBJECT_KEY)
                )
            }
        } else {
            IDeepLinkProcessor.onInsufficientPermissionToEdit(
                Language.trans(R.string.deeplink_servicecall) ?: "")
        }
    }

    private fun onCreateAction(deepLinkData: DeepLinkData, context: Context) {
        // Creation needs the OWN or ALL create permission. The presets built from the link fill
        // the new service call's screen.
        if (DTOServiceCallUtils.hasPermissionsForCreateWithValueOWNorALL()) {
            wrapAndRunJsonParsing {
                ScreenNavigator.launchCreateScreen(
                    context = context,
                    targetDetailContainer = ServiceCallDetailContainer::class.java,
                    screenTitle = Language.trans(R.string.General_CreateServiceCall_L),
                    targetDto = DTOServiceCall::class.java,
                    presets = generatePresetValues(deepLinkData, TARGET_OBJECT_KEY)
                )
            }
        } else {
            IDeepLinkProcessor.onInsufficientPermissionToCreate(
                Language.trans(R.string.deeplink_servicecall) ?: "")
        }
    }

    private fun onViewAction(deepLinkData: DeepLinkData, context: Context) {
        // A null or empty guid only logs an error and opens nothing.
        if (deepLinkData.objectGuid.isNotNullOrEmpty()) {
            ScreenNavigator.launchDetailView(context, DTOServiceCall(deepLinkData.objectGuid), false)
        } else {
            Trace.e(
                TAG,
                "Failed to execute deep link of type view action, no object ID was provided"
            )
        }
    }
}

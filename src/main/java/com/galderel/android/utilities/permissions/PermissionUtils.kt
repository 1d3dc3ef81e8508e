/*
 * Helpers for the permission explanation dialog and for opening the app's system settings page.
 * The dialog text and title depend on which location permissions are requested. The text gains an
 * extra note when every requested permission is marked don't-ask. Every string is resolved through
 * Language.trans.
 */
package com.galderel.android.utilities.permissions

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import com.galderel.android.components.translation.Language
import com.sap.fsm.R

private const val URI_SCHEME_PACKAGE = "package"

/**
 * Either location permission selects the location disclosure text. Any other set, including an
 * empty one, gets the generic please-grant text.
 */
fun getPermissionExplanationDialogText(permissions: Array<String>) = Language.trans(when {
    permissions.contains(ACCESS_BACKGROUND_LOCATION) || permissions.contains(ACCESS_FINE_LOCATION) -> R.string.background_location_permission_disclosure
    else -> R.string.permission_explanation_dialog_please_grant_permissions
})


/**
 * Background location wins over fine location when both are present. With neither, the title is
 * null and no translation runs.
 */
fun getPermissionExplanationDialogTitle(permissions: Array<String>) = when {
    permissions.contains(ACCESS_BACKGROUND_LOCATION) -> R.string.background_location_permission_disclosure_title
    permissions.contains(ACCESS_FINE_LOCATION) -> R.string.location_permission_disclosure_title
    else -> null
}?.let { Language.trans(it) }

fun updateTextInCaseDontAsk(originalText: String, permissions: MutableList<String>): String =
    if (DontAskPermissionManager().isDontAsk(permissions)) {
        originalText + "\n" + Language.trans(R.string.permission_additional_text_for_dont_ask_permission)
    } else {
        originalText
    }

fun showAppSetting(activity: Activity) =
    Intent(ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // The package URI directs the settings screen to this app's own details page.
        data = Uri.fromParts(URI_SCHEME_PACKAGE, activity.packageName, null)
    }.let { activity.startActivity(it) }

/*
 * Holds shared constants for permission checks and a module visibility test that answers a few
 * fixed module names from feature settings and reads every other name from the application's
 * current permission map.
 */
@file:JvmName("ObjectPermissionsKt")

package com.galderel.android.permission

import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.util.getCanViewTeamInTeamList
import com.galderel.android.entities.util.isLogbookEnabled
import com.galderel.android.entities.util.isTimeRecordingEnabled
import com.galderel.android.permission.Permission.PermissionOptions
import com.galderel.android.permission.Permission.UIPermissionValue
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullOrEmpty

/**
 * Lets the OWNorALL helpers in ObjectPermissions accept a stored level of either All or Own.
 */
internal val ALL_OR_OWN_PERMISSION_ARRAY =
    arrayOf(PermissionOptions.PermissionOptionsAll, PermissionOptions.PermissionOptionsOwn)

/**
 * Own types that make a stored Own level count as All in ObjectPermissions.hasPermissionOption.
 */
internal val ORG_PERMISSIONS = setOf(
    "OBJECTS_IN_SAME_ORG_LEVEL",
    "OBJECTS_IN_SAME_AND_CHILD_ORG_LEVEL"
)

fun String.canModuleBeViewed(): Boolean {
    val selectedModule = this
    return when (selectedModule) {
        "LOGBOOK" -> isLogbookEnabled()
        "JOURNAL" -> {
            val companySettings = GalderelApplication.getCompanySettings(false)
            isNotNullOrEmpty(companySettings?.fetchJournalModulePermissions())
        }
        "HOME" -> true
        "TIME_RECORDING" -> isTimeRecordingEnabled
        "TEAM" -> getCanViewTeamInTeamList()
        else -> {
            // Any other name needs a map entry whose uiPermissions holds the Visible value; a
            // missing entry gives null, which isNotNullAndTrue turns into false.
            val permission =
                GalderelApplication.getPermissions().permissionsMap[selectedModule]
            permission?.uiPermissions?.contains(UIPermissionValue.UIPermissionValueVisible.value)
        }
    }.isNotNullAndTrue()
}

package com.galderel.android.widgets.checklist.location

/**
 * @param isGranted true if user has granted this permission, false otherwise.
 */
data class MapPermissionRequestResult(val isGranted: Boolean)

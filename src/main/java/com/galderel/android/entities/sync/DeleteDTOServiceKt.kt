/*
 * Holds the deletion service's log tag and a helper that starts it.
 */
@file:JvmName("DeleteDTOServiceKt")

package com.galderel.android.entities.sync

import android.content.ComponentName
import android.content.Context
import android.content.Intent

internal val SERVICE_TAG: String = DeleteDTOService::class.java.simpleName

/**
 * Returns the started component, or null when the service cannot be found.
 */
fun startDTODeletionService(context: Context): ComponentName? {
    val intent = Intent(context, DeleteDTOService::class.java)
    return context.startService(intent)
}

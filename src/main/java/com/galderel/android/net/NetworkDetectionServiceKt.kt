/*
 * Starts NetworkDetectionService through the startBackgroundService extension and returns that
 * call's Boolean result.
 */
@file:JvmName("NetworkDetectionServiceKt")

package com.galderel.android.net

import android.content.Context
import android.content.Intent
import com.galderel.extensions.startBackgroundService

/**
 * Will start [NetworkDetectionService] as background service
 */
fun startNetworkDetectionService(context: Context): Boolean {
    return context.startBackgroundService(Intent(context, NetworkDetectionService::class.java))
}

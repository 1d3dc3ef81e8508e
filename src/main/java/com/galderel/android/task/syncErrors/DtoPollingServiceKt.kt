/*
 * Starts DtoPollingService through startBackgroundService; when that returns false, it logs a
 * warning with the current stack trace.
 */
@file:JvmName("DtoPollingServiceKt")

package com.galderel.android.task.syncErrors

import android.content.Context
import android.content.Intent
import com.galderel.extensions.startBackgroundService
import utilities.Trace

fun startDtoPollingService(context: Context) {
    val dtoPollingIntent = Intent(context, DtoPollingService::class.java)
    if (!context.startBackgroundService(dtoPollingIntent)) {
        Trace.w(TAG, "Attempted to start $TAG but skipped, due to app being in background. Stack: ${Trace.stackTrace}")
    }
}

/**
 * A file-private tag, used here in place of the TAG extension.
 */
private const val TAG = "DtoPollingService"

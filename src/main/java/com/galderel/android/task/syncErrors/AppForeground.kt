/*
 * Asks the ActivityManager for the running processes and looks for a foreground one named like the
 * package.
 */
package com.galderel.android.task.syncErrors

import android.app.ActivityManager
import android.content.Context

/**
 * Whether the app's process is shown to the user right now (an activity of it is in the
 * foreground).
 */
fun isAppOnForeground(context: Context): Boolean {
    // Without an ActivityManager the answer is false.
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
    val packageName = context.packageName
    // A null process list also gives false. Only the process named exactly as the package counts.
    return activityManager.runningAppProcesses?.any {
        it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.processName == packageName
    } == true
}

/*
 * Starts and stops LocationService. Starting depends on location permissions and on Android's
 * limits on starting foreground services from the background. startService first asks for any
 * missing permissions. It then chooses startService, startForegroundService or a deferred
 * LocationServiceDelayedLaunch based on platform version and whether the app is in the foreground.
 * Blocked background starts are logged to analytics before being deferred, and the requested
 * action reaches the service as an Intent extra under BUNDLE_REQUESTED_ACTION.
 */
package com.galderel.android.components.location

import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.content.Intent
import android.os.Build
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.task.syncErrors.isAppOnForeground
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.permissions.PermissionUtils
import com.galderel.extensions.hasPermissions
import com.galderel.extensions.stopGivenService
import utilities.Trace

private const val TAG = "LocationServiceUtils"

private const val RUN_FROM_BACKGROUND = "Location Service Background Run Attempt"
private const val EXCEPTION = "EXCEPTION"

private val logger = AnalyticsLogger

fun stopService(context: Context) {
    Trace.i(TAG, "LocationService Stop request has been issued")
    context.stopGivenService(LocationService::class)
}

fun startService(context: Context, action: Int) {
    Trace.i(TAG, "LocationService Start request has been issued")
    // requestLocationPermission returns true only when foreground location permission is missing.
    // The start is then abandoned here and has to be requested again once the permission result
    // arrives. A missing background permission only triggers a request, and the start goes ahead.
    if (requestLocationPermission(context)) {
        // we need to wait for the permission result
        return
    }
    val locationServiceIntent = Intent(context, LocationService::class.java)
    locationServiceIntent.putExtra(BUNDLE_REQUESTED_ACTION, action)

    try {
        if (AndroidUtils.isAndroid8OrHigher()) {
            // On Android 12 and up the background case is checked first, so startForegroundService
            // is never tried from the background. The analytics event then carries an empty
            // exception name, which marks this pre-check path.
            if (AndroidUtils.isAndroid12OrHigher() &&
                !isAppOnForeground(context)
            ) {
                logAttemptRunServiceFromBackground(null)
                runDelayedStartOnForeground(action)
            } else {
                context.startForegroundService(locationServiceIntent)
            }
        } else {
            context.startService(locationServiceIntent)
        }
    } catch (ex: IllegalStateException) {
        // ForegroundServiceStartNotAllowedException extends IllegalStateException, so this covers
        // the app leaving the foreground after the check above passed. Any other
        // IllegalStateException is rethrown unchanged.
        if (AndroidUtils.isAndroid12OrHigher() &&
            ex is ForegroundServiceStartNotAllowedException
        ) {
            // Unable to start service due to background restrictions
            logAttemptRunServiceFromBackground(ex)
            runDelayedStartOnForeground(action)
        } else {
            throw ex
        }
    }
}

/**
 * Constructing the object is what schedules the deferred start; both callers discard the returned
 * instance.
 */
private fun runDelayedStartOnForeground(action: Int): LocationServiceDelayedLaunch =
    LocationServiceDelayedLaunch(action)

private fun logAttemptRunServiceFromBackground(exception: Exception?) {
    logger.logEvent(
        RUN_FROM_BACKGROUND,
        EXCEPTION,
        exception?.javaClass?.simpleName ?: "",
    )
}

private fun hasLocationPermissions(context: Context): Boolean =
    context.hasPermissions(
        listOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )
    )

private fun hasBackgroundLocationPermissions(context: Context): Boolean =
    context.hasPermissions(listOf("android.permission.ACCESS_BACKGROUND_LOCATION"))

private fun requestLocationPermission(context: Context): Boolean {
    if (!hasLocationPermissions(context)) {
        Trace.i(TAG, "Requesting foreground permissions")
        val foregroundPermissions = PermissionUtils.getLocationPermissions()
        PermissionUtils.showPermissionRequest(context, 10, *foregroundPermissions)
        return true
    } else if (shouldRequestBackgroundLocation(context)) {
        Trace.i(TAG, "We have foreground permissions, requesting background permissions")
        PermissionUtils.showBackgroundLocationPermissionRequest(context, 10)
    }
    return false
}

/**
 * Background location needs its own request only on API 29 (Q) and up, only under the continuous
 * tracking strategy, and only when foreground permission is held but background permission is not.
 */
private fun shouldRequestBackgroundLocation(context: Context) =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isContinuousTracking() &&
            hasLocationPermissions(context) && !hasBackgroundLocationPermissions(context)

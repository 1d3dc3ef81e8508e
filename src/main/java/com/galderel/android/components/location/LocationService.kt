/*
 * Runs continuous location tracking as a foreground service and offers one-shot lookups of the
 * device position. onStartCommand first puts the service in the foreground, then subscribes or
 * stops according to the requested action. subscribe always drops an earlier request before making
 * a new one, and onDestroy removes it. getUserCurrentLocation asks for a fresh fix and falls back
 * to getUserLastLocation, which picks the newest last-known fix across enabled providers and
 * applies the age limit.
 */
package com.galderel.android.components.location

import android.annotation.SuppressLint
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import com.galderel.android.components.AndroidNotificationManager
import com.galderel.android.components.translation.Language
import com.galderel.extensions.hasPermissions
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.sap.fsm.R
import utilities.Trace

/**
 * Intent extra holding the [LocationServiceAction] the service is started with.
 */
const val BUNDLE_REQUESTED_ACTION = "BUNDLE_REQUESTED_ACTION"

private const val TAG = "LocationService"
/**
 * Every start passes this same id, so the service keeps a single ongoing notification.
 */
private const val LOCATION_NOTIFICATION_ID = 100002

/**
 * A last known location older than this counts as missing when expired locations are not allowed.
 */
private const val LOCATION_TTL_IN_MS = 5 * 60 * 1000L

private val LOCATION_PERMISSIONS = listOf(
    "android.permission.ACCESS_FINE_LOCATION",
    "android.permission.ACCESS_COARSE_LOCATION"
)

/**
 * Foreground service for continuous location tracking: while it runs, location updates at the
 * company's interval and displacement are posted as NotificationCenter LocationChanged, which
 * UserLocationTracking stores on the user's person.
 */
class LocationService : Service() {

    private val locationUpdateListener = LocationUpdateListener()
    // Records whether locationUpdateListener is registered, so removeLocationUpdates runs only
    // after a request was made.
    private var isSubscribed = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // From Android Q the call also declares the location foreground-service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(LOCATION_NOTIFICATION_ID, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(LOCATION_NOTIFICATION_ID, createNotification())
        }
        // A null intent, as after a sticky restart, resumes tracking. An intent without the extra
        // yields DO_NOTHING, which neither branch handles, so the service stays as it is.
        when (intent?.getIntExtra(BUNDLE_REQUESTED_ACTION, LocationServiceAction.DO_NOTHING)
            ?: LocationServiceAction.START_AND_SUBSCRIBE) {
            LocationServiceAction.START_AND_SUBSCRIBE -> subscribe()
            LocationServiceAction.STOP -> stopSelf()
        }
        // START_STICKY lets the system recreate the service after it is killed, with the null
        // intent handled above.
        return START_STICKY
    }

    override fun onDestroy() {
        unsubscribe()
        super.onDestroy()
    }

    @SuppressLint("MissingPermission")
    private fun subscribe() {
        // Without permission the service stops rather than stay in the foreground with no updates.
        if (!hasPermissions(LOCATION_PERMISSIONS)) {
            Trace.w(TAG, "Location permissions missing, tracking not started")
            stopSelf()
            return
        }
        // A restart picks up a changed configuration.
        unsubscribe()
        val configuration = LocationConfiguration(false)
        val request = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, configuration.updateInterval)
            .setMinUpdateIntervalMillis(configuration.fastestInterval)
            .setMinUpdateDistanceMeters(configuration.smallestDisplacement)
            .build()
        Trace.i(TAG, "Requesting location updates every ${configuration.updateInterval} ms")
        // Updates are delivered on the main looper, so locationUpdateListener runs on the main
        // thread.
        LocationServices.getFusedLocationProviderClient(this)
            .requestLocationUpdates(request, locationUpdateListener, Looper.getMainLooper())
        isSubscribed = true
    }

    private fun unsubscribe() {
        if (isSubscribed) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationUpdateListener)
            isSubscribed = false
        }
    }

    private fun createNotification(): Notification =
        AndroidNotificationManager.createBuilder(this, AndroidNotificationManager.NC_ID_GENERAL_INFORMATION)
            .setSmallIcon(R.drawable.location)
            .setContentTitle(Language.trans(com.galderel.R.string.app_name))
            .setContentText(Language.trans(R.string.CreateActivity_Location))
            .setOngoing(true)
            .build()
}

/**
 * Hands the newest location the device already knows to [onFound], or calls [onMissing] when there
 * is none, location permissions are missing, or the location is older than five minutes and
 * [allowExpired] is false.
 */
@SuppressLint("MissingPermission")
fun getUserLastLocation(
    context: Context,
    allowExpired: Boolean,
    onFound: (Location) -> Unit,
    onMissing: () -> Unit
) {
    // Without permission the location is null and onMissing runs.
    val location = if (context.hasPermissions(LOCATION_PERMISSIONS)) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Takes each enabled provider's last fix, drops providers that have none, and keeps the
        // fix with the latest elapsed-realtime stamp.
        locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.elapsedRealtimeNanos }
    } else null
    // Both sides are in milliseconds since boot. Example: a fix stamped at 1,000,000 ms with now
    // at 1,400,000 ms is 400,000 ms old, past the 300,000 ms limit, so it is expired.
    val isExpired = location != null &&
            SystemClock.elapsedRealtime() - location.elapsedRealtimeNanos / 1_000_000 > LOCATION_TTL_IN_MS
    // An expired fix still goes to onFound when allowExpired is true.
    if (location == null || (isExpired && !allowExpired)) onMissing() else onFound(location)
}

/**
 * Asks the device for a fresh location fix and hands it to [onFound]; when none can be had, falls
 * back to [getUserLastLocation].
 */
fun getUserCurrentLocation(
    context: Context,
    allowExpired: Boolean,
    onFound: (Location) -> Unit,
    onMissing: () -> Unit
) {
    // Missing permission reports missing at once, without trying the last-known fallback.
    if (!context.hasPermissions(LOCATION_PERMISSIONS)) {
        onMissing()
        return
    }
    // A null fresh fix falls back to the last known location under the same allowExpired rule.
    @SuppressLint("MissingPermission")
    LocationUtility.getInstance(context).getCurrentLocation { location, _ ->
        if (location != null) onFound(location) else getUserLastLocation(context, allowExpired, onFound, onMissing)
    }
}

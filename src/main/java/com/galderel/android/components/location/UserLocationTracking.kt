/*
 * Turns app-wide notifications into start, stop or location-update actions for the location
 * service, and writes reported locations back to the current user. notificationPosted maps each
 * notification to an action code. processAction then checks again whether tracking is allowed
 * (continuous strategy and an available user) before calling startService or stopService.
 * latestLocationConfiguration remembers the configuration from the last start, so a repeated
 * company-settings notification does not restart the service. getTargetSubscriptions lists exactly
 * the notifications that notificationPosted maps to an action.
 */
package com.galderel.android.components.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.data.SyncPersonStatusEmbeddable
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.utilities.permissions.PermissionUtils
import com.galderel.extensions.empty
import kotlinx.coroutines.launch
import utilities.Trace
import java.util.Arrays

fun getTargetSubscriptions(): Array<NotificationCenter.Notification> {
    return arrayOf(
        NotificationCenter.Notification.CompanySettingInitialised,
        NotificationCenter.Notification.OnResetRepository,
        NotificationCenter.Notification.PersonStatusChanged,
        NotificationCenter.Notification.CheckInCompleted,
        NotificationCenter.Notification.OnWorkFlowStepUpdated,
        NotificationCenter.Notification.OnActivityCheckedOut,
        NotificationCenter.Notification.LocationChanged,
        NotificationCenter.Notification.AndroidPermissionsGranted,
        NotificationCenter.Notification.AndroidPermissionsDenied
    )
}

public class UserLocationTracking(private val appContext: Context) : NotificationCenter.Notifiable {

    private val TAG = UserLocationTracking::class.java.simpleName
    /**
     * This is null until the first START_AND_SUBSCRIBE and again after OnResetRepository, so the
     * next CompanySettingInitialised compares unequal and leads to a start.
     */
    private var latestLocationConfiguration: LocationConfiguration? = null

    override fun notificationPosted(notificationName: NotificationCenter.Notification?, data: Bundle) {
        Trace.i(TAG, "Received notification $notificationName")
        val actionExecutionStream: Int = when (notificationName) {
            NotificationCenter.Notification.CompanySettingInitialised -> {
                val newLocationConfiguration = LocationConfiguration(false)
                val oldLocationConfiguration = latestLocationConfiguration
                if (oldLocationConfiguration == newLocationConfiguration) {
                    LocationServiceAction.DO_NOTHING
                } else {
                    LocationServiceAction.START_AND_SUBSCRIBE
                }
            }
            NotificationCenter.Notification.OnResetRepository -> {
                latestLocationConfiguration = null
                LocationServiceAction.STOP
            }

            NotificationCenter.Notification.PersonStatusChanged -> {
                Trace.i(TAG, "Status of the Person changed, checking if tracking is still allowed")
                // The cast assumes the bundle holds a SyncPersonStatusEmbeddable under
                // "PersonStatus"; a missing value or a different type throws here. A start chosen
                // here is still subject to the tracking check in processAction.
                val userStatus = data.getParcelable<Parcelable>("PersonStatus") as SyncPersonStatusEmbeddable
                if (isUserAvailable(userStatus)) {
                    LocationServiceAction.START_AND_SUBSCRIBE
                } else {
                    LocationServiceAction.STOP
                }
            }

            NotificationCenter.Notification.CheckInCompleted,
            NotificationCenter.Notification.OnActivityCheckedOut,
            NotificationCenter.Notification.LocationChanged -> {
                Trace.i(TAG, "Triggering location request, cause = $notificationName")
                LocationServiceAction.LOCATION_UPDATED
            }
            NotificationCenter.Notification.AndroidPermissionsGranted -> {
                Trace.i(TAG, "Permissions were granted by the user")
                // A missing key gives an empty array, and getStringArray can still return null;
                // containsPermission treats null as no match.
                val permissions: Array<String>? =
                    if (data.containsKey("Permissions")) data.getStringArray("Permissions") else emptyArray()
                // This matches only when every permission from
                // PermissionUtils.getLocationPermissions() is in the list, so a partial grant does
                // nothing. The same all-of rule decides when a denial stops the service.
                if (containsPermission(permissions, Arrays.asList(*PermissionUtils.getLocationPermissions()))) {
                    LocationServiceAction.START_AND_SUBSCRIBE
                } else {
                    LocationServiceAction.DO_NOTHING
                }
            }
            NotificationCenter.Notification.AndroidPermissionsDenied -> {
                Trace.i(TAG, "Permissions was denied by the user")
                val permissions: Array<String>? =
                    if (data.containsKey("Permissions")) data.getStringArray("Permissions") else emptyArray()
                if (containsPermission(permissions, Arrays.asList(*PermissionUtils.getLocationPermissions()))) {
                    LocationServiceAction.STOP
                } else {
                    LocationServiceAction.DO_NOTHING
                }
            }
            else -> LocationServiceAction.DO_NOTHING
        }
        processAction(actionExecutionStream, data)
    }

    /**
     * Action codes: 0 starts the location service, 1 handles a location update,
     * 2 stops the location service, anything else does nothing.
     */
    @SuppressLint("SwitchIntDef")
    private fun processAction(actionExecutionStream: Int, data: Bundle) {
        // This is computed from the current company settings and user status, not from the
        // notification. A START_AND_SUBSCRIBE chosen above therefore still ends in stopService
        // when tracking is not allowed.
        val isTrackingEnabled = isLocationTrackingAllowed()
        Trace.i(
            TAG,
            "Processing notification... Tracking is ${if (isTrackingEnabled) "enabled" else "disabled action is $actionExecutionStream"}"
        )
        when (actionExecutionStream) {
            LocationServiceAction.START_AND_SUBSCRIBE -> {
                if (isTrackingEnabled) {
                    startService(appContext, actionExecutionStream)
                    // Recorded right after the start request, so a later CompanySettingInitialised
                    // with an equal configuration maps to DO_NOTHING.
                    latestLocationConfiguration = LocationConfiguration(false)
                } else {
                    stopService(appContext)
                }
            }

            LocationServiceAction.LOCATION_UPDATED -> {
                if (isTrackingEnabled) {
                    if (data.containsKey("Location")) {
                        onLocationUpdated(data)
                    } else {
                        Trace.i(
                            TAG,
                            "Location update did not have a location, triggering Location Service to get a location"
                        )
                        // With no location in the bundle, the call re-enters as a start so the
                        // service fetches one. This recursion goes only one level deep because the
                        // action code changes.
                        processAction(LocationServiceAction.START_AND_SUBSCRIBE, data)
                    }
                }
            }

            // Stop runs whatever isTrackingEnabled says; DO_NOTHING and unknown codes match no
            // branch and have no effect.
            LocationServiceAction.STOP -> stopService(appContext)
        }
    }

    private fun onLocationUpdated(data: Bundle) {
        getCurrentUser()?.let { user ->
            data.getParcelable<Location>("Location")?.let { location ->
                Trace.i(
                    TAG,
                    "Updating user location to $location"
                )
                // The cloud save runs synchronously on the calling thread, and the person it
                // returns is what gets stored locally. Only the repository write runs in the
                // application scope on the default dispatcher, and its failures are logged rather
                // than propagated.
                var updateDtoPerson = DTOPersonUtils.updatePersonLocation(user, location)
                updateDtoPerson = DTOPersonUtils.savePersonToCloud(updateDtoPerson, appContext)
                ScopeProvider.application.launch(DispatcherProvider.default) {
                    try {
                        DTOPersonUtils.savePersonToRepository(updateDtoPerson)
                    } catch (e: Exception) {
                        Trace.w(
                            TAG,
                            "#onLocationUpdated failed (this might be ok since it's called from a background thread)",
                            e
                        )
                    }
                }
            }
        }
    }

    private fun isLocationTrackingAllowed(): Boolean {
        val locationTrackingEnabled =
            GalderelApplication.getCompanySettings(false)?.locationStrategy?.isContinuousTracking() ?: false
        // Elvis binds tighter than &&, so this reads as (user available, or false when there is no
        // user) && continuous tracking. For example, an available user under SINGLE_EVENT_TRACKING
        // yields false.
        return getCurrentUser()?.let { user -> isUserAvailable(user.fetchPersonStatus()) } ?: false && locationTrackingEnabled
    }

    /**
     * Resolves to person.refId when both the person and its refId are set, and otherwise to the
     * person itself, which may be null.
     */
    private fun getCurrentUser(): DTOPerson? =
        GalderelApplication.dtoPerson.let { person ->
            if (person != null && person.refId != null) {
                person.refId
            } else {
                person
            }
        }

    /**
     * A null status or null status type becomes an empty string and counts as available; only
     * NOT_AVAILABLE and VACATION count as unavailable.
     */
    private fun isUserAvailable(userStatus: SyncPersonStatusEmbeddable?) =
        listOf("NOT_AVAILABLE", "VACATION").contains((userStatus?.fetchStatusType() ?: String.empty())).not()

    private fun containsPermission(permissions: Array<String>?, permissionsToCheck: Collection<String>) =
        permissions != null && permissions.toList().containsAll(permissionsToCheck)
}

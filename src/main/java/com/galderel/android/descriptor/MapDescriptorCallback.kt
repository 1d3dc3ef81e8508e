/*
 * Callbacks that a map row needs from its host: checking and requesting location permissions,
 * deciding whether the map may show, supplying markers, and receiving map-ready and click events
 * with coordinates.
 */
package com.galderel.android.descriptor

import com.galderel.android.components.map.IMarkerOptions
import com.galderel.android.utilities.permissions.PermissionsListener

interface MapDescriptorCallback {

    fun requestPermission(callback: PermissionsListener)

    fun arePermissionsGranted(locationPermissions: Array<String>): Boolean

    fun canShowMap(): Boolean

    fun getMarkers(): List<IMarkerOptions>

    fun onMapReady()

    fun onMapClick(latitude: Double, longitude: Double)
}

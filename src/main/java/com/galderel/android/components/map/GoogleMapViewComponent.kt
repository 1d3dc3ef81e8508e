/*
 * Google Maps implementation of IMapViewComponent that waits for a map fragment to deliver its
 * GoogleMap, then adds, tracks and removes markers and circles on it. Until onMapReady stores the
 * map, the marker, circle and location calls do nothing, so callers should act from the onMapReady
 * hook. Added markers and circles are kept in lists so they can be removed later. When
 * isMapBoundToMarkers is set, each marker change refits the camera to the tracked markers.
 * Location display is switched on only with coarse location permission, and permission failures
 * are logged instead of thrown.
 */
package com.galderel.android.components.map

import android.Manifest
import android.annotation.SuppressLint
import android.app.Fragment
import android.content.Context
import com.galderel.android.components.GalderelApplication
import com.galderel.extensions.areNotNull
import com.galderel.extensions.empty
import com.galderel.extensions.hasPermissions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import utilities.Trace

private const val TAG = "GoogleMapViewComponent"
class GoogleMapViewComponent: IMapViewComponent, OnMapReadyCallback {

    private var googleMap: GoogleMap? = null
    /**
     * Kept in insertion order, and removeMarker indexes into this list, so removing one shifts
     * later markers down: with [a, b, c], removeMarker(0) leaves b at index 0.
     */
    private val markers: MutableList<Marker> = mutableListOf()
    private val circles: MutableList<Circle> = mutableListOf()

    override var isMapBoundToMarkers: Boolean = false
    override val mapProvider: MapProviderType get() {
        return MapProviderType.GOOGLEMAPS
    }

    var onMapReady: (() -> Unit)? = null

    override fun initializeMap(fragment: Fragment?) {
        // A null fragment returns early; the Any overload below uses a safe cast instead, so any
        // object that is not a SupportMapFragment is ignored.
        val googleMapFragment = fragment as MapFragment? ?: return
        googleMapFragment.getMapAsync(this)
    }

    override fun initializeMap(fragment: Any?) {
        val googleMapFragment = fragment as? SupportMapFragment ?: return
        googleMapFragment.getMapAsync(this)
    }

    override fun addMarker(markerOptions: IMarkerOptions, shouldMoveCamera: Boolean) {
        googleMap?.let {
            val options = markerOptions.getMarkerOption() as MarkerOptions
            val marker = it.addMarker(options)

            marker?.let {
                markers.add(marker)
                if (markerOptions.isMarkerInfoWindowShown()) {
                    marker.showInfoWindow()
                }
            }

            // When isMapBoundToMarkers is true, updateMapBounds runs next and its camera move
            // replaces this one.
            if (shouldMoveCamera) {
                val cameraPosition = CameraPosition.Builder()
                    .target(options.position)
                    .zoom(15F)
                    .build()

                it.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }

            updateMapBounds()
        }
    }

    override fun addCircle(options: MapCircleOptions?) {
        if (areNotNull(options, googleMap)){
            val circleOptions = createCircleOptions(options!!)
            val circle = googleMap!!.addCircle(circleOptions)
            circles.add(circle)
        }
    }

    /**
     * Builds circle options from the plain values; the Maps API takes the radius in meters, and
     * the stroke width is fixed at 5.
     */
    private fun createCircleOptions(options: MapCircleOptions): CircleOptions {
        val circleOptions = CircleOptions()
        circleOptions.center(LatLng(options.latitude, options.longitude))
        circleOptions.radius(options.radius)
        circleOptions.strokeColor(options.strokeColor)
        circleOptions.fillColor(options.fillColor)
        circleOptions.strokeWidth(5F)
        return circleOptions
    }

    override fun removeCircles() {
        circles.forEach {
            it.remove()
        }
        circles.clear()
    }

    private fun updateMapBounds() {
        // One marker is centred at zoom 15 instead of fitted; two or more are fitted into their
        // enclosing bounds with 150 pixels of padding.
        if (markers.isNotEmpty() && isMapBoundToMarkers) {
            if (markers.size == 1) {
                val cameraPosition = CameraPosition.Builder()
                    .target(markers[0].position)
                    .zoom(15F)
                    .build()

                googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            } else {
                val latLngBoundsBuilder = LatLngBounds.builder()
                markers.forEach { latLngBoundsBuilder.include(it.position) }
                try {
                    googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), 150))
                } catch (e: Exception) {
                    // failures to move the camera to the bounds are ignored
                }
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.uiSettings.isZoomControlsEnabled = true
        // The map is stored before setMyLocationEnabled and the hook run, since
        // setMyLocationEnabled and any markers added from the hook need googleMap to be set.
        this.googleMap = googleMap
        setMyLocationEnabled(true)
        onMapReady?.invoke()
    }

    @SuppressLint("MissingPermission")
    override fun setMyLocationEnabled(isEnabled: Boolean) {
        catchSecurityException(logMessage = "#setMyLocationEnabled") {
            googleMap?.let {
                // Only coarse location permission is checked, and a null application context also
                // leaves the location layer off.
                val enableMyLocation = isEnabled
                        && GalderelApplication.mContext?.hasPermissions(listOf(Manifest.permission.ACCESS_COARSE_LOCATION)) == true
                it.isMyLocationEnabled = enableMyLocation
            }
        }
    }

    override fun removeMarker(index: Int) {
        // An out-of-range index removes nothing, but the bounds are still refitted.
        markers.getOrNull(index)?.let {
            it.remove()
            markers.removeAt(index)
        }
        updateMapBounds()
    }

    override fun removeMarkers() {
        // Unlike removeMarker, clearing all markers does not move the camera.
        markers.forEach {
            it.remove()
        }
        markers.clear()
    }

    /**
     * Runs the block and turns a SecurityException into a warning log carrying logMessage, so a
     * missing location permission does not crash the caller.
     */
    private fun catchSecurityException(logMessage: String = String.empty(), toExecute: () -> Unit) {
        try {
            toExecute()
        } catch (e: SecurityException) {
            Trace.w(
                TAG,
                "User did not grant location permissions, failed to execute code that requires location permission: $logMessage",
                e
            )
        }
    }

    override fun isMapVisible(context: Context): Boolean {
        // Reports only whether Google Play services are available on the device, not whether a map
        // has loaded.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

}

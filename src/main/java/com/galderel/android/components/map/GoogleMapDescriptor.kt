/*
 * Wraps a Google Maps MapView behind IMapDescriptor. bindData finds the view and makes it visible,
 * initializeMap moves it to resumed and asks for the map asynchronously, and onMapReady sets up
 * the map and draws the markers the callback supplies. Every lifecycle method except onDestroy
 * reaches the view only once both the view and the ready GoogleMap are held, so bindData and
 * initializeMap must run first. Map clicks go to the callback as plain latitude and longitude.
 */
package com.galderel.android.components.map

import android.annotation.SuppressLint
import android.view.View
import com.galderel.android.descriptor.MapDescriptorCallback
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.permissions.PermissionUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.sap.fsm.R

class GoogleMapDescriptor: IMapDescriptor, OnMapReadyCallback, GoogleMap.OnMapClickListener {

    private var mapView: MapView? = null
    private var googleMap: GoogleMap? = null
    private var callback: MapDescriptorCallback? = null

    override fun setMapDescriptorCallback(mapDescriptorCallback: MapDescriptorCallback) {
        this.callback = mapDescriptorCallback
    }

    override val mapProvider: MapProviderType get() {
        return MapProviderType.GOOGLEMAPS
    }

    override fun initializeMap() {
        // Does nothing when bindData found no view. Otherwise the view is driven through create,
        // start and resume here, because isMapAvailable blocks the lifecycle methods until the map
        // is ready.
        mapView?.apply {
            onCreate(null)
            onStart()
            onResume()
            getMapAsync(this@GoogleMapDescriptor)
        }
    }

    override fun bindData(view: View) {
        mapView = view.findViewById(R.id.map)
        mapView?.visibility = View.VISIBLE
    }

    override fun onCreate() {
        if (isMapAvailable)
            mapView?.onCreate(null)
    }

    override fun onStart() {
        if (isMapAvailable)
            mapView?.onStart()
    }

    override fun onResume() {
        if (isMapAvailable)
            mapView?.onResume()
    }

    override fun onPause() {
        if (isMapAvailable)
            mapView?.onPause()
    }

    override fun onStop() {
        if (isMapAvailable)
            mapView?.onStop()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
    }

    override fun onMapClick(latLng: LatLng) {
        callback?.onMapClick(latLng.latitude, latLng.longitude)
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        callback?.onMapReady()

        map.mapType = GoogleMap.MAP_TYPE_NORMAL
        // With no callback the comparison with true fails, so the location layer stays off.
        map.isMyLocationEnabled =
            callback?.arePermissionsGranted(PermissionUtils.getLocationPermissions()) == true
        map.setOnMapClickListener(this)

        callback?.getMarkers()?.forEach {
            val markerTemp = it.getMarkerOption()

            if (markerTemp is MarkerOptions) {
                map.addMarker(markerTemp)

                // Every marker moves the camera, so after the loop it is centred on the last
                // MarkerOptions marker at zoom 15; markers of any other type are skipped.
                val cameraPosition = CameraPosition.Builder()
                    .target(markerTemp.position)
                    .zoom(15F)
                    .build()

                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        }
    }

    private val isMapAvailable: Boolean
        private get() = JavaUtils.areNotNull(mapView, googleMap)
}

package com.galderel.android.components.map

import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.galderel.android.descriptor.MapDescriptorCallback
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.permissions.PermissionUtils
import com.sap.fsm.R

/**
 * Drives an AMap MapView found in a bound layout. bindData must run first because it stores the
 * view that initializeMap and the lifecycle methods work on. setMapDescriptorCallback should also
 * come before initializeMap, because that method reads the callback to report readiness, check
 * location permissions, receive clicks and get the markers to place. onCreate, onResume and
 * onPause do nothing until initializeMap has stored the AMap, while onDestroy needs only the view.
 */
class AutonaviMapDescriptor : IMapDescriptor {

    private var autonaviMap: AMap? = null
    private var mapView: MapView? = null
    private var callback: MapDescriptorCallback? = null

    override val mapProvider: MapProviderType
        get() = MapProviderType.AUTONAVI

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun setMapDescriptorCallback(mapDescriptorCallback: MapDescriptorCallback) {
        callback = mapDescriptorCallback
    }

    /**
     * The view is created and resumed here itself, so the map exists before onMapReady is
     * reported.
     */
    override fun initializeMap() {
        mapView?.apply {
            onCreate(null)
            onResume()
            autonaviMap = map
            callback?.onMapReady()

            autonaviMap?.mapType = AMap.MAP_TYPE_NORMAL
            // Without a callback, the my-location layer stays off.
            autonaviMap?.isMyLocationEnabled = callback?.arePermissionsGranted(PermissionUtils.getLocationPermissions()) ?: false
            autonaviMap?.setOnMapClickListener(MapClickListener())

            // The camera is moved for each marker in turn, so the view ends centred on the last
            // marker at zoom 15. A marker whose option is not an AMap MarkerOptions is cast to
            // null.
            callback?.getMarkers()?.forEach { marker ->
                val markerOptions = marker.getMarkerOption() as? MarkerOptions
                autonaviMap?.addMarker(markerOptions)
                val cameraPosition = CameraPosition.Builder().target(markerOptions?.position).zoom(15f).build()
                autonaviMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            }
        }
    }

    override fun bindData(view: View) {
        // Leaves mapView null if the layout has no autonavi_map view, which turns the other
        // methods into no-ops.
        mapView = view.findViewById<MapView>(R.id.autonavi_map)?.apply {
            visibility = View.VISIBLE
        }
    }

    override fun onCreate() {
        if (isMapAvailable()) {
            mapView?.onCreate(null)
        }
    }

    override fun onResume() {
        if (isMapAvailable()) {
            mapView?.onResume()
        }
    }

    override fun onPause() {
        if (isMapAvailable()) {
            mapView?.onPause()
        }
    }

    override fun onDestroy() {
        mapView?.onDestroy()
    }

    private fun isMapAvailable(): Boolean =
        JavaUtils.areNotNull(mapView, autonaviMap)

    private inner class MapClickListener : AMap.OnMapClickListener{
        override fun onMapClick(latLng: LatLng) {
            callback?.onMapClick(latLng.latitude, latLng.longitude)
        }
    }
}

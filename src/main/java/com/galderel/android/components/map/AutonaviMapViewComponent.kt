package com.galderel.android.components.map

import android.Manifest
import android.app.Fragment
import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapFragment
import com.amap.api.maps.SupportMapFragment
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.galderel.android.components.GalderelApplication
import com.galderel.extensions.areNotNull
import com.galderel.extensions.hasPermissions

/**
 * Manages markers and circles on an AMap taken from a map fragment. It keeps its own lists of what
 * it added, so that the removal methods can take those objects off the map again. Every drawing
 * method does nothing until initializeMap has supplied a map. When isMapBoundToMarkers is true,
 * each added marker refits the camera to all tracked markers.
 */
class AutonaviMapViewComponent : IMapViewComponent {

    /**
     * Tracks only markers added through addMarker, in insertion order, so that removeMarker
     * indexes follow that order.
     */
    private val markers = mutableListOf<Marker>()
    private val circles = mutableListOf<Circle>()
    private var autonaviMap: AMap? = null
    /**
     * When true, updateMapBounds makes the camera follow the whole marker set after each
     * addMarker.
     */
    override var isMapBoundToMarkers: Boolean = false

    /**
     * @see [com.galderel.android.components.map.IMapViewComponent.initializeMap]
     */
    override fun initializeMap(fragment: Fragment?) {
        // Only the first non-null map is kept; later calls are ignored once a map is stored.
        if (null == autonaviMap && fragment != null) {
            onMapReady((fragment as? MapFragment)?.map)
        }
    }

    /**
     * @see [com.galderel.android.components.map.IMapViewComponent.initializeMap]
     */
    override fun initializeMap(fragment: Any?) {
        // Any other object type leaves the map unset.
        if (fragment is SupportMapFragment) {
            onMapReady(fragment.map)
        }
    }

    private fun onMapReady(autonaviMap: AMap?) {
        autonaviMap?.let {
            it.uiSettings.isZoomControlsEnabled = true
            this.autonaviMap = it
        }
    }

    override val mapProvider: MapProviderType
        get() = MapProviderType.AUTONAVI

    override fun addMarker(markerOptions: IMarkerOptions, shouldMoveCamera: Boolean) {
        autonaviMap?.let {
            // The cast throws if the options wrap no AMap MarkerOptions, as happens before
            // setMarkerOption has been called.
            val markerOption = markerOptions.getMarkerOption() as MarkerOptions
            it.addMarker(markerOption)?.let { marker ->
                markers.add(marker)
                if (markerOptions.isMarkerInfoWindowShown()) {
                    marker.showInfoWindow()
                }
            }
            if (shouldMoveCamera) {
                it.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(markerOption.position).zoom(15f).build()))
            }
            // This runs after the optional camera move and can replace it when the map is bound to
            // markers.
            updateMapBounds()
        }
    }

    private fun updateMapBounds() {
        if (markers.isEmpty() || isMapBoundToMarkers.not()) {
            // Do not update if no markers were found or
            // @see [com.galderel.android.components.map.IMapViewComponent.isMapBoundToMarkers]
            // was not set to true
            return
        }

        // One marker is centred at zoom 15. Two or more are fitted into bounds with 150 pixels of
        // padding, so markers at 1,1 and 2,2 both stay on screen.
        if (markers.size == 1) {
            val cameraPosition = CameraPosition.Builder().target(markers[0].position).zoom(15f).build()
            autonaviMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        } else {
            val latLgnBounds = LatLngBounds.builder()
            markers.forEach {
                latLgnBounds.include(it.position)
            }
            autonaviMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(latLgnBounds.build(), 150))
        }
    }

    /**
     * The context is not used; the map counts as visible once it is stored.
     */
    override fun isMapVisible(context: Context): Boolean = autonaviMap != null

    override fun removeMarkers() {
        markers.forEach { it.remove() }
        markers.clear()
    }

    /**
     * An index outside the list is ignored. After a removal, later markers shift down by one, so a
     * stored index may then point at a different marker.
     */
    override fun removeMarker(index: Int) {
        markers.getOrNull(index)?.let {
            it.remove()
            markers.removeAt(index)
        }
    }

    override fun addCircle(options: MapCircleOptions?) {
        // Both must be non-null, which makes the following !! safe to evaluate.
        if (areNotNull(options, autonaviMap)) {
            circles.add(autonaviMap!!.addCircle(createCircleOptions(options!!)))
        }
    }

    private fun createCircleOptions(options: MapCircleOptions) =
        CircleOptions().apply {
            center(LatLng(options.latitude, options.longitude))
            radius(options.radius)
            strokeColor(options.strokeColor)
            fillColor(options.fillColor)
            strokeWidth(5f)
        }

    override fun removeCircles() {
        circles.forEach(Circle::remove)
        circles.clear()
    }

    override fun setMyLocationEnabled(isEnabled: Boolean) {
        // Needs coarse location permission and an application context as well as the flag;
        // otherwise the layer is turned off.
        autonaviMap?.isMyLocationEnabled = isEnabled && GalderelApplication.mContext?.hasPermissions(listOf(Manifest.permission.ACCESS_COARSE_LOCATION)) == true
    }
}

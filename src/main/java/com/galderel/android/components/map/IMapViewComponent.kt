package com.galderel.android.components.map

import android.app.Fragment
import android.content.Context

interface IMapViewComponent {
    val mapProvider: MapProviderType

    fun initializeMap(fragment: Fragment?)

    /**
     * Lets a support-library fragment be passed without this interface depending on that library.
     */
    fun initializeMap(fragment: Any?)

    /**
     * Adds marker on map with the given options and, if requested, moves the camera to the added marker.
     * @param markerOptions MarkerOptions described by [IMarkerOptions]
     */
    fun addMarker(markerOptions: IMarkerOptions, shouldMoveCamera: Boolean)

    /**
     * Adds circle around a location
     * @param options MapCircleOptions described by [MapCircleOptions]
     */
    fun addCircle(options: MapCircleOptions?)

    /**
     * When true, adding or removing a marker moves the camera to fit all tracked markers.
     */
    var isMapBoundToMarkers: Boolean

    /**
     * Index follows the order in which markers were added.
     */
    fun removeMarker(index: Int)

    fun removeMarkers()

    fun removeCircles()

    fun isMapVisible(context: Context): Boolean

    fun setMyLocationEnabled(isEnabled: Boolean)
}

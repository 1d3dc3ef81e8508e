/*
 * Builds and holds an AMap MarkerOptions for the map components to read back through
 * getMarkerOption. It also records whether the marker's info window should open.
 */
package com.galderel.android.components.map

import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions

class AutonaviMarkerOptions : IMarkerOptions {

    private var markerOptions: MarkerOptions? = null
    private var isMarkerInfoWindowShown: Boolean = false

    override fun setMarkerOption(
            latitude: Double,
            longitude: Double,
            snippetOptions: MarkerOptionsSnippet?,
            icon: MarkerOptionsIcon?) {
        // Each call replaces the previous options. Title and snippet are null when no snippet
        // options are given.
        markerOptions = MarkerOptions()
            .position(LatLng(latitude, longitude))
            .title(snippetOptions?.title)
            .snippet(snippetOptions?.snippet)
            .apply {
                icon?.let {
                    this.icon(BitmapDescriptorFactory.fromBitmap(it.icon))
                    anchor(it.anchorX, it.anchorY)
                }
            }
        // The flag changes only when snippet options are given, so an earlier true remains after a
        // later call without them.
        snippetOptions?.let {
            isMarkerInfoWindowShown = it.isSnippetWindowShown
        }
    }

    override fun getMarkerOption(): MarkerOptions? = markerOptions

    override fun isMarkerInfoWindowShown(): Boolean = isMarkerInfoWindowShown
}

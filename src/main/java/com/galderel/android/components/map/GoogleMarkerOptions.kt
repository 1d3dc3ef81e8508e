/*
 * Builds a Google MarkerOptions from coordinates, an optional title and snippet, and an optional
 * bitmap icon with its anchor. It also records whether the info window should open when the marker
 * is added.
 */
package com.galderel.android.components.map

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMarkerOptions: IMarkerOptions {

    /**
     * Null until setMarkerOption runs, so getMarkerOption returns null before then.
     */
    private var markerOptions: MarkerOptions? = null
    private var isMarkerInfoWindowShown: Boolean = false

    override fun setMarkerOption(latitude: Double, longitude: Double, snippetOptions: MarkerOptionsSnippet?, icon: MarkerOptionsIcon?) {
        val options = MarkerOptions()
            .position(LatLng(latitude, longitude))
            .title(snippetOptions?.title)
            .snippet(snippetOptions?.snippet)

        icon?.also { options.icon(BitmapDescriptorFactory.fromBitmap(it.icon)).anchor(it.anchorX, it.anchorY) }
        markerOptions = options

        // A null snippetOptions leaves the flag from any earlier call unchanged; the flag starts
        // false.
        snippetOptions?.apply { isMarkerInfoWindowShown = this.isSnippetWindowShown }
    }

    override fun getMarkerOption(): MarkerOptions? {
        return markerOptions
    }

    override fun isMarkerInfoWindowShown(): Boolean {
        return isMarkerInfoWindowShown
    }

}

/*
 * Marker contract; getMarkerOption returns an untyped provider object that each map implementation
 * casts.
 */
package com.galderel.android.components.map

interface IMarkerOptions {
    fun setMarkerOption(latitude: Double, longitude: Double, snippetOptions: MarkerOptionsSnippet?, icon: MarkerOptionsIcon?)

    fun getMarkerOption(): Any?

    fun isMarkerInfoWindowShown(): Boolean
}

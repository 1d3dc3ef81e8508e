/*
 * A map plugged into a descriptor row first takes the row's view, then builds its map. After that
 * it mirrors each lifecycle step of the host screen, from onCreate to onDestroy, and is given a
 * callback tied to its descriptor.
 */
package com.galderel.android.components.map

import android.view.View
import com.galderel.android.descriptor.MapDescriptorCallback

/**
 * A map shown inside a descriptor row, for one [MapProviderType]. MapDescriptor binds it to the
 * row's view and forwards the screen's lifecycle to it.
 */
interface IMapDescriptor {

    val mapProvider: MapProviderType

    fun setMapDescriptorCallback(mapDescriptorCallback: MapDescriptorCallback)

    /**
     * Takes the map view out of the row's view; runs before [initializeMap].
     */
    fun bindData(view: View)

    fun initializeMap()

    fun onCreate()

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()
}

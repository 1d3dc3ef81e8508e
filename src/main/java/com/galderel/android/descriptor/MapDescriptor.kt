/*
 * Map row that delegates to a map implementation chosen from the company map provider setting. As
 * a LifecycleObserver, it forwards each lifecycle event to that implementation, so it must be
 * registered with a Lifecycle for the map to follow the screen. bindData first hands the row view
 * to the map, then either shows and initializes the map or hides the row, depending on the
 * callback.
 */
package com.galderel.android.descriptor

import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.galderel.android.components.map.IMapDescriptor
import com.galderel.android.components.map.MapFactory
import com.galderel.android.entities.dto.DTOCompanySettings
import com.sap.fsm.R

class MapDescriptor(
    descriptorId: Int, private val callback: MapDescriptorCallback,
) : CustomLayoutRowDescriptor<Any?>(R.layout.activity_travel_step_map_view, Any()),
    LifecycleObserver {

    private var mapDescriptor: IMapDescriptor?

    init {
        id = descriptorId
        val mapProvider = DTOCompanySettings.fetchMapProvider()
        // The result is nullable. When it is null, every forwarded call below does nothing.
        mapDescriptor = MapFactory.createMapDescriptor(mapProvider)
        mapDescriptor?.setMapDescriptorCallback(callback)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        mapDescriptor?.onCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        mapDescriptor?.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mapDescriptor?.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        mapDescriptor?.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        mapDescriptor?.onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        mapDescriptor?.onDestroy()
    }

    override fun hasDividerEnabled(): Boolean {
        return false
    }

    override fun bindData(baseRowView: View) {
        // Binding comes before the visibility check, so the map receives the view even when the
        // row ends up hidden.
        mapDescriptor?.bindData(baseRowView)

        if (callback.canShowMap()) {
            baseRowView.visibility = View.VISIBLE
            initializeMap()
        } else {
            // The row takes no space while GONE, and initializeMap is not called.
            baseRowView.visibility = View.GONE
            baseRowView.requestLayout()
        }
    }

    private fun initializeMap() {
        mapDescriptor?.initializeMap()
    }
}

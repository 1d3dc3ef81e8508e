/*
 * Picks the provider-specific implementation of each map abstraction from a MapProviderType,
 * building a new instance on each call. AUTONAVI gets the Autonavi classes and every other value
 * falls back to Google.
 */
package com.galderel.android.components.map

object MapFactory {
    fun createMarkerOptions(mapProviderType: MapProviderType): IMarkerOptions {
        return when (mapProviderType) {
            MapProviderType.AUTONAVI -> AutonaviMarkerOptions()
            else -> GoogleMarkerOptions()
        }
    }

    fun createMapViewComponent(mapProviderType: MapProviderType): IMapViewComponent {
        return when (mapProviderType) {
            MapProviderType.AUTONAVI -> AutonaviMapViewComponent()
            else -> GoogleMapViewComponent()
        }
    }

    fun createMapDescriptor(mapProviderType: MapProviderType): IMapDescriptor {
        return when (mapProviderType) {
            MapProviderType.AUTONAVI -> AutonaviMapDescriptor()
            else -> GoogleMapDescriptor()
        }
    }

    fun createActionComponent(mapProviderType: MapProviderType): IMapActionComponent {
        return when (mapProviderType) {
            MapProviderType.AUTONAVI -> AutonaviActionComponent()
            // WAZE has its own implementation only for actions; for markers, views and descriptors
            // it gets the Google classes.
            MapProviderType.WAZE -> WazeActionComponent()
            else -> GoogleActionComponent()
        }
    }
}

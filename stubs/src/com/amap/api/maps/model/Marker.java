// Stand-in for the AMap (Autonavi) Android map SDK (com.amap.api.maps.model.Marker): a marker on an AMap.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions options;
    private final List<Marker> owner;
    private boolean infoWindowShown;

    /** A marker made from options and kept in its map's list until removed. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void showInfoWindow() {
        // Only a flag is set in this stub; AMap shows the marker's info window.
        infoWindowShown = true;
    }

    public void remove() {
        owner.remove(this);
    }
}

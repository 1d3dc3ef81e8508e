// Stand-in for the AMap (Autonavi) Android map SDK (com.amap.api.maps.CameraUpdateFactory): makes camera
// moves.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition, null);
    }

    /** Shows the whole box, padding pixels in from the view's edges. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // The padding is ignored in this stub; AMap fits the box inside it.
        return new CameraUpdate(null, bounds);
    }
}

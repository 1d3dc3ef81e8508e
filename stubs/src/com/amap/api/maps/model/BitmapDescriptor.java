// Stand-in for the AMap (Autonavi) Android map SDK (com.amap.api.maps.model.BitmapDescriptor): the image
// of a marker icon.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

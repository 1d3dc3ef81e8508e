// Stand-in for the AMap (Autonavi) Android map SDK (com.amap.api.maps.model.BitmapDescriptorFactory):
// makes marker icons from bitmaps.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return image == null ? null : new BitmapDescriptor(image);
    }
}

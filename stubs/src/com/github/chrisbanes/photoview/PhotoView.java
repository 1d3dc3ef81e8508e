// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView), a zoomable ImageView: shows
// its image like an ImageView (the app only inflates it and sets images on it); the zoom and pan
// gestures are not rebuilt.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    /**
     * The library's constructors set scale type MATRIX; these keep the default.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

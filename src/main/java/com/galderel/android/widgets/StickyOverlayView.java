/*
 * Stands in for another view by drawing that view's content onto its own canvas and taking that
 * view's measured size. Once setCanvasView has been given a view, draw and onMeasure defer to it.
 * With none set, it behaves like a plain View.
 */
package com.galderel.android.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class StickyOverlayView extends View {

    private View canvasView;

    public StickyOverlayView(Context context) {
        super(context);
    }

    public StickyOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StickyOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCanvasView(View canvasView) {
        this.canvasView = canvasView;
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvasView != null) {
            // This replaces the whole draw pass, so this view's own background and onDraw are
            // skipped while a canvas view is set.
            canvasView.draw(canvas);
        }
        else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Despite their names, these hold the full measure specs, not just the modes.
        int specWidthMode = widthMeasureSpec;
        int specHeightMode = heightMeasureSpec;
        if (canvasView != null) {
            // The canvas view must already have been measured; otherwise its measured size is 0
            // and this view collapses to 0 by 0.
            int width = canvasView.getMeasuredWidth();
            int height = canvasView.getMeasuredHeight();
            specWidthMode = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            specHeightMode = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(specWidthMode, specHeightMode);
    }
}

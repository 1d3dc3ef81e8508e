/*
 * Horizontal scroll view that reports the end of each touch gesture to an optional listener and
 * ignores fling requests. Other touch and scroll handling is passed unchanged to
 * HorizontalScrollView.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CSHorizontalScrollView extends HorizontalScrollView {
    /**
     * Optional; while it is null, the ends of gestures are not reported.
     */
    private OnFinishTouchListener onFinishTouchListener;

    public CSHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CSHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSHorizontalScrollView(Context context) {
        super(context);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_UP is compared unmasked, so only the final finger lift matches. The
        // listener runs before the scroll view handles the event.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (this.onFinishTouchListener != null) {
                this.onFinishTouchListener.onFinishTouch();
            }
        }

        return super.onTouchEvent(ev);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    // Flinging is disabled.
    public void fling(int velocityX) {
    }

    public CSHorizontalScrollView.OnFinishTouchListener getOnFinishTouchListener() {
        return this.onFinishTouchListener;
    }

    public void setOnFinishTouchListener(CSHorizontalScrollView.OnFinishTouchListener onFinishTouchListener) {
        // Replaces any previous listener; passing null stops the notifications.
        this.onFinishTouchListener = onFinishTouchListener;
    }

    public interface OnFinishTouchListener {
        /**
         * Called from onTouchEvent with no arguments, so a listener that needs the scroll position
         * must read it from the view.
         */
        void onFinishTouch();
    }
}

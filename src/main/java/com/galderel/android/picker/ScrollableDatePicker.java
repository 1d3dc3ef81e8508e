/*
 * Keeps an embedded DatePicker scrollable inside a scrolling parent by claiming each gesture for
 * itself as soon as the touch starts.
 */
package com.galderel.android.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.DatePicker;

/**
 * A date picker that can be placed in a scrolling container: while the user touches it, the
 * parents do not take the gesture over, so its own wheels and calendar scroll.
 */
public class ScrollableDatePicker extends DatePicker {

    public ScrollableDatePicker(Context context) {
        super(context);
    }

    public ScrollableDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        // Asked only at the start of a gesture; the Android request holds for that gesture, so
        // each new touch asks again.
        if (parent != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Returning false leaves every event to the child views, so the wheels and calendar still
        // receive them.
        return false;
    }
}

/*
 * Callback carrying a flag to stop or allow touch-event interception.
 */
package com.galderel.android.modules;

public interface OnViewPageInterceptListener {

    void requestDisallowInterceptTouchEvent(boolean disallow);

}

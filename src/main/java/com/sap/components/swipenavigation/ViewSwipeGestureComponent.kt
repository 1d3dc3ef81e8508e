/*
 * Detects swipes on a plain View. bind creates a GestureDetector over a SwipeGestureListener,
 * installs it as the view's touch listener and hands the view to the listener for its clickability
 * check. Callbacks can be bound before or after bind.
 */
package com.sap.components.swipenavigation

import android.view.GestureDetector
import android.view.View
import utilities.Trace

private const val TAG = "SwipeGestureListener"

class ViewSwipeGestureComponent : ISwipeGestureComponent<View> {

    private val gestureListener = SwipeGestureListener()
    private var gestureDetector: GestureDetector? = null


    override fun bind(bindTo: View) {
        Trace.i(TAG, "#bindToView")
        gestureDetector = GestureDetector(bindTo.context, gestureListener)
        // Replaces any touch listener already on the view; the lambda reads gestureDetector on
        // each event, so it returns false once it is null.
        bindTo.setOnTouchListener { _, event -> gestureDetector?.onTouchEvent(event) ?: false }
        gestureListener.view = bindTo
    }

    override fun unbind(unbindFrom: View) {
        unbindFrom.setOnTouchListener(null)
        gestureListener.unbindSwipeActions()
        gestureDetector = null
    }

    override fun bindSwipeActions(onSwipeToRight: () -> Unit, onSwipeToLeft: () -> Unit) {
        gestureListener.bindSwipeActions(onSwipeToRight, onSwipeToLeft)
    }
}

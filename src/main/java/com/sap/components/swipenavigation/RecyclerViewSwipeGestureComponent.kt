/*
 * Detects swipes on a RecyclerView. bind creates a GestureDetector over a SwipeGestureListener but
 * attaches no touch listener, so the owner must pass each MotionEvent to forwardTouchEvent. unbind
 * clears the callbacks and the detector.
 */
package com.sap.components.swipenavigation

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import utilities.Trace

private const val TAG = "SwipeGestureListener"

class RecyclerViewSwipeGestureComponent : ISwipeGestureComponent<RecyclerView> {

    private val gestureListener = SwipeGestureListener()
    private var gestureDetector: GestureDetector? = null


    override fun bind(bindTo: RecyclerView) {
        Trace.i(TAG, "#bindToRecyclerView")
        // The listener's view is never set here, so its onDown always returns true and every
        // gesture is tracked.
        gestureDetector = GestureDetector(bindTo.context, gestureListener)
    }

    override fun unbind(unbindFrom: RecyclerView) {
        Trace.i(TAG, "#unbdingFromRecyclerView")
        gestureListener.unbindSwipeActions()
        gestureDetector = null
    }

    override fun bindSwipeActions(onSwipeToRight: () -> Unit, onSwipeToLeft: () -> Unit) {
        Trace.i(TAG, "#bindSwipeActions")
        gestureListener.bindSwipeActions(onSwipeToRight, onSwipeToLeft)
    }

    /**
     * Returns false before bind or after unbind, because the detector is then null.
     */
    fun forwardTouchEvent(motionEvent: MotionEvent): Boolean = gestureDetector?.onTouchEvent(motionEvent) ?: false
}

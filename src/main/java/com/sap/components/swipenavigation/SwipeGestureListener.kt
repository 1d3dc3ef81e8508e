/*
 * Turns fling gestures into left or right swipe callbacks. GestureDetector calls onFling with the
 * down and up events. A fling counts only when horizontal travel exceeds vertical travel and the
 * line between the two points lies within 30 degrees of the horizontal axis. The x direction then
 * picks which bound action runs. bindSwipeActions sets the actions and unbindSwipeActions clears
 * them.
 */
package com.sap.components.swipenavigation

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.atan2
import utilities.Trace

private const val TAG = "SwipeGestureListener"
/**
 * Bounds are in degrees and apply to the absolute value of calculateAngle: below 30 is a leftward
 * drag, and above 150 up to 180 is a rightward one.
 */
private const val MAX_ANGLE_LOWER_END = 30
private const val MIN_ANGLE_UPPER_END = 150
private const val MAX_ANGLE_UPPER_END = 180


class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {

    /**
     * Only ViewSwipeGestureComponent.bind sets this; while it is null, onDown returns true.
     */
    var view: View? = null

    private var onSwipeToRightAction: (() -> Unit)? = null
    private var onSwipeToLeftAction: (() -> Unit)? = null

    /**
     * Returns true exactly when the fling is accepted as a horizontal swipe, even if no action is
     * bound; a null down event gives false.
     */
    override fun onFling(onDownEvent: MotionEvent?, onUpEvent: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        var result = false
        onDownEvent?.also { down ->
            Trace.i(TAG, "GestureListener#onFling ${down.x} > ${onUpEvent.x} | ${down.y} > ${onUpEvent.y}")
            result = down.isHorizontalSwipe(onUpEvent).also { isHorizontalSwipe ->
                if (isHorizontalSwipe) {
                    Trace.i(TAG, "Horizontal swipe, angle: ${calculateAngle(down, onUpEvent)}")
                    down.isSwipeToRight(onUpEvent).also { isSwipeToRight ->
                        if (isSwipeToRight) {
                            onSwipeToRight()
                        } else if (!isSwipeToRight) {
                            onSwipeToLeft()
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Gives the angle of the vector from the end point back to the start, between -180 and 180
     * degrees. For example, (100,100) to (300,120) gives atan2(-20,-200), about -174.3, while
     * (300,100) to (100,110) gives about -2.9.
     */
    fun calculateAngle(from: MotionEvent, to: MotionEvent): Double {
        val deltaX = from.x.toDouble() - to.x
        val deltaY = from.y.toDouble() - to.y
        val angleInRadians = atan2(deltaY, deltaX)
        return Math.toDegrees(angleInRadians)
    }

    // Clickable views keep their clicks; gesture detection only starts on non-clickable views
    override fun onDown(e: MotionEvent): Boolean = view?.isClickable?.not() ?: true

    fun bindSwipeActions(onSwipeToRight: () -> Unit, onSwipeToLeft: () -> Unit) {
        Trace.i(TAG, "#bindSwipeActions")
        onSwipeToRightAction = onSwipeToRight
        onSwipeToLeftAction = onSwipeToLeft
    }

    fun unbindSwipeActions() {
        onSwipeToLeftAction = null
        onSwipeToRightAction = null
    }

    private fun MotionEvent.isHorizontalSwipe(other: MotionEvent): Boolean {
        // check if the user swiped more on the horizontal axis than on the vertical axis
        val horizontalDistance = abs(this.x - other.x)
        val verticalDistance = abs(this.y - other.y)
        Trace.i(TAG, "#isHorizontalSwipe horizontal distance: $horizontalDistance, vertical distance: $verticalDistance")
        // Both tests are needed: dx 100 and dy 80 pass the distance test, but the absolute angle
        // is about 38.7 or 141.3 degrees depending on direction, so the angle check fails.
        return horizontalDistance > verticalDistance && calculateAngle(this, other).isValidSwipeAngle()
    }

    private fun Double.isValidSwipeAngle(): Boolean = abs(this).let { (it > MIN_ANGLE_UPPER_END && it <= MAX_ANGLE_UPPER_END) || it < MAX_ANGLE_LOWER_END }

    /**
     * Equal x cannot reach here, because a horizontal swipe needs nonzero horizontal travel.
     */
    private fun MotionEvent.isSwipeToRight(other: MotionEvent): Boolean = this.x < other.x

    private fun onSwipeToLeft() = onSwipeToLeftAction?.invoke()

    private fun onSwipeToRight() = onSwipeToRightAction?.invoke()


}

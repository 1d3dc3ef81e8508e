/*
 * Scrolls one child that is larger than the view, in both directions at once. Children are
 * measured without limits so they keep their full size. A drag becomes scrollBy calls, and a fast
 * release becomes an OverScroller fling that computeScroll advances frame by frame. Every position
 * passes through scrollTo, which clamps it to the child size minus the padded viewport. Each
 * change of position is passed on to the synced horizontal view.
 */
package com.galderel.android.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.OverScroller
import kotlin.math.abs
import kotlin.math.max

/**
 * Frame holding one child larger than itself in both directions, scrolled by dragging and flinging
 * horizontally and vertically at once. A view set with [setSyncedHorizontalScroll] follows the
 * horizontal scroll, e.g. a table header above the table.
 */
open class TwoDScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val scroller = OverScroller(context)
    /**
     * How far, in pixels, a finger must move before a touch that started on a child is taken over
     * as a drag.
     */
    private val touchSlop: Int
    private val minimumFlingVelocity: Int
    private val maximumFlingVelocity: Int
    /**
     * Obtained on the first touch event of a gesture and recycled on up or cancel, so it exists
     * only during a gesture.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * The last touch point seen; each move is measured from it, and then it is set to the new
     * point.
     */
    private var lastMotionX = 0f
    private var lastMotionY = 0f
    private var isBeingDragged = false
    private var syncedHorizontalScrollView: HorizontalScrollView? = null

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minimumFlingVelocity = configuration.scaledMinimumFlingVelocity
        maximumFlingVelocity = configuration.scaledMaximumFlingVelocity
        isFocusable = true
        setWillNotDraw(false)
    }

    /**
     * The view scrolled horizontally together with this one; null stops the syncing.
     */
    fun setSyncedHorizontalScroll(view: HorizontalScrollView?) {
        syncedHorizontalScrollView = view
        // A newly set view is aligned with the current horizontal offset at once, without waiting
        // for the next scroll.
        view?.scrollTo(scrollX, 0)
    }

    override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        // Unspecified on both axes lets the child take its full size, e.g. a 2000 by 3000 table
        // inside a 400 by 600 frame.
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        child.measure(unspecified, unspecified)
    }

    override fun measureChildWithMargins(
        child: View, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int
    ) {
        // The margins go in as the spec sizes, but under UNSPECIFIED the child may still take any
        // size it wants.
        val params = child.layoutParams as MarginLayoutParams
        child.measure(
            MeasureSpec.makeMeasureSpec(params.leftMargin + params.rightMargin, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(params.topMargin + params.bottomMargin, MeasureSpec.UNSPECIFIED)
        )
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastMotionX = event.x
                lastMotionY = event.y
                // A down during a running fling counts as a drag at once, so the touch stops the
                // fling and does not reach a child.
                isBeingDragged = !scroller.isFinished
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving past the slop on either axis starts a drag. The reference point is reset
                // so the first scroll step does not jump by the distance already travelled, e.g.
                // 10 px when the slop is 8.
                if (abs(event.x - lastMotionX) > touchSlop || abs(event.y - lastMotionY) > touchSlop) {
                    isBeingDragged = true
                    lastMotionX = event.x
                    lastMotionY = event.y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isBeingDragged = false
        }
        // Returning true takes the rest of the gesture from the child; taps that stay inside the
        // slop still reach the child.
        return isBeingDragged
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        // Every event, the down included, is fed to the tracker, so the release velocity reflects
        // the whole drag.
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A touch during a fling stops the scroll where it is.
                if (!scroller.isFinished) scroller.abortAnimation()
                lastMotionX = event.x
                lastMotionY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Finger motion is inverted into scroll motion: a drag of 30 px to the left gives
                // deltaX 30 and shows content further right. toInt drops the fraction of each
                // step.
                val deltaX = (lastMotionX - event.x).toInt()
                val deltaY = (lastMotionY - event.y).toInt()
                lastMotionX = event.x
                lastMotionY = event.y
                // Once the view scrolls, its ancestors (e.g. an outer scroll view) can no longer
                // take the gesture.
                parent?.requestDisallowInterceptTouchEvent(true)
                scrollBy(deltaX, deltaY)
            }
            MotionEvent.ACTION_UP -> {
                // The velocity is measured in pixels per second and capped at the system maximum
                // on each axis.
                tracker.computeCurrentVelocity(1000, maximumFlingVelocity.toFloat())
                val velocityX = tracker.xVelocity.toInt()
                val velocityY = tracker.yVelocity.toInt()
                // Either axis alone can start a fling; the other axis then flings with its own,
                // possibly tiny, velocity.
                if (abs(velocityX) > minimumFlingVelocity || abs(velocityY) > minimumFlingVelocity) {
                    // The velocities are negated like the drag deltas. The bounds keep the fling
                    // inside the content: a child 2000 px wide in a 400 px frame with no padding
                    // flings within 0 to 1600.
                    scroller.fling(scrollX, scrollY, -velocityX, -velocityY, 0, maxScrollX(), 0, maxScrollY())
                    // Schedules the next frame, where computeScroll starts stepping the fling.
                    postInvalidateOnAnimation()
                }
                recycleVelocityTracker()
            }
            MotionEvent.ACTION_CANCEL -> recycleVelocityTracker()
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture even when
        // no child handles touches.
        return true
    }

    override fun scrollTo(x: Int, y: Int) {
        // scrollBy, flings and outside calls all end up here, so they share one clamp; e.g. x of
        // −50 becomes 0, and 5000 becomes maxScrollX.
        super.scrollTo(x.coerceIn(0, maxScrollX()), y.coerceIn(0, maxScrollY()))
    }

    override fun computeScroll() {
        // computeScrollOffset returns false once the fling is done, which ends the chain of
        // frames.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the horizontal offset is passed on; the synced view is always kept at a vertical
        // offset of 0.
        syncedHorizontalScrollView?.scrollTo(l, 0)
    }

    /**
     * The scroll ranges report the child's size, or this view's own size when there is no child.
     */
    override fun computeHorizontalScrollRange(): Int = getChildAt(0)?.width ?: width

    override fun computeVerticalScrollRange(): Int = getChildAt(0)?.height ?: height

    /**
     * The child width minus the width inside the padding, never below 0. A 2000 px child in a 420
     * px view with 10 px of padding on each side gives 2000 − 400 = 1600; a narrower child gives 0
     * and no horizontal scroll.
     */
    private fun maxScrollX(): Int = max(0, (getChildAt(0)?.width ?: 0) - (width - paddingLeft - paddingRight))

    /**
     * The same rule applies vertically; with no child the result is 0, so scrollTo pins the view
     * to the top.
     */
    private fun maxScrollY(): Int = max(0, (getChildAt(0)?.height ?: 0) - (height - paddingTop - paddingBottom))

    private fun recycleVelocityTracker() {
        // Returns the tracker to the pool and clears the field, so the next gesture obtains a
        // fresh one.
        velocityTracker?.recycle()
        velocityTracker = null
    }
}

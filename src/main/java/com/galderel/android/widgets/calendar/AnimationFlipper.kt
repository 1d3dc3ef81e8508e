/*
 * A three-page carousel where one page is shown and the other two wait hidden, one behind and one
 * ahead. A flip slides the incoming page in from the edge while the shown page slides out. When
 * the slide ends, the three references rotate: the old page becomes the neighbor behind, and the
 * spare becomes the page ahead. Only then is the subclass told. Flips do nothing until
 * setUpContainers has supplied the pages, and swipes are read from every touch passing through,
 * alongside normal child handling.
 */
package com.galderel.android.widgets.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Shows one of three pages (previous, showing, next) and flips to the next or previous one by a
 * horizontal swipe or from code, sliding the pages over [animationDuration]. Subclasses fill the
 * pages: after a flip [onAnimationEnd] gets the page now shown and the direction, 0 backwards and 1
 * forwards.
 */
abstract class AnimationFlipper<T : View> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var previousView: T? = null
    private var showingView: T? = null
    private var nextView: T? = null
    private var animationDuration = 300L
    private var isAnimating = false

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event lets the detector follow the gesture through to a fling.
        override fun onDown(event: MotionEvent): Boolean = true

        override fun onFling(start: MotionEvent?, end: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Mostly vertical flings are ignored. For example, velocities of -200 across and 800
            // down do not flip.
            if (abs(velocityX) <= abs(velocityY)) return false
            // A leftward fling has a negative x velocity and moves forward, since the next page
            // comes in from the right.
            if (velocityX < 0) flipForward() else flipBackward()
            return true
        }
    })

    /**
     * The three pages; only [showing] is visible until a flip.
     */
    protected fun setUpContainers(holder: T, showing: T, next: T) {
        // Clearing first lets this be called again with new pages.
        removeAllViews()
        previousView = holder
        showingView = showing
        nextView = next
        listOf(holder, showing, next).forEach { page ->
            addView(page, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            page.visibility = if (page === showing) View.VISIBLE else View.GONE
        }
    }

    /**
     * The direction a flip runs in by default and the length of the slide in milliseconds.
     */
    protected fun setAnimationDirection(direction: Int, duration: Long) {
        animationDuration = duration
        defaultDirection = direction
    }

    /**
     * 1 means forwards and 0 means backwards, as in flip(direction).
     */
    private var defaultDirection = 1

    fun getShowingView(): T? = showingView

    protected fun getPreviousView(): T? = previousView

    protected fun getNextView(): T? = nextView

    fun flipForward() = flip(1)

    fun flipBackward() = flip(0)

    fun showNext() = flipForward()

    fun showPrevious() = flipBackward()

    /**
     * Flips in the default direction.
     */
    fun flip() = flip(defaultDirection)

    protected abstract fun onAnimationStart(direction: Int)

    protected abstract fun onAnimationEnd(showing: T, next: T, direction: Int)

    /**
     * Whether a flip in the direction is allowed, e.g. within a date range.
     */
    protected open fun canFlip(direction: Int): Boolean = true

    private fun flip(direction: Int) {
        val current = showingView ?: return
        val incoming = (if (direction == 1) nextView else previousView) ?: return
        // A flip requested while another is running is dropped, not queued.
        if (isAnimating || !canFlip(direction)) return
        isAnimating = true
        onAnimationStart(direction)
        // Forward starts the incoming page one width to the right and sends the shown page one
        // width left, and backward mirrors both. For example, a width of 1080 gives +1080 and
        // -1080.
        val distance = width.toFloat() * if (direction == 1) 1 else -1
        incoming.translationX = distance
        incoming.visibility = View.VISIBLE
        incoming.animate().translationX(0f).setDuration(animationDuration).start()
        // The page neither shown nor flipped in becomes the page beyond the new one.
        val spare = listOfNotNull(previousView, nextView).first { it !== incoming }
        // State changes wait for the outgoing slide to end. Both slides share animationDuration,
        // so the incoming page is already in place by then.
        current.animate().translationX(-distance).setDuration(animationDuration).withEndAction {
            current.visibility = View.GONE
            // Resetting the offset leaves the hidden page ready to slide in later from either
            // side.
            current.translationX = 0f
            if (direction == 1) {
                previousView = current
                nextView = spare
            } else {
                nextView = current
                previousView = spare
            }
            showingView = incoming
            isAnimating = false
            // The subclass receives the new shown page and the page now ahead in the flip's
            // direction, which after the rotation is the spare.
            onAnimationEnd(incoming, if (direction == 1) nextView!! else previousView!!, direction)
        }.start()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event reaching this view, including those a child later
        // consumes, so swipes over clickable cells still flip.
        val handled = gestureDetector.onTouchEvent(event)
        // super comes first in the ||, so children always receive the event even when the detector
        // handled it.
        return super.dispatchTouchEvent(event) || handled
    }
}

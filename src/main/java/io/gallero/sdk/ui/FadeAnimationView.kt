/*
 * Draws a black rectangle over the whole view, and its alpha follows an integer ValueAnimator that
 * runs between 0 and 100. startProgressAnimation posts a fade-in, which lasts 3000 ms with a
 * bounce interpolator or 500 ms linearly, depending on useBounceInterpolator.
 * stopProgressAnimation posts a cancel and then a 100 ms linear fade from the current value back
 * to 0. Each update stores the value and invalidates, and onDraw turns that value into alpha.
 * onMeasure and onLayout keep the rectangle at the view's size.
 */
package io.gallero.sdk.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import io.gallero.sdk.base.R

/**
 * Draws a black overlay whose opacity is animated.
 */
class FadeAnimationView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var useBounceInterpolator = false

    private lateinit var paint: Paint
    private var animatedValue = 0
    /**
     * width and height are still zero during construction, so the rectangle stays empty until the
     * view is measured or laid out.
     */
    private var bounds = RectF(0.toFloat(), 0.toFloat(), width.toFloat(), height.toFloat())

    private lateinit var animator: ValueAnimator
    private val bounceInterpolator = BounceInterpolator()
    private val linearInterpolator = LinearInterpolator()

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.BLACK

        context.theme.obtainStyledAttributes(attrs, R.styleable.FadeAnimationView, 0, 0)
            .apply {
                try {
                    // If the XML does not set this attribute, it defaults to true, which replaces
                    // the false given by the property initializer.
                    useBounceInterpolator = getBoolean(R.styleable.FadeAnimationView_use_bounce_interpolator, true)
                } finally {
                    recycle()
                }
            }

        // Only an end value is given here; startFadeAnimation and stopFadeAnimation reset the
        // range before each start.
        this.animator = ValueAnimator.ofInt(ANIMATION_MAX_VALUE)
        this.animator.addUpdateListener { valueAnimator: ValueAnimator ->
            updateAnimatedValue(valueAnimator)
        }
    }

    constructor(context: Context) : this(context, null) {}

    fun startProgressAnimation() {
        this.post { this.startFadeAnimation() }
    }

    fun stopProgressAnimation() {
        this.post { this.stopFadeAnimation() }
    }

    private fun startFadeAnimation() {
        // Calling this again while the fade-in is running has no effect, so the fade does not
        // restart from 0.
        if (!this.animator.isRunning) {
            val animationDuration = if (useBounceInterpolator) ANIMATION_DURATION else ANIMATION_LINEAR_DURATION
            this.animator.duration = animationDuration
            this.animator.setIntValues(0, ANIMATION_MAX_VALUE)
            this.animator.interpolator = (if (useBounceInterpolator) bounceInterpolator else linearInterpolator)
            this.animator.start()
        }
    }

    private fun stopFadeAnimation() {
        // Cancelling keeps the last animatedValue, so the fade-out starts from the opacity
        // currently shown.
        this.animator.cancel()

        // If nothing was drawn yet, no fade-out is started and the view only redraws.
        if (animatedValue > 0) {
            this.animator.duration = ANIMATION_UNFADE_DURATION
            this.animator.interpolator = linearInterpolator
            this.animator.setIntValues(this.animatedValue, 0)
            this.animator.start()
        }

        this.invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animator so it does not keep invalidating a detached view.
        this.animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (animatedValue > 0) {
            // Integer math, for example a value of 50 gives 50 * 150 / 100 = 75; the maximum is
            // 150 of 255, so the overlay never becomes fully opaque.
            paint.alpha = animatedValue * MAX_ALPHA / ANIMATION_MAX_VALUE
            canvas.drawRect(bounds, paint)
        }
    }

    override fun onLayout (changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        bounds.set(0.toFloat(), 0.toFloat(), width.toFloat(), height.toFloat())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        bounds.set(0.toFloat(), 0.toFloat(), width.toFloat(), height.toFloat())
    }

    private fun updateAnimatedValue(it: ValueAnimator) {
        // Updates are dropped while the view is not visible, so animatedValue keeps the last value
        // seen while it was visible.
        if (this.visibility == View.VISIBLE) {
            this.animatedValue = (it.getAnimatedValue() as Int)
            this.invalidate()
        }
    }

    companion object {
        internal const val MAX_ALPHA = 150
        internal const val ANIMATION_MAX_VALUE = 100
        internal const val ANIMATION_LINEAR_DURATION = 500L
        internal const val ANIMATION_DURATION = 3000L
        internal const val ANIMATION_UNFADE_DURATION = 100L
    }
}

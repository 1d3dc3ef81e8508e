/*
 * Draws a tap-to-focus square over the camera preview and asks the shared Camera instance to focus
 * there. Each touch goes through focusOnEvent, which centres a square on the touch and shows it at
 * full alpha in the search colour. It then registers this view as the autofocus callback and sends
 * a metering action built from the touch point. When the camera reports back through onAutoFocus,
 * the square's colour animates to the success or error colour and then fades out. onDraw reads
 * focusAlpha, focusColor and focusArea as the shared state.
 */
package ly.img.android.acs

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.util.SizeF
import android.view.MotionEvent
import android.view.View
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.MeteringPointFactory
import kotlin.math.roundToInt
import ly.img.android.pesdk.backend.model.chunk.MultiRect

class FocusRectView(context: Context?, attrs: AttributeSet?) : View(context, attrs), Camera.AutoFocusCallback {
    private val uiDensity: Float = resources.displayMetrics.density
    private val paint: Paint = Paint()

    // Public, because it is animated by property name.
    @Deprecated("")
    var focusAlpha = 0f
        set(value) {
            field = value
            invalidate()
        }
    private var focusArea: MultiRect? = null
    protected var focusColor
            = 0
        @Deprecated("")
        set(value) {
            field = value
            invalidate()
        }
    private var currentAnimator: Animator? = null
    private val colorElevator
            = ArgbEvaluator()
    /**
     * Maps view coordinates into the 0..1 range by dividing by the measured size, e.g. a touch at
     * x = 300 in a 600 px wide view becomes 0.5.
     */
    private var meteringPointFactory = object : MeteringPointFactory() {
        override fun convertPoint(x: Float, y: Float): PointF {
            return PointF(x / measuredWidth, y / measuredHeight)
        }

        val sensorAspectRatio: SizeF
            get() = SizeF(width.toFloat(), height.toFloat())
    }

    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        // Cancelling first keeps an earlier sequence from still writing focusAlpha and focusColor
        // while the new one runs.
        if (currentAnimator != null) currentAnimator!!.cancel()
        val animatorSet = AnimatorSet()
        val animatorForward = AnimatorSet()
        // Starts from the colour shown now, normally the search colour set by changeFocusRect, so
        // the change to green or red is gradual.
        val colorAnimator =
            ValueAnimator.ofObject(colorElevator, focusColor, if (success) COLOR_FOCUS_SUCCESS else COLOR_FOCUS_ERROR)
        colorAnimator.addUpdateListener { animator: ValueAnimator -> focusColor = animator.animatedValue as Int }
        animatorForward.playTogether(
            ObjectAnimator.ofFloat(this, "focusAlpha", focusAlpha, 1f),
            colorAnimator
        )
        animatorForward.duration = 500
        val animatorBackward = AnimatorSet()
        // Its start value is the alpha read while the set is built, which after a tap is 1 from
        // changeFocusRect. It runs after the 500 ms forward part plus a 1000 ms delay, so the
        // square is gone about 2 s after the callback.
        animatorBackward.playTogether(ObjectAnimator.ofFloat(this, "focusAlpha", focusAlpha, 0f))
        animatorBackward.startDelay = 1000
        animatorBackward.duration = 500
        animatorSet.playSequentially(animatorForward, animatorBackward)
        currentAnimator = animatorSet
        animatorSet.start()
    }

    private fun changeFocusRect(rect: MultiRect) {
        // Stops a running animation so it cannot overwrite the alpha and colour set below.
        if (currentAnimator != null) currentAnimator!!.cancel()
        focusArea = rect
        focusAlpha = 1f
        focusColor = COLOR_FOCUS_SEARCH
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The focus request runs for every event passed here, including moves, and the super
        // result is returned unchanged.
        val result = super.onTouchEvent(event)
        focusOnEvent(event, measuredWidth, measuredHeight)
        return result
    }

    @Synchronized private fun focusOnEvent(event: MotionEvent, surfaceWidth: Int, surfaceHeight: Int) {
        // The side is 50 dp in pixels. At density 2 it is 100, and rectSize / 2 is integer
        // division, so a touch at (300, 400) gives the rect 250, 350, 350, 450.
        val rectSize = (RECT_SIZE_IN_DPI * uiDensity).roundToInt()
        val lowerRect = MultiRect.obtain(
            (event.x - rectSize / 2).toInt(),
            (event.y - rectSize / 2).toInt(),
            (event.x + rectSize / 2).toInt(),
            (event.y + rectSize / 2).toInt()
        )
        val previousRect = focusArea
        changeFocusRect(lowerRect)
        val camera = Camera.getInstance(context)
        camera.setAutoFocusCallback(this)
        val point = meteringPointFactory.createPoint(event.x, event.y, areaSize)
        val focusAction = FocusMeteringAction.Builder(point).build()
        camera.setFocus(focusAction)
        // The replaced rect goes back to the pool; focusArea now refers to the new one, which
        // onDraw draws later.
        previousRect?.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        if (focusAlpha != 0f) {
            paint.strokeWidth = 2 * uiDensity
            paint.color = focusColor
            // Set after the colour because assigning the colour also replaces the alpha; e.g.
            // focusAlpha 0.5 becomes 128.
            paint.alpha = (focusAlpha * 255).roundToInt()
            canvas.drawRect(focusArea!!, paint)
        }
    }

    companion object {
        private const val RECT_SIZE_IN_DPI = 50
        private const val DEFAULT_AREA_SIZE = 1000
        private const val COLOR_FOCUS_SEARCH = -1
        private const val COLOR_FOCUS_SUCCESS = -16711936
        private const val COLOR_FOCUS_ERROR = -65536
        private val areaSize: Float = MeteringPointFactory.getDefaultPointSize()
    }

    init {
        paint.color = 0xFFFFFFFF.toInt()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        paint.style = Paint.Style.STROKE
    }
}

/*
 * Shows a rendered PDF page in an image view, with a container above it for one editable form
 * field, and hands the real work to a PdfDisplayComponent. The component is built in init from the
 * subclass's pdfRenderer and three callbacks that let it replace the form view, set the page
 * bitmap and animate this view. Every touch event goes to a scale detector and a gesture detector,
 * whose callbacks forward scrolls, flings, taps and pinches to the component, and then to the
 * child views. Layout, configuration, detach, listener, open and page calls are forwarded the same
 * way, and keyboard visibility changes scroll the form field into view or reset the scroll.
 */
package com.sap.pdf

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.MutableLiveData
import com.galderel.R
import java.io.File
import java.io.IOException

/**
 * Value in density-independent pixels; initPdfDisplayComponent converts it to device pixels, so
 * 200 at density 2.0 becomes 400.
 */
private const val DENSITY_INDEPENDENT_THRESHOLD = 200

abstract class BasePdfView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), IPdfView {

    private lateinit var pdfDisplayComponent: PdfDisplayComponent

    private lateinit var gestureDetector: GestureDetectorCompat
    private lateinit var scaleDetector: ScaleGestureDetector

    /**
     * Keeps at most one form view in the container: the old one is always removed first, and a
     * null view just clears it. Focus is requested through post so it runs after the addition has
     * been handled, and the trailing Unit makes the lambda return Unit instead of the View from
     * apply.
     */
    private val addFormView = { view: View? ->
        formFieldContainer.removeAllViews()
        view?.apply {
            formFieldContainer.addView(this)
            formFieldContainer.post {
                requestFocus()
            }
        }
        Unit
    }

    /**
     * A null bitmap clears the shown page image.
     */
    private val showBitmap = { bitmap: Bitmap? ->
        this.pdfView.setImageBitmap(bitmap)
    }

    private val startAnimation = { animation: Animation ->
        this.startAnimation(animation)
    }

    /**
     * The layout is inflated here, but pdfView and formFieldContainer are only looked up in
     * onAttachedToWindow, so the callbacks that use them must not run before the view is attached.
     */
    init {
        inflate(context, R.layout.pdf_view, this)
        initPdfDisplayComponent()
        initGestureDetector()
        initScaleDetector()
    }

    private fun initPdfDisplayComponent() {
        pdfDisplayComponent = PdfDisplayComponent(
            this.pdfRenderer,
            (DENSITY_INDEPENDENT_THRESHOLD * resources.displayMetrics.density).toInt(),
            addFormView,
            showBitmap,
            startAnimation
        )
    }

    private fun initGestureDetector() {
        gestureDetector =
            GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
                // Scrolls and flings are ignored while a pinch is in progress, so panning does not
                // fight the zoom; scaleDetector is only read when events arrive, by which time
                // init has set it.
                override fun onScroll(
                    e1: MotionEvent?, e2: MotionEvent,
                    distanceX: Float, distanceY: Float
                ): Boolean = if (!scaleDetector.isInProgress) {
                    pdfDisplayComponent.handleScroll(distanceX, distanceY)
                } else false

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    return pdfDisplayComponent.handleDoubleTap(e)
                }

                override fun onFling(
                    e1: MotionEvent?, e2: MotionEvent,
                    velocityX: Float, velocityY: Float
                ): Boolean = if (!scaleDetector.isInProgress) {
                    pdfDisplayComponent.handleFling(velocityX, e1, e2)
                } else false

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    return pdfDisplayComponent.handleSingleTap(e, context)
                }
            })
    }

    private fun initScaleDetector() {
        scaleDetector = ScaleGestureDetector(context, object :
            ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean =
                pdfDisplayComponent.handleScale(detector)
        })
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        pdfDisplayComponent.onLayout(changed, left, top, right, bottom)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val scaleDetectorRet = scaleDetector.onTouchEvent(ev)
        val gestureDetectorRet = gestureDetector.onTouchEvent(ev)
        val superRet = super.dispatchTouchEvent(ev)
        // Both detectors and the child views always see every event; evaluating them before the
        // OR keeps one from being skipped.
        return gestureDetectorRet || scaleDetectorRet || superRet
    }

    /**
     * The component sees the new configuration before the superclass handles it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        pdfDisplayComponent.onConfigurationChanged(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    internal lateinit var pdfView: AppCompatImageView
    internal lateinit var formFieldContainer: FrameLayout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.pdfView = findViewById(R.id.pdfView)
        this.formFieldContainer = findViewById(R.id.formFieldContainer)
    }

    override fun onDetachedFromWindow() {
        pdfDisplayComponent.onDetachedFromWindow()
        super.onDetachedFromWindow()
    }

    internal abstract val pdfRenderer: IPdfRenderer

    override fun setListener(listener: IPdfViewListener?) {
        pdfDisplayComponent.setListener(listener)
    }

    @Throws(IOException::class)
    override fun open(pdfFile: File, initialPage: Int, editable: Boolean) {
        pdfDisplayComponent.open(pdfFile, initialPage, editable)
    }

    override fun showPage(index: Int, animationEnabled: Boolean) {
        pdfDisplayComponent.showPage(index, animationEnabled)
    }

    override val pageCount: Int get() = pdfDisplayComponent.pageCount

    override val zoom get() = pdfDisplayComponent.zoom

    override val currentXOffset get() = pdfDisplayComponent.currentXOffset
    override val currentYOffset get() = pdfDisplayComponent.currentYOffset

    override val editionCallback: MutableLiveData<Boolean> get() = pdfDisplayComponent.editionCallback

    override fun onKeyboardVisibilityChanged(isVisible: Boolean, keyboardHeight: Int) {
        when {
            isVisible -> scrollFormAboveKeyboard()
            !isVisible -> resetScrollBelowKeyboard()
        }
    }

    /**
     * Scrolls only when the form view's top lies below this view's bottom edge, by that overshoot
     * plus the form view's height; for example y 1500, bottom 1200 and height 100 give a scroll of
     * 400.
     */
    private fun scrollFormAboveKeyboard() {
        val formView = formFieldContainer.getChildAt(0) ?: return
        if (formView.y > bottom) {
            pdfDisplayComponent.handleScroll(0f, formView.y - bottom + formView.height)
        }
    }

    private fun resetScrollBelowKeyboard() {
        pdfDisplayComponent.handleScroll(0f, 0f)
    }
}

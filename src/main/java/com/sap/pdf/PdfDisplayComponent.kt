/*
 * Shows PDF pages in a view by keeping one Matrix for zoom and pan, turning gesture events into
 * scale and translate updates, and asking the renderer to draw the current page through that
 * matrix into a bitmap handed to bitmapCallback. Nothing is drawn until onLayout has supplied the
 * view rect and initializeDimensions has built the matrix; a page opened earlier is shown again
 * from onLayout. Each page selection creates a new form-filling component, and every zoom or pan
 * pushes the new scale and offsets to it so field overlays line up with the page. Form edits are
 * written back to the renderer, signalled on editionCallback, and the page is redrawn.
 */
package com.sap.pdf

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.lifecycle.MutableLiveData
import utilities.Debounce
import java.io.File
import java.io.IOException
import kotlin.math.min

private const val PAGE_ANIMATION_TIME_MS = 250L
/**
 * Caps the absolute scale, not the zoom relative to the fit scale.
 */
private const val MAX_SCALE = 6

internal class PdfDisplayComponent(
    private val pdfRenderer: IPdfRenderer,
    private val flingThresholdVelocity: Int,
    private val formViewCallback: (View?) -> Unit,
    private val bitmapCallback: (Bitmap) -> Unit,
    private val animationCallback: (Animation) -> Unit
) {
    /**
     * Uses postValue, so the edit block can set it from any thread.
     */
    val editionCallback = MutableLiveData<Boolean>()
    /**
     * Cleared by onConfigurationChanged, so the next layout that changes the rect recomputes the
     * fit scale and matrix.
     */
    private var isInitialized = false
    private var isEditable: Boolean = false

    private var currentPage: Int? = null
    /**
     * Set only on the first render of a page; while it is invalid, renderPage draws without
     * animating.
     */
    private var prevPage = IPdfView.PDF_PAGE_INDEX_INVALID
    private var scale = 1f
    /**
     * Fit-to-view scale; zoom is reported relative to it, and zooming out cannot go below it.
     */
    private var minScale = 0f
    private var origWidth = 0f
    private var origHeight = 0f
    private var rect: Rect? = null
    private var flingMinDistance: Int = 0

    private var formFillingComponent: PdfFormFillingComponent? = null
    private var listener: IPdfViewListener? = null

    /**
     * Created in initializeDimensions, so reading offsets or rendering before the first layout
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var pdfMatrix: Matrix

    private val debounce = Debounce(250L)

    /**
     * Each form component gets this; the block writes the value to the renderer first so the
     * following re-render shows it.
     */
    private val formEditionCallback = { editedForm: IFormField, newValue: String? ->
        debounce.attempt {
            pdfRenderer.updateFormField(editedForm, newValue)
            editionCallback.postValue(true)
            renderCurrentPage()
        }
    }

    /**
     * The component reads the renderer's fields each time it calls provideFormFields.
     */
    private val formFieldsProvider = object : IFormFieldsProvider {
        override fun provideFormFields(): Collection<IFormField> {
            return pdfRenderer.formFields()
        }
    }

    /**
     * Always returns true so the scale detector keeps delivering the gesture, even with no page
     * selected.
     */
    fun handleScale(detector: ScaleGestureDetector): Boolean {
        if (currentPage != null) {
            updateScale(detector.scaleFactor, detector.focusX, detector.focusY)
            formFillingComponent?.onScale(scale)
            formFillingComponent?.onScroll(currentXOffset, currentYOffset)
            renderCurrentPage()
        }
        return true
    }

    /**
     * Form views are removed before any check, so an ignored fling still hides them.
     */
    fun handleFling(velocityX: Float, e1: MotionEvent?, e2: MotionEvent): Boolean {
        removeFormFields()
        if (e1 != null && currentPage != null && Math.abs(velocityX) > flingThresholdVelocity) {
            // Paging by fling only when the page is not zoomed in
            if (scale > minScale * 1.1) {
                return false
            }
            // Example: view width 900 gives flingMinDistance 300, so a fling from x=700 to x=350
            // (350 > 300) goes to the next page.
            if (e1.x - e2.x > flingMinDistance) {
                // left page
                showPage(currentPage!! + 1)
                formFillingComponent?.onScale(scale)
                formFillingComponent?.onScroll(currentXOffset, currentYOffset)
                return true
            }
            if (e2.x - e1.x > flingMinDistance) {
                // right page
                showPage(currentPage!! - 1)
                formFillingComponent?.onScale(scale)
                formFillingComponent?.onScroll(currentXOffset, currentYOffset)
                return true
            }
        }
        return false
    }

    fun handleDoubleTap(e: MotionEvent): Boolean {
        if (currentPage != null) {
            // Multiplies the current scale by 2 instead of toggling, so repeated double taps keep
            // zooming until MAX_SCALE.
            updateScale(2f, e.x, e.y)
            formFillingComponent?.onScale(scale)
            formFillingComponent?.onScroll(currentXOffset, currentYOffset)
            renderCurrentPage()
        }
        return true
    }

    fun handleSingleTap(e: MotionEvent, context: Context): Boolean {
        removeFormFields()
        if (currentPage != null) {
            // If no form component exists, null == false is false, so onClick is not called
            // either.
            if (formFillingComponent?.onPdfPointClicked(e.x, e.y, context) == false) {
                listener?.onClick()
            }
        }
        return true
    }

    fun handleScroll(distanceX: Float, distanceY: Float): Boolean {
        if (currentPage != null) {
            // Gesture scroll distances are previous minus current position, so they are negated to
            // move the page with the finger.
            updateScroll(-distanceX, -distanceY)
            formFillingComponent?.onScale(scale)
            formFillingComponent?.onScroll(currentXOffset, currentYOffset)
            renderCurrentPage()
            return true
        }
        return false
    }

    /**
     * Corrects the translation after any scale or drag, comparing view size with scaled page size,
     * and touches the matrix only when a correction is needed.
     */
    private fun fixTrans() {
        val values = MatrixUtils.getMatrixValuesArray(pdfMatrix)
        val transX = values[Matrix.MTRANS_X]
        val transY = values[Matrix.MTRANS_Y]
        val fixTransX = MatrixUtils.getFixTrans(
            transX,
            rect!!.width().toFloat(),
            origWidth * scale
        )
        val fixTransY = MatrixUtils.getFixTrans(
            transY,
            rect!!.height().toFloat(),
            origHeight * scale
        )
        if (fixTransX != 0f || fixTransY != 0f) {
            pdfMatrix.postTranslate(fixTransX, fixTransY)
        }
    }

    private fun updateScroll(distanceX: Float, distanceY: Float) {
        val dx = MatrixUtils.getFixDragTrans(distanceX, rect!!.width().toFloat(), origWidth * scale)
        val dy = MatrixUtils.getFixDragTrans(distanceY, rect!!.height().toFloat(), origHeight * scale)
        pdfMatrix.postTranslate(dx, dy)
        fixTrans()
    }

    /**
     * Clamps scale to [minScale, MAX_SCALE] and recomputes the factor applied, so the matrix scale
     * stays equal to scale. Example: scale 5, factor 1.5 gives 7.5, clamped to 6, applied factor
     * 6/5 = 1.2.
     */
    private fun updateScale(scaleFactor: Float, focusX: Float, focusY: Float) {
        val origScale = scale
        var updatedScaleFactor = scaleFactor
        scale *= scaleFactor
        if (scale > MAX_SCALE) {
            scale = MAX_SCALE.toFloat()
            updatedScaleFactor = MAX_SCALE / origScale
        } else if (scale < minScale) {
            scale = minScale
            updatedScaleFactor = scale / origScale
        }
        // If either dimension is smaller than the view, the page is scaled about the view centre
        // instead of the finger focus.
        if (origWidth * scale <= rect!!.width() || origHeight * scale <= rect!!.height()) {
            // Page does not fill the view: scale around the view centre
            pdfMatrix.postScale(updatedScaleFactor, updatedScaleFactor, (rect!!.width() / 2).toFloat(), (rect!!.height() / 2).toFloat())
        } else {
            pdfMatrix.postScale(updatedScaleFactor, updatedScaleFactor, focusX, focusY)
        }
        fixTrans()
    }

    private fun isLastPage(index: Int, pageCount: Int): Boolean {
        // Index equal to pageCount is one past the last page, which showPage treats as swiping
        // beyond the end.
        return index == pageCount
    }

    /**
     * When unsupported, nothing is loaded and open shows no page.
     */
    private fun openRenderer(pdfFile: File): Boolean {
        return if (pdfRenderer.isSupported()) {
            val pdfPath: String = pdfFile.path
            pdfRenderer.loadFile(pdfPath)
            true
        } else {
            false
        }
    }

    /**
     * currentPage has already changed; the slide runs on the old bitmap and the new page is drawn
     * when it ends. fillAfter false returns the view to its place afterwards.
     */
    private fun animatePage(rightToLeft: Boolean) {
        val moveFactor = rect!!.width().toFloat() * (if (rightToLeft) -1 else 1)
        val translate = TranslateAnimation(0f, moveFactor, 0f, 0f)
        translate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                renderCurrentPage()
            }
        })
        translate.fillAfter = false
        translate.duration = PAGE_ANIMATION_TIME_MS
        animationCallback(translate)
    }

    private fun renderCurrentPage() {
        val bitmap = pdfRenderer.renderPageToBitmap(pdfMatrix, rect!!, currentPage!!, minScale)
        // A null bitmap is skipped, but the listener is still told the page was drawn, with size
        // scaled.
        bitmap?.let(bitmapCallback)
        if (listener != null) {
            listener!!.onPageDrawn(currentPage!!, scale * pdfRenderer.pageWidth(), scale * pdfRenderer.pageHeight())
        }
    }

    private fun initializeDimensions() {
        if (!isInitialized) {
            origWidth = pdfRenderer.pageWidth()
            origHeight = pdfRenderer.pageHeight()
            flingMinDistance = rect!!.width() / 3
            // Fit scale is the smaller ratio: view 1080x1920, page 612x792 gives min(1.765, 2.424)
            // = 1.765.
            scale = min(rect!!.width() / origWidth, rect!!.height() / origHeight)
            minScale = scale
            pdfMatrix = Matrix()
            pdfMatrix.setScale(scale, scale)
            formFillingComponent?.onScale(scale)
            formFillingComponent?.onScroll(currentXOffset, currentYOffset)
            isInitialized = true
        }
    }

    private fun clearCurrentPage(index: Int) {
        // Only a different index clears the page; reshowing the same index keeps its form
        // component and skips onPageOpened.
        if (currentPage != null && currentPage != index) {
            currentPage = null
        }
    }

    private fun selectPage(index: Int) {
        if (currentPage == null) {
            pdfRenderer.selectPage(index)
            currentPage = index

            // A fresh component per page gets no scale or offsets here; callers send those
            // afterwards.
            formFillingComponent = PdfFormFillingComponent(
                canEditFields = isEditable,
                formFieldsProvider = formFieldsProvider,
                formEditionCallback = formEditionCallback,
                formViewCallback = formViewCallback,
            )

            if (listener != null) {
                listener!!.onPageOpened(index)
            }
        }
    }

    private fun renderPage(animationEnabled: Boolean, index: Int) {
        // Skips drawing until layout has given a rect, which is why onLayout reshows the page.
        if (rect != null && currentPage != null) {
            if (prevPage != IPdfView.PDF_PAGE_INDEX_INVALID) {
                if (animationEnabled) {
                    val rightToLeft = index > prevPage
                    animatePage(rightToLeft)
                } else {
                    renderCurrentPage()
                }
            } else {
                prevPage = currentPage!!
                renderCurrentPage()
            }
        }
    }

    private fun removeFormFields() {
        formViewCallback(null)
        formFillingComponent?.onFormRemoved()
    }

    //Public methods

    fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (changed) {
            // Both values are read before the rect and initialization change below.
            val firstTime = rect == null
            val onLayoutCalledBeforeInitialize = !isInitialized

            if (rect == null || left != rect!!.left || top != rect!!.top || right != rect!!.right || bottom != rect!!.bottom) {
                rect = Rect(left, top, right, bottom)
                initializeDimensions()
            }

            if (currentPage != null && onLayoutCalledBeforeInitialize) {
                // Animation is requested only on the first layout, where prevPage is still
                // invalid, so the page is drawn without sliding.
                showPage(currentPage!!, firstTime)
            }
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        // Only marks state stale; the work happens in the next onLayout that changes the rect.
        isInitialized = false
    }

    fun onDetachedFromWindow() {
        debounce.remove()
        formFillingComponent?.onFormRemoved()
        // Cleared so a later showPage selects the page again and recreates the form component.
        currentPage = null
    }

    fun setListener(listener: IPdfViewListener?) {
        this.listener = listener
    }

    @Throws(IOException::class)
    fun open(pdfFile: File, initialPage: Int, editable: Boolean) {
        // Applies only to form components created after this call.
        isEditable = editable
        // Reset so the initial page is selected even if it equals the previous index.
        currentPage = null

        if (openRenderer(pdfFile)) {
            showPage(initialPage)
        }
    }

    fun showPage(index: Int, animationEnabled: Boolean = true) {
        val pageCount = pageCount
        if (checkPageInRange(pageCount, index)) {
            clearCurrentPage(index)
            selectPage(index)
            renderPage(animationEnabled, index)
        } else if (isLastPage(index, pageCount)) {
            listener?.onSwipeToLeftAtLastPage()
        }
    }

    val pageCount: Int
        get() = pdfRenderer.pageCount()

    val zoom: Float
        get() = when {
            // Before initialization minScale is 0 and raw scale is returned. Example: scale 3.53
            // with minScale 1.765 reports 2.
            minScale > 0f -> scale / minScale
            else -> scale
        }

    private fun checkPageInRange(pageCount: Int, index: Int): Boolean {
        return index < pageCount && index >= 0
    }

    val currentXOffset: Float
        get() {
            val values = MatrixUtils.getMatrixValuesArray(pdfMatrix)
            // When the scaled page is narrower than the view it is centred: width 1080, scale 1,
            // page 612 leaves 468, offset 234.
            val spaceX = rect!!.width() - values[Matrix.MSCALE_X].toDouble() * origWidth
            return if (spaceX > 0) {
                (spaceX / 2).toFloat()
            } else values[Matrix.MTRANS_X]
        }

    val currentYOffset: Float
        get() {
            val values = MatrixUtils.getMatrixValuesArray(pdfMatrix)
            // Unlike X, no centring adjustment is made vertically.
            return values[Matrix.MTRANS_Y]
        }
}

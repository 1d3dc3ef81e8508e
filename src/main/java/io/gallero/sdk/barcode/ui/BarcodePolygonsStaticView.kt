/*
 * Draws barcode outlines over a camera preview and, optionally, one custom view per barcode.
 * frameHandler records the size, orientation and finder rectangle of each preview frame.
 * barcodesResultHandler then turns each result's points into ratios of that frame, hands them to a
 * PolygonViewHelper and posts the new element list to the view's thread. refreshBarcodes reuses a
 * pool of item views, resolves each element's style, paints, path and acceptance, and requests a
 * redraw; onDraw then paints declined or accepted outlines. Results that arrive while the stored
 * frame width or height is zero are ignored.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.barcode.BarcodeCounterFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.util.view.PolygonViewHelper

@Suppress("MemberVisibilityCanBePrivate")
class BarcodePolygonsStaticView : FrameLayout, BasePolygonView {

    /**
     * Default look used when no XML attributes are given; readStyleAttributes replaces it, and
     * barcodeAppearanceDelegate receives it as the starting style for each barcode. With these
     * values the white fill (alpha 255) is drawn at alpha 51 by applyFillPaint.
     */
    private var polygonStyle = BarcodePolygonStyle(
        drawPolygon = true,
        useFill = true,
        useFillDeclined = true,
        cornerRadius = 0f,
        strokeWidth = 2f,
        strokeColor = Color.WHITE,
        strokeDeclinedColor = Color.BLACK,
        fillColor = Color.WHITE,
        fillDeclinedColor = Color.BLACK,
        shouldDrawShadows = true
    )

    /**
     * Elements of the latest result. The posted block in barcodesResultHandler replaces the whole
     * list on the view's thread, and onDraw reads it.
     */
    private var barcodeElements: List<BarcodePolygonElement> = emptyList()

    /**
     * Pool of item views kept across results. Views are detached on each refresh but stay in this
     * list, so the element at index i reuses the view at index i.
     */
    private var barcodeViews = arrayListOf<View?>()

    /**
     * Receives the frame rotation, this view's size and each barcode's normalized points along
     * with that element's pointArray.
     */
    private var polygonViewHelper = PolygonViewHelper()

    /**
     * Finder area reported by the last frame, or an empty Rect when the frame has none, which
     * makes both offsets zero.
     */
    private var finderRect = Rect()

    /**
     * Copied from the last preview frame. A zero width or height makes barcodesResultHandler skip
     * results, which also avoids dividing by zero.
     */
    private var frameOrientation: Int = 0
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0

    /**
     * Configurable delegate for declining/accepting barcodes
     */
    var barcodeAcceptanceDelegate: BarcodeAcceptanceDelegate? = null

    /**
     * Configurable barcode item view factory
     */
    var barcodeItemViewFactory: BarcodeItemViewFactory? = object : BarcodeItemViewFactory {
        // The default factory makes no view, so by default no item views are added and only
        // polygons are drawn.
        override fun createView(): View? = null
    }

    /**
     * Configurable barcode item view binder
     */
    var barcodeItemViewBinder: BarcodeItemViewBinder? = object : BarcodeItemViewBinder {
        // This no-op default still matters: acceptance is computed in refreshBarcodes only while a
        // binder is set. Setting the binder to null leaves accepted false for every element.
        override fun bindView(view: View, barcodeItem: BarcodeItem, isBarcodeAccepted: Boolean) {
            //no-op
        }
    }

    /**
     * positionView has already centred the view before it calls this handler, so a replacement can
     * move the view using the vertex list and bounds. Example: bounds from x 100 to 300 give
     * centerX 200; a view 80 wide gets x 160.
     */
    var barcodeItemViewPositionHandler: BarcodeItemViewPositionHandler? = object : BarcodeItemViewPositionHandler {
        override fun adjustPosition(view: View, path: List<PointF>, bounds: RectF) {
            // Centers the view on the bounds of the polygon path.
            view.x = bounds.centerX() - view.measuredWidth / 2
            view.y = bounds.centerY() - view.measuredHeight / 2
        }
    }

    /**
     * Dynamically configurable delegate that allows defining BarcodePolygonStyles for different kinds of barcode items.
     */
    var barcodeAppearanceDelegate: BarcodeAppearanceDelegate? = null

    /**
     * The frame handler to be used in the camera scanner
     */
    val frameHandler: FrameHandler = object : FrameHandler() {

        // Stores the geometry of each preview frame for the next barcode result to use.
        override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
            frameWidth = previewFrame.width
            frameHeight = previewFrame.height
            frameOrientation = previewFrame.frameOrientation
            finderRect = previewFrame.finderRect ?: Rect()
            return false
        }

    }

    /**
     * The barcode result handler to be used in the camera scanner
     */
    val barcodesResultHandler: BarcodeCounterFrameHandler.ResultHandler = BarcodeCounterFrameHandler.ResultHandler { result ->

        if (frameWidth != 0 && frameHeight != 0) {

            // handle result of barcode count only if gallero sdk result is a success:
            if (result is FrameHandlerResult.Success<*>) {
                // The helper gets the orientation of the frame these points came from before any
                // polygonToPoints call below.
                polygonViewHelper.setRotation(frameOrientation)
                // A null value yields an empty element list, which removes all polygons on the
                // next refresh.
                val barcodeScanningResult = result.value as BarcodeScanningResult?
                val newElements = barcodeScanningResult?.barcodeItems?.let { barcodeItems ->
                    buildList(barcodeItems.size) {
                        barcodeItems.forEach { barcodeItem ->
                            val barcodeElement = BarcodePolygonElement(
                                barcodeItem,
                                polygonStyle
                            )
                            // Each result point is shifted by the finder's origin and divided by
                            // the frame size, giving a ratio of the frame; for a non-zero
                            // orientation the finder's left and top swap roles. Example: a
                            // 1280x720 frame, orientation 0, finder left 0 and top 160, and point
                            // (640, 200) give (0.5, 0.5).
                            val pointsF = buildList(barcodeItem.resultPoints.size) {
                                barcodeItem.resultPoints.forEach { point ->
                                    val topOffset = if (frameOrientation == 0) finderRect.top else finderRect.left
                                    val leftOffset = if (frameOrientation == 0) finderRect.left else finderRect.top
                                    val rx = (point.x + leftOffset) / frameWidth
                                    val ry = (point.y + topOffset) / frameHeight
                                    val rP = PointF(rx, ry)
                                    add(rP)
                                }
                            }
                            barcodeElement.pointsF = pointsF
                            // The normalized points go to the helper together with the element's
                            // pointArray, which buildPolygonPath later reads as x,y pairs.
                            polygonViewHelper.polygonToPoints(pointsF, barcodeElement.pointArray)
                            add(barcodeElement)
                        }
                    }
                } ?: emptyList()
                // The list is swapped and the children rebuilt inside post. That way addView,
                // removeView and the fields onDraw reads change on the view's own thread.
                post {
                    barcodeElements = newElements
                    refreshBarcodes()
                }
            }
        }
        // Returns false whether or not the result was used.
        false
    }

    constructor(context: Context) : super(context) {
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        // ViewGroup subclasses skip onDraw unless this flag is cleared; without this call no
        // polygon would be painted.
        setWillNotDraw(false)

        attrs?.let {
            readStyleAttributes(context, it)
        }
    }

    /**
     * XML attributes replace the whole default style. A fill colour left transparent turns that
     * fill off. Defaults here differ from the field defaults, for example a green declined stroke
     * and no fill. The TypedArray is recycled in finally even if a read throws.
     */
    private fun readStyleAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarcodePolygonsStaticView)
        try {
            val strokeColor =
                typedArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonStrokeColor, Color.WHITE)

            val fillColor =
                typedArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonFillColor, Color.TRANSPARENT)

            val radius = typedArray.getDimension(
                R.styleable.BarcodePolygonsStaticView_polygonRoundedCornersRadius, resources.getDimension(
                    io.gallero.sdk.base.R.dimen.polygon_stroke_radius
                )
            )

            val useFill = fillColor != Color.TRANSPARENT

            val strokeDeclinedColor =
                typedArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonStrokeDeclinedColor, Color.GREEN)

            val fillDeclinedColor =
                typedArray.getColor(R.styleable.BarcodePolygonsStaticView_polygonFillDeclinedColor, Color.TRANSPARENT)

            val useFillDeclined = fillDeclinedColor != Color.TRANSPARENT

            val strokeWidth = typedArray.getDimension(
                R.styleable.BarcodePolygonsStaticView_polygonStrokeWidth,
                resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width)
            )

            val shouldDrawShadows =
                typedArray.getBoolean(R.styleable.BarcodePolygonsStaticView_drawShadow, false)

            this.polygonStyle = BarcodePolygonStyle(
                true,
                useFill,
                useFillDeclined,
                radius,
                strokeWidth,
                strokeColor,
                strokeDeclinedColor,
                fillColor,
                fillDeclinedColor,
                shouldDrawShadows
            )
        } finally {
            typedArray.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keeps the helper's layout matched to this view's current size, starting at the origin.
        polygonViewHelper.setLayout(0, 0, w, h)
    }

    /**
     * Rebuilds everything for the current barcodeElements: detaches old item views, grows the
     * pool, attaches one view per element by index, then sets up style, paints, path and
     * acceptance per element. It changes children, so it must run on the view's thread.
     */
    private fun refreshBarcodes() {
        barcodeViews.forEach {
            if (it != null && indexOfChild(it) != -1) {
                removeView(it)
            }
        }

        // The pool only grows. The loop 0..it is inclusive, so a shortfall of 2 creates up to 3
        // views. A factory returning null adds nothing, and elements past the end of the pool get
        // no view.
        if (barcodeViews.size < barcodeElements.size) {
            (barcodeElements.size - barcodeViews.size).let {
                if (it >= 0) {
                    for (i in 0..it) {
                        createBarcodeView()?.let { view ->
                            barcodeViews.add(view)
                        }
                    }
                }
            }
        }

        // Element i takes pool view i. Elements without one keep view null and are skipped by
        // binding and positioning.
        barcodeElements.forEachIndexed { index, barcodePolygonElement ->
            barcodeViews.getOrNull(index)?.let {
                addView(
                    it,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                )
                barcodePolygonElement.view = it
            }
        }

        // The appearance delegate can swap the style per barcode, starting from the default. With
        // no delegate, every element shares polygonStyle.
        barcodeElements.forEachIndexed { index, barcodePolygonElement ->
            barcodePolygonElement.style = barcodeAppearanceDelegate?.getPolygonStyle(
                polygonStyle,
                barcodePolygonElement.barcodeItem
            ) ?: polygonStyle
            if (barcodePolygonElement.style.drawPolygon) {
                applyStrokePaint(
                    barcodePolygonElement.strokePaint,
                    barcodePolygonElement.style
                )
                applyDeclinedStrokePaint(barcodePolygonElement.strokeDeclinedPaint, barcodePolygonElement.style)
                applyFillPaint(barcodePolygonElement.fillPaint, barcodePolygonElement.style)
                applyDeclinedFillPaint(barcodePolygonElement.fillDeclinedPaint, barcodePolygonElement.style)
                // Shadows go on the stroke paints only, and only where the matching fill is off.
                applyShadowLayer(
                    barcodePolygonElement.style.shouldDrawShadows,
                    barcodePolygonElement.strokePaint,
                    barcodePolygonElement.style.useFill
                )
                applyShadowLayer(
                    barcodePolygonElement.style.shouldDrawShadows,
                    barcodePolygonElement.strokeDeclinedPaint,
                    barcodePolygonElement.style.useFillDeclined
                )
            }
            buildPolygonPath(barcodePolygonElement)
            // Without barcodeAcceptanceDelegate the check below is false, so every barcode is
            // drawn with the declined paints.
            barcodeItemViewBinder?.let {
                val accepted =
                    barcodeAcceptanceDelegate?.shouldAccept(barcodeElements[index].barcodeItem) == true
                barcodePolygonElement.accepted = accepted
                barcodePolygonElement.view?.let { view ->
                    it.bindView(
                        view,
                        barcodePolygonElement.barcodeItem,
                        accepted
                    )
                }
            }
        }
        // While the view is not visible no redraw is requested, but the new elements and paints
        // are still stored.
        if (visibility == View.VISIBLE) {
            postInvalidate()
        }
    }

    /**
     * Empties the element list and detaches the item views, keeping them in the pool for reuse by
     * the next refresh.
     */
    fun clearBarcodes() {
        barcodeElements = emptyList()

        barcodeViews.forEach {
            if (it != null && indexOfChild(it) != -1) {
                removeView(it)
            }
        }

        postInvalidate()
    }

    /**
     * Fill is drawn before stroke so the outline stays on top. Elements whose style has
     * drawPolygon false draw nothing here but can still have item views.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        barcodeElements.forEach { element ->
            val path = element.path
            if (element.style.drawPolygon) {
                when {
                    !element.accepted -> {
                        if (element.style.useFillDeclined) canvas.drawPath(path, element.fillDeclinedPaint)
                        canvas.drawPath(path, element.strokeDeclinedPaint)
                    }
                    else -> {
                        if (element.style.useFill) canvas.drawPath(path, element.fillPaint)
                        canvas.drawPath(path, element.strokePaint)
                    }

                }
            }
        }
    }

    private fun applyStrokePaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.color = polygonStyle.strokeColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = polygonStyle.strokeWidth
        paint.isAntiAlias = true
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.strokeCap = Paint.Cap.SQUARE
    }

    private fun applyDeclinedStrokePaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        paint.color = polygonStyle.strokeDeclinedColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = polygonStyle.strokeWidth
        paint.isAntiAlias = true
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.strokeCap = Paint.Cap.SQUARE
    }

    /**
     * Both fill paints keep the colour's RGB and scale its alpha by declinedFillAlphaFactor.
     * Example: alpha 255 becomes (255 * 0.2).toInt() = 51.
     */
    private fun applyFillPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        val origFillColor = polygonStyle.fillColor
        val alphaRatio = declinedFillAlphaFactor
        val opacity = (Color.alpha(origFillColor) * alphaRatio).toInt()
        val fillColor = Color.argb(opacity, Color.red(origFillColor), Color.green(origFillColor), Color.blue(origFillColor))

        paint.color = fillColor
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }

    private fun applyDeclinedFillPaint(paint: Paint, polygonStyle: BarcodePolygonStyle) {
        val origFillColor = polygonStyle.fillDeclinedColor
        val alphaRatio = declinedFillAlphaFactor
        val opacity = (Color.alpha(origFillColor) * alphaRatio).toInt()
        val fillColor = Color.argb(opacity, Color.red(origFillColor), Color.green(origFillColor), Color.blue(origFillColor))

        paint.color = fillColor
        paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
        paint.style = Paint.Style.FILL
    }

    /**
     * When shadows are on and the fill is off, adds a black blur of radius 35 with no offset
     * around the stroke; otherwise the paint's shadow layer is cleared.
     */
    private fun applyShadowLayer(drawShadows: Boolean, paint: Paint, shouldBeVisible: Boolean) {
        if (!shouldBeVisible && drawShadows)
            paint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
        else
            paint.clearShadowLayer()
    }

    /**
     * Needs at least one x,y pair in pointArray. The path starts at the first pair, draws a line
     * to each following pair, then closes. pointsF, built from the pairs after the first, and the
     * path's bounds go to positionView. That call is posted on the item view so it reads
     * measuredWidth and measuredHeight later, not right after addView, when they can still be
     * zero.
     */
    private fun buildPolygonPath(element: BarcodePolygonElement) {
        val path = element.path
        val pointArray = element.pointArray

        path.rewind()
        path.moveTo(pointArray[0], pointArray[1])
        val pointsF = arrayListOf<PointF>()
        var i = 2
        while (i < pointArray.count()) {
            val newPointF = PointF(pointArray[i++], pointArray[i++])
            pointsF.add(newPointF)
            path.lineTo(pointArray[i - 2], pointArray[i - 1])
        }
        pointsF += PointF(pointArray[pointArray.count() - 2], pointArray[pointArray.count() - 1])
        path.close()
        val pathBounds = RectF().apply {
            path.computeBounds(this, true)
        }
        element.view?.let {
            it.post {
                positionView(it, pathBounds, this, pointsF)
            }
        }
    }

    /**
     * Returns null when no factory is set or the factory makes no view.
     */
    fun createBarcodeView(): View? = barcodeItemViewFactory?.createView()

    /**
     * Delegate used to decline specific barcode items.
     */
    interface BarcodeAcceptanceDelegate {

        // True draws with the normal paints, false with the declined paints. It is called once per
        // barcode on every refresh while a binder is set.
        fun shouldAccept(barcodeItem: BarcodeItem): Boolean

    }

    /**
     * Allows defining a dynamic mapping between a specific barcode item and a polygon style.
     */
    interface BarcodeAppearanceDelegate {

        /**
         * Receives the current default style and returns the one to use for that barcode;
         * returning a style with drawPolygon false hides its outline.
         */
        fun getPolygonStyle(
            defaultStyle: BarcodePolygonStyle,
            barcodeItem: BarcodeItem
        ): BarcodePolygonStyle

    }

    /**
     * Used to create a view bound to a barcode item.
     */
    interface BarcodeItemViewFactory {

        /**
         * Null means no item view. It is called only when the pool is smaller than the element
         * count.
         */
        fun createView(): View?

    }

    /**
     * Used to bind the view created by the factory to a specific barcode item.
     */
    interface BarcodeItemViewBinder {

        /**
         * Called on every refresh for each element that has a view, after its style and path are
         * set.
         */
        fun bindView(view: View, barcodeItem: BarcodeItem, isBarcodeAccepted: Boolean)

    }

    /**
     * Calculate the required position for the view bound to a barcode item, based on the given points and bounding
     * box.
     */
    interface BarcodeItemViewPositionHandler {

        /**
         * Runs after positionView has centred the view on bounds, so it may keep or override that
         * position.
         */
        fun adjustPosition(view: View, path: List<PointF>, bounds: RectF)

    }

    /**
     * drawPolygon is the only mutable field; every other value is fixed once the style is built.
     */
    data class BarcodePolygonStyle(
        var drawPolygon: Boolean,
        val useFill: Boolean,
        val useFillDeclined: Boolean,
        val cornerRadius: Float,
        val strokeWidth: Float,
        val strokeColor: Int,
        val strokeDeclinedColor: Int,
        val fillColor: Int,
        val fillDeclinedColor: Int,
        val shouldDrawShadows: Boolean
    )

    /**
     * Per-barcode drawing state, created anew for each result. Its paints are configured in
     * refreshBarcodes and read in onDraw.
     */
    private class BarcodePolygonElement(
        val barcodeItem: BarcodeItem,
        var style: BarcodePolygonStyle
    ) {
        var accepted: Boolean = false
        var view: View? = null
        var pointsF: List<PointF> = emptyList()
        var path: Path = Path()
        /**
         * Starts as the unit square's corners as x,y pairs; buildPolygonPath reads it in that
         * layout.
         */
        var pointArray = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        val fillPaint = Paint()
        val strokeDeclinedPaint = Paint()
        val fillDeclinedPaint = Paint()
        val strokePaint = Paint()
    }

    companion object {

        /**
         * Multiplier for fill alpha, used for both the accepted and the declined fill.
         */
        private const val declinedFillAlphaFactor: Double = 0.2

        /**
         * Centres the view on bounds, then lets barcodeItemViewPositionHandler adjust it. Example:
         * bounds centre x 200 and measured width 80 give x = 160. measuredWidth / 2 is integer
         * division, so a width of 81 also gives 160.
         */
        private fun positionView(
            view: View,
            bounds: RectF,
            barcodePolygonsStaticView: BarcodePolygonsStaticView,
            pointsF: List<PointF>
        ) {
            view.x = bounds.centerX() - view.measuredWidth / 2
            view.y = bounds.centerY() - view.measuredHeight / 2
            barcodePolygonsStaticView.barcodeItemViewPositionHandler?.adjustPosition(view, pointsF, bounds)
        }


    }

}

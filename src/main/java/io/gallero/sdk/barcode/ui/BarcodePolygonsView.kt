/*
 * Overlays camera preview with animated outlines and label views for detected barcodes.
 * frameHandler records each frame's size, orientation and finder rect, which barcodesResultHandler
 * needs (nothing happens while size is zero). On each successful result, trackBarcodes refreshes
 * expirationTimes so a barcode stays listed for RETAIN_BARCODE_TIMEOUT_MS after it was last seen,
 * and updateElements is posted to the UI thread to reuse or create a BarcodeElement per barcode,
 * style it and aim spring animations at its new corners. A ValueAnimator running while attached
 * rebuilds every element's path from the spring-driven points and invalidates, onDraw paints those
 * paths, and taps on an outline or label go to polygonValueClickListener.
 */
package io.gallero.sdk.barcode.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.R
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.util.view.PolygonViewHelper

import kotlinx.coroutines.launch

class BarcodePolygonsView : FrameLayout, BasePolygonView {

    /**
     * Elements drawn by onDraw and hit-tested by touches; replaced as a whole at the end of
     * updateElements.
     */
    private var elements: List<BarcodeElement> = emptyList()
    /**
     * Pool of label views, matched to elements by list position, so a barcode's label view can
     * change between updates; views are detached and re-added each update rather than recreated.
     */
    private val itemViews = mutableListOf<View?>()

    // Detected barcodes mapped to the time until which they are still shown
    private var expirationTimes: MutableMap<BarcodeItem, Long> = sortedMapOf<BarcodeItem, Long>(BarcodeItemComparator)

    /**
     * Positional defaults: polygons on, both fills on, corner radius 0, stroke width 2, white
     * stroke and fill, black highlighted stroke and fill, shadows on. readStyleAttributes replaces
     * it when XML attributes are given.
     */
    private var polygonStyle = BarcodePolygonStyle(
        true, true, true, 0f, 2f, Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK, true
    )
    /**
     * Defaults: white text, black highlighted text, black container, white highlighted container,
     * label showing code and type.
     */
    private var textStyle = BarcodeTextViewStyle(
        Color.WHITE, Color.BLACK, Color.BLACK, Color.WHITE, BarcodeOverlayTextFormat.CODE_AND_TYPE
    )

    /**
     * Holds no state of its own; reads and writes frameHandler's flag.
     */
    var processingEnabled: Boolean
        get() = frameHandler.isEnabled
        set(value) {
            frameHandler.isEnabled = value
        }

    /**
     * Receives taps on an outline (onTouchEvent) and clicks on a label view (createItemView).
     */
    var polygonValueClickListener: PolygonValueClickListener? = null
    /**
     * Asked again for every element on each update; with no delegate nothing is highlighted.
     */
    var barcodeHighlightDelegate: BarcodeHighlightDelegate? = null
    /**
     * Given the rotation from frame orientation and the view's size from onSizeChanged; converts
     * an element's normalized corners into the points arrays.
     */
    private var polygonHelper = PolygonViewHelper()
    /**
     * Frame geometry written by frameHandler and read by the result handler and toViewPoints; an
     * absent finder rect is stored as an empty Rect, so its offsets become 0.
     */
    private var finderRect: Rect = Rect()
    private var frameWidth = 0
    private var frameHeight = 0
    private var frameOrientation: Int = 0
    /**
     * Default delegate returns the view-wide defaults unchanged for every barcode.
     */
    var barcodeAppearanceDelegate: BarcodeAppearanceDelegate = object : BarcodeAppearanceDelegate {
        override fun getPolygonStyle(defaultStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem) = defaultStyle
        override fun getTextViewStyle(defaultStyle: BarcodeTextViewStyle, barcodeItem: BarcodeItem) = defaultStyle
    }
    /**
     * Default factory builds a Button with a width cap, end ellipsis and a trailing arrow icon;
     * colors come from textStyle at creation time, and bindViewLocal later resets text color and
     * tint per element.
     */
    var barcodeItemViewFactory: BarcodeItemViewFactory? = object : BarcodeItemViewFactory {
        override fun createView(): View {
            return Button(context).apply {
                maxWidth = resources.getDimension(R.dimen.barcode_polygon_text_max_width).toInt()
                ellipsize = TextUtils.TruncateAt.END
                backgroundTintList = ColorStateList.valueOf(
                    textStyle.textContainerColor
                )
                val icon =
                    AppCompatResources.getDrawable(this.context, R.drawable.gallero_arrow_forward_widget)
                icon?.setTint(textStyle.textColor)
                setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    icon,
                    null
                )
                setTextColor(textStyle.textColor)
            }
        }
    }

    /**
     * Default binder overrides bindViewLocal directly, so its empty bindView is never reached
     * through it.
     */
    var barcodeItemViewBinder: BarcodeItemViewBinder? = object : BarcodeItemViewBinder {
        // A format named A_B with text 123 gives "A B", a newline, then "123".
        private fun formatBarcodeLabel(barcodeItem: BarcodeItem) =
            barcodeItem.barcodeFormat.name.replace("_", " ") + "\n" + barcodeItem.textWithExtension

        override fun bindView(view: View, barcodeItem: BarcodeItem, shouldHighlight: Boolean) {
        }

        override fun bindViewLocal(barcodeElement: BarcodeElement) {
            val view = barcodeElement.view
            val style = barcodeElement.textStyle
            // Only TextViews (Button included) are styled; any other view from a custom factory is
            // left as created.
            if (view != null && style != null && view is TextView) {
                // NONE hides the label and blanks its text; the other formats show it.
                view.visibility = when (style.textFormat) {
                    BarcodeOverlayTextFormat.NONE -> GONE
                    else -> VISIBLE
                }
                // CODE shows only the value on one line; CODE_AND_TYPE needs two lines for type
                // and value.
                view.maxLines = when (style.textFormat) {
                    BarcodeOverlayTextFormat.CODE -> 1
                    else -> 2
                }
                view.text = when (style.textFormat) {
                    BarcodeOverlayTextFormat.NONE -> ""
                    BarcodeOverlayTextFormat.CODE -> barcodeElement.barcodeItem.textWithExtension
                    BarcodeOverlayTextFormat.CODE_AND_TYPE -> formatBarcodeLabel(barcodeElement.barcodeItem)
                }
                view.setTextColor(
                    if (barcodeElement.shouldHighlight) style.textHighlightedColor else style.textColor
                )
                view.backgroundTintList = ColorStateList.valueOf(
                    if (barcodeElement.shouldHighlight) style.textContainerHighlightedColor else style.textContainerColor
                )
            }

        }
    }

    /**
     * Default placement centers the label horizontally under the outline's bounding box, replacing
     * the centered position set just before in updatePolygonPath.
     */
    var barcodeItemPositionHandler: BarcodeItemViewPositionHandler? = object : BarcodeItemViewPositionHandler {
        override fun adjustPosition(view: View, path: List<PointF>, bounds: RectF) {
            view.x = bounds.centerX() - view.width / 2
            view.y = bounds.bottom
        }
    }

    /**
     * Only records frame geometry for later mapping of result points; it does not read pixel data.
     */
    val frameHandler = object : FrameHandler() {
        override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {

            frameWidth = previewFrame.width
            frameHeight = previewFrame.height
            frameOrientation = previewFrame.frameOrientation
            finderRect = previewFrame.finderRect ?: Rect()

            return false
        }
    }


    /**
     * Kept so onDetachedFromWindow can stop the redraw ticker.
     */
    private var animator: ValueAnimator? = null

    /**
     * Results are ignored until a frame has supplied a non-zero size, and non-success results
     * change nothing, so tracked barcodes do not expire while only failures arrive.
     */
    val barcodesResultHandler = BarcodeDetectorFrameHandler.ResultHandler { result ->
        if (frameWidth != 0 && frameHeight != 0) {

            if (result is FrameHandlerResult.Success<BarcodeScanningResult?>) {
                val polygonItems = result.value?.barcodeItems.orEmpty()
                polygonHelper.setRotation(frameOrientation)
                trackBarcodes(polygonItems)

                // Snapshot copy, so the posted UI update is not affected when the next result
                // mutates expirationTimes.
                val barcodeItems = expirationTimes.keys.toList()
                post { updateElements(frameOrientation, barcodeItems) }
            }

        }
        false
    }

    /**
     * Example: at now=1000 barcode A is seen and expires at 1700; a result at 1500 without A keeps
     * it; the first result at or after 1700 without A drops it. The first removal matters because
     * a sorted map's put on an existing key keeps the old key object, so removing matches first
     * lets the new item, with its fresh result points, become the key.
     */
    private fun trackBarcodes(barcodes: List<BarcodeItem>) {
        val now = System.currentTimeMillis()
        // Remove elements that were updated, these elements are safe
        expirationTimes.entries.removeAll { (timeoutItem, _) -> barcodes.any { isSameBarcode(timeoutItem, it) } }
        // Append/Replace new elements with timeouts
        barcodes.forEach { expirationTimes[it] = now + RETAIN_BARCODE_TIMEOUT_MS }
        // Remove timed out elements
        expirationTimes.entries.removeAll { (_, timeout) -> timeout <= now }
    }

    /**
     * Sameness uses text, not textWithExtension, so it can match items the comparator treats as
     * different keys.
     */
    private fun isSameBarcode(key: BarcodeItem, item: BarcodeItem): Boolean {
        return key.barcodeFormat == item.barcodeFormat && key.text == item.text
    }

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    /**
     * Clears drawn elements, tracked barcodes and all child views; pooled itemViews stay in the
     * list and are re-added on the next update.
     */
    fun resetPolygonState() {
        elements = emptyList()
        expirationTimes = mutableMapOf()
        removeAllViews()
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // FrameLayout skips onDraw by default; without this the outlines would never be painted.
        setWillNotDraw(false)

        if (attrs != null) {
            readStyleAttributes(context, attrs)
        }
    }

    /**
     * Reads colors, sizes and the shadow flag from XML; a transparent fill color turns that fill
     * off, and the typed array is recycled even if reading throws.
     */
    private fun readStyleAttributes(context: Context, attrs: AttributeSet) {
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.BarcodePolygonsView
        )

        try {

            val fillColor = styledAttributes.getColor(
                R.styleable.BarcodePolygonsView_polygonFillColor,
                Color.WHITE
            )
            // Example: polygonFillColor set to transparent gives useFill false, so onDraw draws
            // only the stroke and setShadowEnabled may add a shadow.
            val useFill = fillColor != Color.TRANSPARENT
            val strokeColor = styledAttributes.getColor(
                R.styleable.BarcodePolygonsView_polygonStrokeColor,
                Color.WHITE
            )
            val cornerRadius = styledAttributes.getDimension(
                R.styleable.BarcodePolygonsView_polygonRoundedCornersRadius,
                resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_radius)
            )
            val fillHighlightingColor = styledAttributes.getColor(
                R.styleable.BarcodePolygonsView_polygonFillHighlightedColor,
                Color.BLACK
            )
            val useFillHighlighted = fillHighlightingColor != Color.TRANSPARENT
            val strokeHighlightingColor = styledAttributes.getColor(
                R.styleable.BarcodePolygonsView_polygonStrokeHighlightedColor,
                Color.BLACK
            )
            val strokeWidth = styledAttributes.getDimension(
                R.styleable.BarcodePolygonsView_polygonStrokeWidth,
                resources.getDimension(io.gallero.sdk.base.R.dimen.polygon_stroke_width)
            )

            val textColor = styledAttributes.getColor(
                R.styleable.BarcodePolygonsView_textColor, Color.WHITE
            )
            val textHighlightingColor = styledAttributes.getColor(
                R.styleable.BarcodePolygonsView_textHighlightedColor, Color.BLACK
            )
            val textContainerColor = styledAttributes.getColor(
                R.styleable.BarcodePolygonsView_textContainerColor, Color.BLACK
            )
            val textContainerHighlightingColor = styledAttributes.getColor(
                R.styleable.BarcodePolygonsView_textContainerHighlightedColor, Color.WHITE
            )

            // Defaults to no shadow here, while the built-in style without attributes enables it.
            val drawShadow = styledAttributes.getBoolean(R.styleable.BarcodePolygonsView_drawShadow,false)

            polygonStyle = BarcodePolygonStyle(
                true, useFill, useFillHighlighted, cornerRadius,
                strokeWidth, strokeColor, strokeHighlightingColor,
                fillColor, fillHighlightingColor, drawShadow
            )
            // Text format is always CODE_AND_TYPE here; no attribute selects another format.
            textStyle = BarcodeTextViewStyle(
                textColor, textHighlightingColor, textContainerColor, textContainerHighlightingColor,
                BarcodeOverlayTextFormat.CODE_AND_TYPE
            )
        } finally {
            styledAttributes.recycle()
        }
    }

    /**
     * Elements are skipped until animateElement first sets shouldDrawPolygon; the fill is drawn
     * before the stroke so the stroke stays on top, and highlighted elements use their own paint
     * pair.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        elements.forEach { barcodeElement ->
            val polygonPath = barcodeElement.path
            if (!barcodeElement.polygonStyle.drawPolygon || !barcodeElement.shouldDrawPolygon) {
                return@forEach
            }
            if (barcodeElement.shouldHighlight) {
                if (barcodeElement.polygonStyle.useFillHighlighted) {
                    canvas.drawPath(polygonPath, barcodeElement.fillHighlightedPaint)
                }
                canvas.drawPath(polygonPath, barcodeElement.strokeHighlightedPaint)
            } else {
                if (barcodeElement.polygonStyle.useFill) {
                    canvas.drawPath(polygonPath, barcodeElement.fillPaint)
                }
                canvas.drawPath(polygonPath, barcodeElement.strokePaint)
            }
        }
    }

    /**
     * Runs on the UI thread via post. An element matching a barcode by format and text is reused,
     * keeping its springs, paints and current points; otherwise a new one starts with the current
     * default styles. Every element's normalized corners are recomputed from its item.
     */
    private fun updateElements(frameOrientation: Int, newBarcodes: List<BarcodeItem>?) {
        polygonHelper.setRotation(frameOrientation)
        val newElements = newBarcodes?.map {
            (elements.find { existingBarcode ->
                isSameBarcode(existingBarcode.barcodeItem, it)
            } ?: BarcodeElement(it, polygonStyle, textStyle)).apply {
                this.polygon = toViewPoints(it)
            }
        } ?: emptyList()

        // BarcodeElement overrides hashCode but not equals, so contains compares identity; reused
        // elements are the same instances and are therefore not counted as removed.
        val removed = elements.filter { !newElements.contains(it) }
        // Removed elements lose their view and have their springs cancelled; without a lifecycle
        // owner this coroutine is not launched.
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            removed.forEach { barcodeElement ->
                barcodeElement.apply {
                    view = null
                    animators.forEach {
                        it.cancel()
                    }
                }
            }
        }

        // All pooled views leave the layout here; only as many as there are new elements are
        // re-added below.
        itemViews.forEach { view ->
            if (view != null && indexOfChild(view) != -1) {
                removeView(view)
            }
        }


        // Two coroutines per element: one styles and binds the label view, the other configures
        // paints and starts the animation.
        newElements.forEachIndexed { index, barcodeElement ->
            //Styling
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {

                val style = barcodeAppearanceDelegate.getTextViewStyle(textStyle, barcodeElement.barcodeItem)
                if (style != null) {
                    barcodeElement.textStyle = style
                }
                // Element i takes the pooled view at index i, creating and appending one only when
                // the pool is that short.
                var view: View? = itemViews.getOrNull(index)


                if (view == null) {
                    view = createItemView()
                    itemViews += view
                }

                if (view != null) {
                    addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                    barcodeElement.view = view
                }
                barcodeItemViewBinder?.let {
                    barcodeElement.view?.let { view ->
                        barcodeElement.shouldHighlight = barcodeHighlightDelegate?.shouldHighlight(barcodeElement.barcodeItem)
                            ?: false
                        it.bindViewLocal(barcodeElement)
                    }
                }
            }
            //Polygon Paints
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                // Local style shadows the field; the delegate receives the view-wide default and
                // may return a per-barcode style.
                val polygonStyle =
                    barcodeAppearanceDelegate.getPolygonStyle(polygonStyle, barcodeElement.barcodeItem)
                if (polygonStyle != null) {
                    barcodeElement.polygonStyle = polygonStyle
                }
                // Paints are configured only for elements that draw outlines, matching the check
                // in onDraw.
                if (barcodeElement.polygonStyle.drawPolygon) {
                    applyStrokeStyle(barcodeElement.strokePaint, barcodeElement.polygonStyle)
                    applyStrokeHighlightedStyle(barcodeElement.strokeHighlightedPaint, barcodeElement.polygonStyle)
                    applyFillStyle(barcodeElement.fillPaint, barcodeElement.polygonStyle)
                    applyFillHighlightedStyle(barcodeElement.fillHighlightedPaint, barcodeElement.polygonStyle)
                    setShadowEnabled(
                        barcodeElement.polygonStyle.shouldDrawShadows, barcodeElement.strokePaint,
                        barcodeElement.polygonStyle.useFill
                    )
                    setShadowEnabled(
                        barcodeElement.polygonStyle.shouldDrawShadows, barcodeElement.strokeHighlightedPaint,
                        barcodeElement.polygonStyle.useFillHighlighted
                    )
                }
                //Animation
                if (barcodeElement.animators.isEmpty()) {
                    // Springs are created once per element: one per float in animationPoints
                    // (eight for the initial four corners), each bound to the same index of
                    // points. A damping ratio below 1 allows a slight overshoot before settling.
                    barcodeElement.animators = barcodeElement.animationPoints.asSequence().mapIndexed { index, value ->
                        SpringAnimation(barcodeElement, CoordinateProperty(index), value).apply {
                            spring.stiffness = 300f
                            spring.dampingRatio = 0.9f
                        }
                    }.toList()
                }

                animateElement(barcodeElement)
            }
        }

        elements = newElements
    }

    /**
     * On an element's first call the target corners are written straight into points, so the
     * outline appears in place instead of springing from the initial unit square; later calls only
     * move the targets and let the springs carry points toward them.
     */
    private fun animateElement(barcodeElement: BarcodeElement) {
        if (!barcodeElement.shouldDrawPolygon) {
            polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.points)
        }
        barcodeElement.shouldDrawPolygon = true
        polygonHelper.polygonToPoints(barcodeElement.polygon, barcodeElement.animationPoints)

        barcodeElement.animators.forEachIndexed { index, springAnimation ->
            springAnimation.animateToFinalPosition(barcodeElement.animationPoints[index])
        }
    }

    /**
     * Treats each result point as relative to the finder rect's corner and normalizes by frame
     * size. Example: frame 1000x800, orientation 0, finder left 100 and top 50, point (200, 300)
     * gives (300/1000, 350/800) = (0.3, 0.4375). At 180 the finder rect is first mirrored about
     * the frame center, so finder (100,50,300,250) becomes left 700, top 550.
     */
    private fun toViewPoints(barcode: BarcodeItem): List<PointF> {
        return barcode.resultPoints.map { point ->
            val matrix = Matrix().apply {
                if (frameOrientation == 180) {
                    setScale(-1f, -1f, frameWidth / 2f, frameHeight / 2f)
                }
            }
            val finderRectF = RectF().also { matrix.mapRect(it, RectF(finderRect)) }

            // For orientations other than 0 and 180 the finder rect's top and left swap roles as x
            // and y offsets.
            val dx = (when (frameOrientation) {
                0, 180 -> finderRectF.left
                else -> finderRectF.top
            })
            val dy = (when (frameOrientation) {
                0, 180 -> finderRectF.top
                else -> finderRectF.left
            })
            val viewX = (point.x + dx) / frameWidth
            val viewY = (point.y + dy) / frameHeight
            PointF(viewX, viewY)
        }
    }

    /**
     * Gives polygonHelper the view's pixel size, which it uses to scale normalized corners.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        polygonHelper.setLayout(0, 0, w, h)

    }

    /**
     * Only ACTION_DOWN is handled: the first element whose path bounding box contains the touch
     * wins, even if the touch lies outside the polygon itself. Returning false on a miss means
     * later events of that gesture are not delivered here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y

            val hitBarcode =
                elements.firstOrNull { barcode ->
                    RectF().run {
                        barcode.path.computeBounds(this, true)
                        contains(x, y)
                    }
                }

            hitBarcode?.let {
                polygonValueClickListener?.onClick(it.barcodeItem)
                return true
            }
            return false
        }
        return super.onTouchEvent(event)
    }

    /**
     * Rebuilds the closed outline from flat x,y pairs in points and requires at least one pair.
     * Called on every ticker update, so the path follows the springs frame by frame.
     */
    private fun updatePolygonPath(barcodeElement: BarcodeElement) {
        val polygonPath = barcodeElement.path
        val pointsArray = barcodeElement.points
        polygonPath.rewind()

        polygonPath.moveTo(pointsArray[0], pointsArray[1])

        val vertices = mutableListOf<PointF>()

        for (i in 2 until pointsArray.size step 2) {
            vertices.add(PointF(pointsArray[i], pointsArray[i + 1]))

            polygonPath.lineTo(pointsArray[i], pointsArray[i + 1])
        }

        vertices.add(PointF(pointsArray[pointsArray.size - 2], pointsArray[pointsArray.size - 1]))

        polygonPath.close()
        val bounds = RectF().run {
            polygonPath.computeBounds(this, true)
            this
        }

        // The label is first centered on the outline's bounding box, then the position handler may
        // move it; the default handler places it below.
        barcodeElement.view?.apply {
            post {
                x = bounds.centerX() - measuredWidth / 2
                y = bounds.centerY() - measuredHeight / 2
                barcodeItemPositionHandler?.adjustPosition(this, vertices, bounds)
            }
        }
    }

    /**
     * The animator's integer value is never read; with a one-second duration repeating forever it
     * serves as a per-frame ticker. Each tick, while the view is visible, rebuilds every path and
     * requests a redraw.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        ValueAnimator.ofInt(display.refreshRate.toInt()).apply {
            duration = 1000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                if (visibility == View.VISIBLE) {
                    elements.forEach {
                        updatePolygonPath(it)
                    }
                    invalidate()
                }
            }
            animator = this
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the ticker; a new one is created each time the view is attached.
        animator?.cancel()
    }

    /**
     * Returns null when no factory is set. A click finds the element currently holding this view,
     * since pooled views move between elements.
     */
    private fun createItemView(): View? {
        return barcodeItemViewFactory?.createView()?.apply {
            setOnClickListener {
                elements.firstOrNull { element -> element.view == this }?.let { element ->
                    polygonValueClickListener?.onClick(element.barcodeItem)
                }
            }
        }
    }

    /**
     * Called once per element on each update; the returned style is stored on the element.
     */
    interface BarcodeAppearanceDelegate {
        fun getPolygonStyle(defaultStyle: BarcodePolygonStyle, barcodeItem: BarcodeItem): BarcodePolygonStyle

        fun getTextViewStyle(defaultStyle: BarcodeTextViewStyle, barcodeItem: BarcodeItem): BarcodeTextViewStyle
    }

    /**
     * Per-barcode drawing state. polygon holds normalized corners, animationPoints the spring
     * targets and points the current values read when building path, both as flat x,y pairs
     * starting as a unit square.
     */
    class BarcodeElement(
        val barcodeItem: BarcodeItem,
        var polygonStyle: BarcodePolygonStyle,
        var textStyle: BarcodeTextViewStyle
    ) {
        var shouldHighlight: Boolean = false
        /**
         * False until animateElement first runs; onDraw skips the element and animateElement jumps
         * points straight to the target while it is false.
         */
        var shouldDrawPolygon: Boolean = false
        var polygon: List<PointF> = emptyList()
        var path: Path = Path()
        var view: View? = null
        var points: FloatArray = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        var animationPoints: FloatArray = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)
        val fillPaint = Paint()
        val strokeHighlightedPaint = Paint()
        val fillHighlightedPaint = Paint()
        val strokePaint = Paint()
        var animators: List<SpringAnimation> = emptyList()

        override fun hashCode(): Int {
            return (barcodeItem.textWithExtension + "_" + barcodeItem.barcodeFormat.name).hashCode()
        }

        override fun toString(): String {
            return barcodeItem.textWithExtension + "_" + barcodeItem.barcodeFormat.name
        }
    }

    interface BarcodeHighlightDelegate {
        fun shouldHighlight(barcodeItem: BarcodeItem): Boolean
    }

    interface BarcodeItemViewBinder {
        fun bindView(view: View, barcodeItem: BarcodeItem, shouldHighlight: Boolean)

        /**
         * Default forwards to bindView only when the element has a view.
         */
        fun bindViewLocal(barcodeElement: BarcodeElement) {
            val view = barcodeElement.view
            if (view != null) {
                bindView(view, barcodeElement.barcodeItem, barcodeElement.shouldHighlight)
            }
        }
    }

    interface BarcodeItemViewFactory {
        fun createView(): View
    }

    interface BarcodeItemViewPositionHandler {
        /**
         * bounds is the outline's bounding box; the default handler uses only bounds.
         */
        fun adjustPosition(view: View, path: List<PointF>, bounds: RectF)
    }

    /**
     * drawPolygon is the only mutable field; the others are fixed once a style is built.
     */
    data class BarcodePolygonStyle(
        var drawPolygon: Boolean,
        val useFill: Boolean,
        val useFillHighlighted: Boolean,
        val cornerRadius: Float,
        val strokeWidth: Float,
        val strokeColor: Int,
        val strokeHighlightedColor: Int,
        val fillColor: Int,
        val fillHighlightedColor: Int,
        val shouldDrawShadows: Boolean
    )

    /**
     * textFormat picks what the default binder shows: nothing, the code alone, or type and code.
     */
    data class BarcodeTextViewStyle(
        val textColor: Int,
        val textHighlightedColor: Int,
        val textContainerColor: Int,
        val textContainerHighlightedColor: Int,
        val textFormat: BarcodeOverlayTextFormat
    )

    interface PolygonValueClickListener {
        fun onClick(barcodeItem: BarcodeItem)
    }

    // Animates a single coordinate of an element's points array
    private class CoordinateProperty(private val index: Int) : FloatPropertyCompat<BarcodeElement>("coordinate$index") {
        override fun getValue(barcodeElement: BarcodeElement): Float {
            return barcodeElement.points[index]
        }

        override fun setValue(barcodeElement: BarcodeElement, value: Float) {
            barcodeElement.points[index] = value
        }
    }

    companion object {
        /**
         * How long a barcode remains tracked after its last detection.
         */
        const val RETAIN_BARCODE_TIMEOUT_MS = 700L
        /**
         * Scales the fill color's alpha to one fifth.
         */
        private const val FILL_ALPHA_FACTOR = .20

        /**
         * Keeps the fill color's RGB but scales its alpha; for example opaque white with alpha 255
         * becomes alpha 51. Corners are rounded by the style's radius.
         */
        private fun applyFillStyle(paint: Paint, polygonStyle: BarcodePolygonStyle) {
            val color = polygonStyle.fillColor
            paint.color = Color.argb(
                (color.ushr(24) and 0xFF).times(FILL_ALPHA_FACTOR).toInt(),
                color.ushr(16) and 0xFF,
                color.ushr(8) and 0xFF,
                color and 0xFF
            )
            paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
            paint.style = Paint.Style.FILL
        }

        private fun applyFillHighlightedStyle(paint: Paint, polygonStyle: BarcodePolygonStyle) {
            val color = polygonStyle.fillHighlightedColor
            paint.color = Color.argb(
                (color.ushr(24) and 0xFF).times(FILL_ALPHA_FACTOR).toInt(),
                color.ushr(16) and 0xFF,
                color.ushr(8) and 0xFF,
                color and 0xFF
            )
            paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
            paint.style = Paint.Style.FILL
        }

        /**
         * Highlighted and plain strokes are configured the same way except for color:
         * anti-aliased, square caps, rounded corners.
         */
        private fun applyStrokeHighlightedStyle(paint: Paint, polygonStyle: BarcodePolygonStyle) {
            paint.color = polygonStyle.strokeHighlightedColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = polygonStyle.strokeWidth
            paint.isAntiAlias = true
            paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
            paint.strokeCap = Paint.Cap.SQUARE
        }

        private fun applyStrokeStyle(paint: Paint, polygonStyle: BarcodePolygonStyle) {
            paint.color = polygonStyle.strokeColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = polygonStyle.strokeWidth
            paint.isAntiAlias = true
            paint.pathEffect = CornerPathEffect(polygonStyle.cornerRadius)
            paint.strokeCap = Paint.Cap.SQUARE
        }

        /**
         * Adds a 35-pixel black shadow around the stroke only when shadows are on and that state
         * has no fill; otherwise it is cleared, so a reused paint loses a shadow set by an earlier
         * style.
         */
        private fun setShadowEnabled(shadowsActive: Boolean, strokePaint: Paint, useFill: Boolean) {
            if (!useFill && shadowsActive) {
                strokePaint.setShadowLayer(35f, 0f, 0f, Color.BLACK)
            } else {
                strokePaint.clearShadowLayer()
            }
        }

    }

}

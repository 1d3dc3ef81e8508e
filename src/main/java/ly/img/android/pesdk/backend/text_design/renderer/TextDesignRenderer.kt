package ly.img.android.pesdk.backend.text_design.renderer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

import androidx.annotation.ColorInt
import androidx.annotation.WorkerThread

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.random.PseudoRandom
import ly.img.android.pesdk.backend.text_design.layout.TextDesign
import ly.img.android.pesdk.backend.text_design.model.SizeValue
import ly.img.android.pesdk.backend.text_design.model.TextDesignLayoutData
import ly.img.android.pesdk.backend.text_design.model.row.masked.TextDesignRowMasked

/**
 * Renders a generated text design layout onto a [Canvas].
 */
class TextDesignRenderer constructor(private val stateHandler: StateHandler) {
    val paint: Paint by lazy { Paint() }
    val hasLayout: Boolean
        get() = layoutData != null
    private var layoutData: TextDesignLayoutData? = null
    private var seed: Long = 0

    /**
     * Create the layout result from the [TextDesign] and the given text
     *
     * @param layout The layout
     * @param text The Text for the Layout
     * @param seed The random seed for this [layout]
     */
    fun createLayout(layout: TextDesign, text: String, seed: Long) {
        this.seed = seed
        layout.bindStateHandler(stateHandler)
        layout.seed = seed
        layoutData = layout.generateLayoutData(text, REFERENCE_WIDTH)
    }

    /**
     * Render the current layout to the given [Canvas]
     *
     * @param canvas            The [Canvas] that should be filled
     * @param destinationWidth  The width of the [Canvas]
     * @param color             The text color that should be used
     * @param isInverted        Whether the text should be cut out of a filled area
     */
    @WorkerThread
    fun drawToCanvas(canvas: Canvas, destinationWidth: Float, @ColorInt color: Int, isInverted: Boolean) {
        // Rows are laid out at REFERENCE_WIDTH; this factor maps them onto the target width, e.g.
        // 500 gives 0.5.
        val normalizeScale = destinationWidth / REFERENCE_WIDTH
        val layoutSize = calculateAspect()
        val layoutData = layoutData ?: throw RuntimeException("generate layout first")
        val width = Math.round(destinationWidth).toFloat()
        // Height follows from the layout aspect, so a width of 1000 with aspect 2 gives 500.
        val height = Math.round(width / layoutSize).toFloat()

        val insets = MultiRect.obtain().apply {
            this.top = layoutData.relativeInsets.top
            this.left = layoutData.relativeInsets.left
            this.bottom = layoutData.relativeInsets.bottom
            this.right = layoutData.relativeInsets.right
        }.scaleSize(REFERENCE_WIDTH)

        val lineSpacing = layoutData.relativeLineSpacing * REFERENCE_WIDTH
        var posY = insets.top

        canvas.save()
        try {

            // The background is drawn before the canvas is scaled, so it takes the real target
            // size and relative insets.
            layoutData.background?.render(
                canvas, SizeValue(width, height),
                layoutData.relativeInsets, if (isInverted) Color.WHITE else color, PseudoRandom(seed)
            )

            canvas.scale(normalizeScale, normalizeScale)
            val transformationBuffer = Transformation.obtain()
            layoutData.rows.forEach {
                canvas.save()

                // One Transformation is reused for every row, so it must be reset before each
                // row's translate and skew.
                transformationBuffer.reset()
                transformationBuffer.postTranslate(insets.left, posY)
                transformationBuffer.postSkew(0f, it.shearingAngle)
                canvas.concat(transformationBuffer)

                // Row attributes are overwritten on every draw, so the colour of the last call
                // remains on the rows. Inverted mode paints everything white as a mask for the
                // SRC_OUT pass.
                it.attributes.textColor = if (isInverted) Color.WHITE else color
                it.attributes.tintColor = if (isInverted) Color.WHITE else color
                if (it is TextDesignRowMasked) {
                    it.setBackgroundColor(if (isInverted) Color.WHITE else color)
                    it.usedInInvertedLayout = isInverted
                }
                it.willRender(canvas)
                it.render(canvas)
                it.didRender(canvas)

                canvas.restore()
                // Rows stack downward, each starting after the previous row's height plus the line
                // spacing, all in reference units.
                posY += it.size.height + lineSpacing
            }
            transformationBuffer.recycle()
        } finally {
            // The outer save is restored even if a row throws, so the caller's canvas state is
            // kept.
            canvas.restore()
        }

        if (isInverted) {
            // One pixel beyond each edge makes sure no border row stays uncovered. SRC_OUT keeps
            // the colour only where nothing was drawn, which cuts the white text out of the filled
            // area.
            val r = MultiRect.obtain(-1f, -1f, width + 1f, height + 1f)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
            paint.color = color
            canvas.drawRect(r, paint)
            r.recycle()
        }
    }

    /**
     * Get the aspect of this layout.
     *
     * The aspect is width / height.
     */
    @WorkerThread
    fun calculateAspect(): Float {
        val layoutData = layoutData ?: throw RuntimeException("generate layout first")
        // Fails too when the layout data has no size; a height of zero yields an infinite or NaN
        // aspect.
        return layoutData.size?.let {
            it.width / it.height
        } ?: throw RuntimeException("generate layout first")
    }

    companion object {
        const val REFERENCE_WIDTH = 1000f
    }
}

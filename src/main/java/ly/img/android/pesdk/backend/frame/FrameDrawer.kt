package ly.img.android.pesdk.backend.frame

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import androidx.annotation.FloatRange

import kotlin.jvm.JvmStatic

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RectRecycler
import ly.img.android.pesdk.backend.model.config.FrameAsset

/**
 * Utility for draw a frame into a canvas
 */
object FrameDrawer {

    /**
     * This will draw a frame in to [canvas].
     * This uses default Paint, optimized for this use case. You can use the other [draw] method
     * together with your own [Paint] to have more control.
     *
     * @param [frameConfig] the structure of the frame
     * @param [canvas] the canvas on which the frame will be draw
     * @param [drawRegion] The positon where the frame will be draw. This is relative to the canvas.
     * @param [relativeScale] This value defines the scale of [drawRegion] in relation to the bitmap size
     */
    @JvmStatic
    fun draw(
        frameConfig: FrameAsset,
        canvas: Canvas,
        drawRegion: Rect,
        @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) relativeScale: Float
    ) {
        // The same rectangle serves as both draw region and chunk, so the translation uses this
        // region's own origin. The pooled rect is handed back after drawing.
        val rect = MultiRect.obtain(drawRegion)
        draw(frameConfig, canvas, drawRegion, rect, relativeScale, null)
        rect.recycle()
    }

    /**
     * This will draw a frame in to [canvas].
     * This uses default Paint, optimized for this use case. You can use the other [draw] method
     * together with your own [Paint] to have more control.
     *
     * @param [frameConfig] the structure of the frame
     * @param [canvas] the canvas on which the frame will be draw
     * @param [drawRegion] This is a rectangle in which the [canvas] will be translate and scale.
     * @param [relativeScale] This value defines the scale of [drawRegion] in relation to the bitmap size
     */
    @JvmStatic
    fun draw(
        frameConfig: FrameAsset,
        canvas: Canvas,
        drawRegion: MultiRect,
        @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) relativeScale: Float
    ) {
        // The integer region is rounded outward so the frame covers every partially touched pixel;
        // the pooled Rect is returned to RectRecycler afterwards.
        val rect = drawRegion.obtainRoundOut()
        draw(frameConfig, canvas, rect, drawRegion, relativeScale, null)
        RectRecycler.recycle(rect)
    }

    /**
     * This will draw a frame in to [canvas].
     *
     * @param [frameConfig] the structure of the frame
     * @param [canvas] the canvas on which the frame will be draw
     * @param [drawRegion] The positon where the frame will be draw. This is relative to the canvas.
     * @param [chunkRect] This is a rectangle in which the [canvas] will be translate.
     * @param [relativeScale] This value defines the scale of [drawRegion] in relation to bitmap size of [chunkRect]
     * @param [paint] Paint to draw the frame on the canvas
     */
    @JvmStatic
    fun draw(
        frameConfig: FrameAsset,
        canvas: Canvas,
        drawRegion: Rect,
        chunkRect: RectF,
        @FloatRange(from = 0.0, fromInclusive = false, to = 1.0) relativeScale: Float,
        paint: Paint? = null
    ) {
        var tmpPaint = paint

        // The default paint has anti-aliasing off and bitmap filtering on. A fresh default is
        // allocated on every call without a paint.
        if (tmpPaint == null) {
            tmpPaint = Paint().apply {
                isAntiAlias = false
                isFilterBitmap = true
            }
        }

        // The translation below changes the canvas matrix. save and restore in finally undo it
        // even if a drawer throws.
        canvas.save()

        try {

            // Shifting by the chunk's origin lets drawers work in full-image coordinates while the
            // canvas holds only this chunk.
            canvas.translate(-chunkRect.left, -chunkRect.top)
            // Use the custom patch drawer if the asset has a patch config, otherwise draw the full frame.

            val tmpResFrameConfig = frameConfig.frameConfig

            // A non-null patch config selects the patch drawer; otherwise the whole asset is drawn
            // with the full-frame drawer.
            if (tmpResFrameConfig != null) {
                CustomPatchFrameDrawer(tmpResFrameConfig)
                    .draw(canvas, drawRegion, chunkRect, relativeScale, tmpPaint)
            } else {
                FullFrameDrawer(frameConfig)
                    .draw(canvas, drawRegion, chunkRect, relativeScale, tmpPaint)
            }
        } finally {
            canvas.restore()
        }
    }
}

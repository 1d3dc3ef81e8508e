/*
 * Stamps a soft round brush face, either onto an Android Canvas through a lazily built bitmap or
 * through OpenGL with a texture and draw program. The GL path needs setupForGlIfNeeded() before
 * getBrushGlProgram(), which otherwise throws. Both paths share stepAlpha as the opacity of each
 * stamp.
 */
package ly.img.android.pesdk.backend.brush.drawer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.opengl.GLES20
import androidx.annotation.WorkerThread
import kotlin.math.ceil
import kotlin.math.roundToInt
import ly.img.android.opengl.canvas.GlProgram
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.opengl.programs.GlProgramBrushDraw
import ly.img.android.pesdk.backend.opengl.programs.GlProgramBrushRadialBrushFace
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.utils.RelativeContext
import ly.img.android.pesdk.utils.UnusedBitmapPool

class BrushDrawer(
    private val brush: Brush,
    private val relativeContext: RelativeContext
) {
    /**
     * Both offsets equal the absolute radius and shift the stamp so it is centered on its point.
     */
    private val xAbsoluteOffset = relativeContext.toAbsoluteSize(brush.radius)
    private val yAbsoluteOffset = relativeContext.toAbsoluteSize(brush.radius)
    /**
     * Built on first use, so the GL-only path never allocates the bitmap.
     */
    private val brushBitmap by lazy { createRadialBrushFaceBitmap() }

    private var needGlSetup = true

    /**
     * Softer brushes and more overlapping stamps give lower opacity per stamp. For example,
     * hardness 0.5, radius 0.1 and step 0.01 give 255 / (1 + 0.5 × (0.1 / 0.02)) = 72.86, which
     * rounds up to 73, while hardness 1 gives 255. The step size first passes through butMin with
     * one pixel in relative units.
     */
    private val stepAlpha = ceil(
        (255.0
                / (1 + (1 - brush.hardness)
                * (brush.radius / (2.0 * brush.stepSize.butMin(relativeContext.toRelativeSize(1.0))))))
    ).toInt()

    private var brushTexture: GlTexture? = null
    private var glProgramBrushDraw: GlProgramBrushDraw? = null

    private val brushPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        alpha = stepAlpha
    }

    @WorkerThread
    fun getBrushGlProgram(): GlProgram {
        // The program exists only after setupForGlIfNeeded() has run.
        val glProgram = glProgramBrushDraw ?: throw RuntimeException("Call setupForGlIfNeeded()")
        glProgram.use()
        glProgram.setUniformImage(brushTexture)
        // The shader takes alpha as a value from 0 to 1 rather than 0 to 255.
        glProgram.setUniformStepAlpha(stepAlpha / 255f)
        // The size passed is the full diameter in pixels.
        glProgram.setUniformBrushSize(relativeContext.toAbsoluteSize(brush.radius * 2).toFloat())
        return glProgram
    }

    fun setupForGlIfNeeded() {
        // The flag is cleared first, so the texture and program are created once per instance.
        if (needGlSetup) {
            needGlSetup = false
            brushTexture = GlFrameBufferTexture().apply {
                setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
            }.also { texture -> createRadialBrushFaceGl(texture) }
            glProgramBrushDraw = GlProgramBrushDraw()
        }
    }

    private fun createRadialBrushFaceGl(texture: GlFrameBufferTexture) {
        // The texture side is the radius, passed through butMax with 4096, not the diameter used
        // for the bitmap.
        val brushRadius = relativeContext.toAbsoluteSize(brush.radius).toFloat()
            .butMax(4096f)

        val glProgram = GlProgramBrushRadialBrushFace()
        texture.changeSize(brushRadius.roundToInt(), brushRadius.roundToInt())

        try {
            // Exceptions are only printed, and stopRecord runs in finally, so recording is always
            // closed.
            texture.startRecord(true, 0)

            glProgram.use()
            glProgram.setUniformHardness(brush.hardness.toFloat())
            // The face is drawn in opaque white, so it carries only shape and hardness.
            glProgram.setUniformColor(1f, 1f, 1f, 1f)
            glProgram.blitToViewPort()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            texture.stopRecord()
        }
    }

    private fun createRadialBrushFaceBitmap(): Bitmap {
        // Because the radius passes through butMax with 2048, the bitmap side is twice that value.
        val radius = relativeContext.toAbsoluteSize(brush.radius).toFloat()
            .butMax(2048f)

        val bitmap = UnusedBitmapPool.get().createBitmap(
            (radius * 2.0).roundToInt(),
            (radius * 2.0).roundToInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            // The face stays opaque white out to hardness × radius and then fades to transparent
            // at the edge. With radius 20 and hardness 0.5, it is solid within 10 px.
            shader = RadialGradient(
                radius,
                radius,
                radius,
                intArrayOf(0xffffffff.toInt(), 0x00ffffff),
                floatArrayOf(brush.hardness.toFloat(), 1f),
                Shader.TileMode.CLAMP
            )
        }
        canvas.drawCircle(radius, radius, radius, paint)
        return bitmap
    }

    internal fun draw(canvas: Canvas?, x: Double, y: Double) {
        // A null canvas draws nothing.
        canvas?.drawBitmap(
            brushBitmap,
            (relativeContext.toAbsoluteX(x) - xAbsoluteOffset).toFloat(),
            (relativeContext.toAbsoluteY(y) - yAbsoluteOffset).toFloat(),
            brushPaint
        )
    }

    /**
     * Left and top grow by 1 px plus the radius offset. Right and bottom grow by 1 px plus the
     * absolute X or Y of the diameter minus that offset.
     */
    internal fun correctBounds(bounds: RectF) =
        bounds.set(
            (bounds.left - 1 - xAbsoluteOffset).toFloat(),
            (bounds.top - 1 - yAbsoluteOffset).toFloat(),
            (bounds.right + 1 + (relativeContext.toAbsoluteX(brush.radius * 2.0) - xAbsoluteOffset)).toFloat(),
            (bounds.bottom + 1 + (relativeContext.toAbsoluteY(brush.radius * 2.0) - yAbsoluteOffset)).toFloat()
        )
}

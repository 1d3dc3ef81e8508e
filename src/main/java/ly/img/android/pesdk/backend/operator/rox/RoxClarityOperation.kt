/*
 * Applies the clarity value from the color adjustment settings by rendering the source texture
 * through the clarity shader program into a reusable frame buffer texture. A clarity of exactly 0
 * returns the source texture untouched and skips the pass. Otherwise the shader receives the size
 * of one pixel and the clarity value. It also receives a color matrix whose saturation and
 * contrast both scale with clarity.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.ColorMatrix

import androidx.annotation.AnyThread

import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.opengl.programs.GlProgramClarity
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.utils.ColorMatrixUtils

class RoxClarityOperation : RoxGlOperation() {
    private val clarityProgram: GlProgramClarity by setup { GlProgramClarity() }
    private val frameBufferTexture: GlFrameBufferTexture by setup { GlFrameBufferTexture() }
    private val adjustmentSettings: ColorAdjustmentSettings by stateHandlerResolve()
    private val colorMatrix: ColorMatrix = ColorMatrix()

    @AnyThread
    @OnEvent(
        "ColorAdjustmentSettings.CLARITY"
    )
    /**
     * Re-renders only when the clarity event of the color settings fires.
     */
    override fun flagAsDirty() = super.flagAsDirty()

    override fun doOperation(requested: Requested): GlTexture? {
        val sourceRequest = Request.generateSourceRequest(requested)
        val requestSourceAsTexture = requestSourceAsTexture(sourceRequest)
        sourceRequest.recycle()

        var clarity = adjustmentSettings.clarity
        if (clarity == 0f) {
            return requestSourceAsTexture
        }

        // The output frame buffer takes the size of the source texture.
        frameBufferTexture.changeSize(requestSourceAsTexture)

        try {
            frameBufferTexture.startRecord(true)

            clarity = adjustmentSettings.clarity

            clarityProgram.use()
            clarityProgram.setUniformImage(requestSourceAsTexture)
            // Reciprocals give the step between neighbouring pixels in texture coordinates; e.g. a
            // request 1000 px wide gives 0.001.
            clarityProgram.setUniformPixelDimension(1f / requested.width, 1f / requested.height)
            clarityProgram.setUniformClarity(clarity)
            colorMatrix.reset()
            // For clarity 1 this passes -0.3 to saturation and 0.1 to contrast, and a negative
            // clarity flips both signs. Saturation comes first, so contrast works on the
            // desaturated colors.
            colorMatrix.postConcat(ColorMatrixUtils.generateSaturationMatrix(-0.3f * clarity))
            colorMatrix.postConcat(ColorMatrixUtils.generateContrastMatrix(0.1f * clarity))
            clarityProgram.setAndroidColorMatrix(colorMatrix)
            clarityProgram.blitToViewPort()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Always ends recording; errors are printed and the frame buffer is still returned.
            frameBufferTexture.stopRecord()
        }

        return frameBufferTexture
    }

    override val estimatedMemoryConsumptionFactor: Float = 1f
}

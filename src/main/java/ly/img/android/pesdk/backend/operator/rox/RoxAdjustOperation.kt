/*
 * Applies the color adjustment settings to the source image on the GPU. doOperation requests the
 * source as a texture and returns it unchanged when the settings report no non-default values.
 * Otherwise it renders the source through the adjust shader program into a reusable frame buffer
 * texture. Blacks, whites, temperature, gamma, shadows and highlights go to the shader as separate
 * uniforms. Exposure, saturation, contrast and brightness are combined into one Android
 * ColorMatrix by setColorMatrixValues, which createColorMatrix and changePaintColorMatrix also use
 * so a Canvas Paint can show the same four adjustments.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

import androidx.annotation.AnyThread

import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.opengl.programs.GlProgramAdjust
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.utils.ColorMatrixUtils

class RoxAdjustOperation : RoxGlOperation() {
    private val adjustProgram: GlProgramAdjust by setup { GlProgramAdjust() }
    private val frameBufferTexture: GlFrameBufferTexture by setup { GlFrameBufferTexture() }
    private val adjustmentSettings: ColorAdjustmentSettings by stateHandlerResolve()
    /**
     * Reused on every render; setColorMatrixValues resets it first, so no values from an earlier
     * frame carry over.
     */
    private val colorMatrix: ColorMatrix = ColorMatrix()

    @AnyThread
    @OnEvent(
        "ColorAdjustmentSettings.PREVIEW_DIRTY"
    )
    override fun flagAsDirty() = super.flagAsDirty()

    override fun doOperation(requested: Requested): GlTexture? {
        val sourceRequest = Request.generateSourceRequest(requested)
        val requestSourceAsTexture = requestSourceAsTexture(sourceRequest)
        // Only the texture is used afterwards, so the request is recycled right away.
        sourceRequest.recycle()
        // With every value at its default, no shader pass runs and the frame buffer is left
        // untouched.
        if (!adjustmentSettings.hasNonDefaults()) {
            return requestSourceAsTexture
        }


        // Matching the source size keeps the output the same dimensions as the input.
        frameBufferTexture.changeSize(requestSourceAsTexture)

        try {
            frameBufferTexture.startRecord(true)

            adjustProgram.use()
            adjustProgram.setUniformImage(requestSourceAsTexture)
            adjustProgram.setUniformBlacks(adjustmentSettings.blacks)
            adjustProgram.setUniformWhites(adjustmentSettings.whites)
            adjustProgram.setUniformTemperature(adjustmentSettings.temperature)
            adjustProgram.setUniformGamma(adjustmentSettings.gamma)
            adjustProgram.setUniformShadows(adjustmentSettings.shadow)
            adjustProgram.setUniformHighlights(adjustmentSettings.highlight)
            adjustProgram.setAndroidColorMatrix(colorMatrix = setColorMatrixValues(adjustmentSettings, colorMatrix))
            adjustProgram.blitToViewPort()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even if a setter or the blit throws; the exception is only printed and the
            // frame buffer is still returned.
            frameBufferTexture.stopRecord()
        }

        return frameBufferTexture
    }

    /**
     * Resets the given matrix and then post-concatenates exposure, saturation, contrast and
     * brightness in that order, so each step acts on the result of the ones before it. It writes
     * into the passed matrix and returns that same object.
     */
    fun setColorMatrixValues(settings: ColorAdjustmentSettings, colorMatrix: ColorMatrix): ColorMatrix {
        colorMatrix.reset()
        val exposure = settings.exposure
        val contrast = settings.contrast
        val saturation = settings.saturation
        val brightness = settings.brightness

        colorMatrix.postConcat(ColorMatrixUtils.generateExposureMatrix(exposure))
        colorMatrix.postConcat(ColorMatrixUtils.generateSaturationMatrix(saturation))
        colorMatrix.postConcat(ColorMatrixUtils.generateContrastMatrix(contrast))
        colorMatrix.postConcat(ColorMatrixUtils.generateBrightnessMatrix(brightness))
        return colorMatrix
    }

    /**
     * This will create a ColorMatrix object to use with an [android.graphics.ColorMatrixColorFilter]
     * or an [android.graphics.ColorMatrixColorFilter.setColorMatrix] along
     * with your [android.graphics.drawable.BitmapDrawable] or directly to the coresponding paint of
     * an [android.graphics.Canvas].<br></br>
     * It contains the exposure, saturation, contrast and brightness of the settings.<br></br>
     *
     * @param settings the origin [ColorAdjustmentSettings] to generate the result.
     * @return the result [ColorMatrix]
     */
    fun createColorMatrix(settings: ColorAdjustmentSettings): ColorMatrix = ColorMatrix().also {
        setColorMatrixValues(settings, it)
    }

    /**
     * Builds a new matrix on each call through createColorMatrix, so the operation's shared
     * colorMatrix field is not touched.
     */
    fun changePaintColorMatrix(paint: Paint, settings: ColorAdjustmentSettings) {
        paint.colorFilter = ColorMatrixColorFilter(createColorMatrix(settings))
    }

    override val estimatedMemoryConsumptionFactor: Float = 1f
}

/*
 * Draws the masked crop shape over the image when the aspect configuration calls for one. It
 * requests the source texture and decides whether a mask applies. If it does, it renders the
 * source through the crop mask shader into a reusable frame buffer texture, with the crop mask
 * color as the shader's background color. The mask is centred on the fit rect of the transform
 * settings under the requested transformation. Its radius is half that rect's shorter side. The
 * chunk rect comes from the editor show state's image rect and is returned to its pool after
 * rendering.
 */
package ly.img.android.pesdk.backend.operator.rox

import androidx.annotation.AnyThread

import kotlin.math.min

import ly.img.android.opengl.programs.GlProgramCropMask
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested

class RoxCropMaskOperation : RoxGlOperation() {
    private val cropMaskProgram: GlProgramCropMask by setup { GlProgramCropMask() }
    private val transformSettings: TransformSettings by stateHandlerResolve()
    private val showState: EditorShowState by stateHandlerResolve()
    private val frameBufferTexture: GlFrameBufferTexture by setup { GlFrameBufferTexture() }

    @AnyThread
    @OnEvent(
        "TransformSettings.ASPECT",
        "ProgressState.EXPORT_START"
    )
    /**
     * Re-renders when the crop aspect changes and when an export starts, because export and
     * preview can differ in whether the mask is drawn.
     */
    override fun flagAsDirty() = super.flagAsDirty()

    override fun doOperation(requested: Requested): GlTexture? {
        val sourceRequest = Request.generateSourceRequest(requested)
        val sourceTexture = requestSourceAsTexture(sourceRequest)
        sourceRequest.recycle()

        // The source passes through unchanged if the aspect is not a masked crop, or if it is one
        // but mask export is off and the request is not a preview, or while transform settings are
        // in edit mode. For example, exporting a masked crop with mask export disabled returns the
        // unmasked image.
        val aspect = transformSettings.aspectConfig
        // Only export mask if its activated or on preview
        if (!(aspect.isMaskedCrop() && (aspect.shouldExportCropMask() || requested.isPreviewMode()))
            || transformSettings.isInEditMode()
        ) {
            return sourceTexture
        }

        val outerMaskRect = transformSettings.obtainFitRect(requested.transformation)
        // Obtained from a pool after the early return, so every obtained chunk reaches the recycle
        // call below.
        val chunk = MultiRect.obtain(showState.imageRectF)
        val centerX = outerMaskRect.centerX()
        val centerY = outerMaskRect.centerY()
        // Half the shorter side minus half a pixel; e.g. an 800 by 600 rect gives 299.5.
        val radiusX = min(outerMaskRect.width, outerMaskRect.height) / 2f - 0.5f

        frameBufferTexture.changeSize(sourceTexture)

        try {
            frameBufferTexture.startRecord(true)

            // Selects the shader input according to whether the source is an external texture;
            // this is set before use() is called on the program.
            cropMaskProgram.setUseDynamicInput(sourceTexture.isExternalTexture())
            frameBufferTexture.run {
                try {
                    startRecord(true)
                    cropMaskProgram.use()
                    // Maps the requested region onto the image chunk using the frame buffer's
                    // pixel size.
                    cropMaskProgram.setChunkWorldCords(requested.region, chunk, frameBufferTexture.width, frameBufferTexture.height)
                    cropMaskProgram.setUniformBgColor(transformSettings.cropMaskColor)
                    cropMaskProgram.setUniformTexSize(frameBufferTexture.width.toFloat(), frameBufferTexture.height.toFloat())
                    cropMaskProgram.setUniformSize(radiusX.toFloat())
                    cropMaskProgram.setUniformGradientSize(1f)
                    cropMaskProgram.setUniformStartPosition(centerX, centerY)
                    cropMaskProgram.setUniformImage(sourceTexture)
                    cropMaskProgram.blitToViewPort()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    stopRecord()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            frameBufferTexture.stopRecord()
        }

        // Returns the pooled chunk once rendering is done, whether or not the pass threw.
        chunk.recycle()
        return frameBufferTexture
    }

    override val estimatedMemoryConsumptionFactor: Float = 1f
}

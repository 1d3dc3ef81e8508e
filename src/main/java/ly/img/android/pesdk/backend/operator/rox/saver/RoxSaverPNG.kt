/*
 * Exports the edited image as one PNG file. startExport works out the export size and opens the
 * output stream from the save state's URI, so it must run before processChunk. processChunk asks
 * for a tile covering the crop rect and draws it with the PNG prepare program into a frame buffer
 * texture of the export size. It then reads those pixels back into an ARGB_8888 bitmap and
 * compresses it into the stream.
 */
package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap

import java.io.OutputStream

import kotlin.math.roundToInt

import ly.img.android.opengl.programs.GlProgramPreparePNGData
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.encoder.Encoder
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.kotlin_extension.butMax

class RoxSaverPNG(saveOperation: RoxSaveOperation) : AbstractRoxSaver(saveOperation) {

    private val showState by stateHandlerResolve<EditorShowState>()
    private val transformSettings by stateHandlerResolve<TransformSettings>()
    private val saveState by stateHandlerResolve<EditorSaveState>()

    private val prepareTexture: GlFrameBufferTexture by SetupInit(true) {
        GlFrameBufferTexture()
    }

    private val colorShiftGlProgram: GlProgramPreparePNGData by SetupInit(true) {
        GlProgramPreparePNGData()
    }

    private var outputStream: OutputStream? = null

    private var exportWidth: Int = 0
    private var exportHeight: Int = 0
    override fun startChunkBench() {
    }

    override fun startExport() {
        val renderRegion = showState.getCropRegion(MultiRect.obtain())

        // Limit the export size to what a frame buffer can hold
        val edgeSize = MultiRect.generateCenteredRect(
                renderRegion.width,
                renderRegion.height,
                renderRegion.width.butMax(GlTexture.maxFrameBufferSize.toDouble()),
                renderRegion.height.butMax(GlTexture.maxFrameBufferSize.toDouble())
        )

        // A fixed-size aspect config takes its crop width and height as they are, so the frame
        // buffer clamp above does not apply to them.
        if (transformSettings.aspectConfig.isHasFixedSize) {
            exportWidth = transformSettings.aspectConfig.cropWidth
            exportHeight = transformSettings.aspectConfig.cropHeight
        } else {
            exportWidth = edgeSize.width.roundToInt()
            exportHeight = edgeSize.height.roundToInt()
        }

        // Both rects come from the MultiRect pool and go back only after their sizes have been
        // read.
        edgeSize.recycle()
        renderRegion.recycle()

        saveState.outputUri?.let {
            outputStream = Encoder.createOutputStream(it)
        }
    }

    override fun interruptChunkBench() {
    }

    override fun processChunk(iterationStep: Int): ProcessResult {
        val rect = MultiRect.obtain()
        val region = transformSettings.getCropRect(rect)

        val texture = requestTile(region)
        region.recycle()
        // A null tile means the source is not ready yet; INIT_PHASE asks the caller to run this
        // step again.
        if (texture == null) return ProcessResult.INIT_PHASE

        updatePreviewTexture(texture)

        // The texture must match exportWidth and exportHeight, because the bitmap below reads
        // exactly that many pixels.
        prepareTexture.changeSize(exportWidth, exportHeight)

        try {
            prepareTexture.startRecord(true, 0)

            val program = colorShiftGlProgram
            program.use()
            program.setUniformImage(texture)

            program.blitToViewPort()

        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            // Runs even when drawing throws, so recording always ends.
            prepareTexture.stopRecord()
        }

        // use closes the stream after this single write; with no output URI nothing is written,
        // yet DONE is still returned.
        outputStream?.use {
            val result = Bitmap.createBitmap(prepareTexture.copyToRaw().data, exportWidth, exportHeight, Bitmap.Config.ARGB_8888)
            result.compress(Bitmap.CompressFormat.PNG, 100, it)
            result.recycle()
        }

        return ProcessResult.DONE
    }

    override fun finishingExport() {
        // The stream was already closed by use in processChunk, so only the reference is dropped
        // here.
        outputStream = null
    }
}

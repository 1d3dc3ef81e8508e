/*
 * Applies the selected color filter to the image texture coming from the previous operation in the
 * render chain. doOperation gets the source texture and compares the filter in FilterSettings with
 * the cached currentFilter. When a LUT filter becomes the current one, its bitmap is loaded into
 * lutTexture. A LUT, hatch or duotone filter is drawn into frameBufferTexture with its matching GL
 * program, and any other filter hands the source on unchanged. glSetup clears the cache, and
 * changes to the filter or intensity mark the operation dirty.
 */
package ly.img.android.pesdk.backend.operator.rox

import androidx.annotation.AnyThread
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.filter.FilterAssetHatch
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.opengl.programs.GlProgram3DLut
import ly.img.android.pesdk.backend.opengl.programs.GlProgramDuoTone
import ly.img.android.pesdk.backend.opengl.programs.GlProgramHatch
import ly.img.android.pesdk.backend.operator.rox.models.Request
import ly.img.android.pesdk.backend.operator.rox.models.Requested

class RoxFilterOperation: RoxGlOperation() {

    override val estimatedMemoryConsumptionFactor: Float = 1f

    private val filterSettings by lazy(stateHandlerResolve<FilterSettings>())

    private val lutProgram by SetupInit { GlProgram3DLut() }
    private val hatchProgram by SetupInit { GlProgramHatch() }
    private val duoToneProgram by SetupInit { GlProgramDuoTone() }

    /**
     * Filter whose resources are currently prepared. Null means no filter is applied, so the next
     * call compares afresh.
     */
    private var currentFilter: FilterAsset? = null

    private val frameBufferTexture by SetupInit { GlFrameBufferTexture(name = "RoxFilterOperation.frameBufferTexture") }
    private val lutTexture by SetupInit { GlImageTexture("RoxFilterOperation.lutTexture", mipMapping = false) }

    /**
     * Clearing the cache on GL setup makes the next doOperation call assign the LUT bitmap to
     * lutTexture again.
     */
    override fun glSetup(): Boolean {
        currentFilter = null
        return true
    }

    override fun doOperation(requested: Requested): GlTexture? {
        val sourceRequest = Request.generateSourceRequest(requested)
        val sourceTexture: GlTexture = requestSourceAsTexture(sourceRequest)
        // The request is recycled as soon as the source texture is obtained, so it must not be
        // used after this line.
        sourceRequest.recycle()

        val filter = filterSettings.filter
        // The bitmap is only set when the filter object changes, so frames that keep the same LUT
        // filter skip the upload. Intensity is read on every call, so it needs no cache.
        if (currentFilter != filter) {
            currentFilter = filter
            when (filter) {
                is LutColorFilterAsset -> {
                    lutTexture.bitmap = filter.lutBitmap
                }
                is FilterAssetHatch, is DuotoneFilterAsset -> {
                }
                else -> {
                    // Unsupported filter types pass the source through unchanged
                    currentFilter = null
                }
            }
        }
        if (currentFilter != null) {
            val gbTexture = frameBufferTexture
            // The output buffer takes the size of the source, so the filtered result matches the
            // input dimensions.
            frameBufferTexture.changeSize(sourceTexture)
            try {
                gbTexture.startRecord(true, 0)
                when (val localFilter = currentFilter) {
                    is LutColorFilterAsset -> {
                        // useDynamicInput follows whether the source is an external texture, and
                        // each branch sets it before use().
                        lutProgram.useDynamicInput = sourceTexture.isExternalTexture
                        lutProgram.use()
                        lutProgram.setUniformLutTexture(lutTexture)
                        lutProgram.setUniformHTileCount(localFilter.horizontalTileCount)
                        lutProgram.setUniformVTileCount(localFilter.verticalTileCount)
                        lutProgram.setUniformIntensity(filterSettings.intensity)
                        lutProgram.setUniformTexRes(localFilter.textureSize)
                        lutProgram.setUniformImage(sourceTexture)
                        lutProgram.blitToViewPort()
                    }
                    is FilterAssetHatch -> {
                        hatchProgram.useDynamicInput = sourceTexture.isExternalTexture
                        hatchProgram.use()

                        // Hatch spacing scales with the shorter side: a 1920x1080 request gives
                        // 1080 / 60 = 18.
                        val delta = Math.min(requested.width, requested.height) / 60f
                        hatchProgram.setDelta(delta)
                        hatchProgram.setWidth(requested.width)
                        hatchProgram.setHeight(requested.height)
                        hatchProgram.setUniformImage(sourceTexture)
                        hatchProgram.blitToViewPort()
                    }
                    is DuotoneFilterAsset -> {
                        duoToneProgram.useDynamicInput = sourceTexture.isExternalTexture
                        duoToneProgram.use()
                        duoToneProgram.setUniformLight(localFilter.lightColor)
                        duoToneProgram.setUniformDark(localFilter.darkColor)
                        duoToneProgram.setUniformIntensity(filterSettings.intensity)
                        duoToneProgram.setUniformImage(sourceTexture)
                        duoToneProgram.blitToViewPort()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Recording stops even if a program call throws. The exception is only printed,
                // and frameBufferTexture is still returned.
                gbTexture.stopRecord()
            }
            return frameBufferTexture
        }
        // Reached when no supported filter is selected.
        return sourceTexture
    }

    /**
     * Runs when the selected filter or its intensity changes, so the operation is rendered again.
     */
    @OnEvent(
            "FilterSettings.FILTER",
            "FilterSettings.INTENSITY")
    @AnyThread
    override fun flagAsDirty() {
        super.flagAsDirty()
    }

}

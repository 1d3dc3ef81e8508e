/*
 * Loads the editor's source picture into a tiled GL texture and draws requested regions of it into
 * temporary frame buffers. glSetup creates the tile texture and a small square preview texture
 * once, then uploads the source if the load state says source info is ready; uploadImageToTexture
 * also runs on image-rect events and swaps the tile source only when the source URI changed.
 * doOperation first returns a source texture supplied through sourceTextureAsRequestedOrNull, if
 * any; otherwise it draws from the tile texture and flags the result incomplete while the picture
 * or its tiles are missing. Preview passes also copy a square chunk into the shared preview
 * texture.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.net.Uri
import android.opengl.GLES20
import androidx.annotation.WorkerThread
import ly.img.android.opengl.canvas.GlObject
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlSourceTileTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import kotlin.math.min
import kotlin.math.roundToInt

open class RoxLoadOperation : RoxGlOperation() {

    /**
     * Set while a supplied source texture is returned; the next tile-rendered pass clears it and
     * recomputes pictureLoaded from the tile source and source type.
     */
    var compositionMode = false

    /** True if the source picture is loaded */
    private var pictureLoaded = false
    /**
     * Set by onRelease and cleared on the next preview pass; nothing else here reads it.
     */
    private var reloadNeeded = false
    /**
     * Created only in glSetup, so uploadImageToTexture checks isInitialized and does nothing when
     * an event arrives before setup.
     */
    private lateinit var sourceTileTexture: GlSourceTileTexture
    /**
     * Last URI handed to the tile texture; comparing against it keeps the same source from being
     * set twice.
     */
    private var sourceUri: Uri? = null

    private val loadState: LoadState by lazy { stateHandlerResolve() }
    private val saveState: EditorSaveState by lazy { stateHandlerResolve() }
    private val loadSettings: LoadSettings by lazy { stateHandlerResolve() }

    override fun onRelease() {
        super.onRelease()
        reloadNeeded = true
    }

    override fun glSetup(): Boolean {
        if (!::sourceTileTexture.isInitialized) {
            sourceTileTexture = GlSourceTileTexture().apply {
                // Tile updates request a redraw by marking the operation dirty, except during
                // export.
                onUpdate = {
                    if (!saveState.isInExportMode()) {
                        flagAsDirty()
                    }
                }
            }
            // 72 scaled by uiDensity, e.g. a density of 2.0 gives a 144x144 texture.
            previewTexture = GlFrameBufferTexture(
                    (72 * uiDensity).roundToInt(),
                    (72 * uiDensity).roundToInt()
            ).apply {
                setBehave(GLES20.GL_LINEAR)
            }
        }
        // Without ready source info nothing is uploaded and false is returned.
        return if (loadState.isSourceInfoReady) {
            uploadImageToTexture()
            true
        } else {
            false
        }
    }

    override fun doOperation(requested: Requested): GlTexture? {
        sourceTextureAsRequestedOrNull(requested)?.let {
            compositionMode = true

            if (requested.isPreviewMode) {
                previewTexture?.apply {
                    MultiRect.obtain(
                            0,
                            0,
                            requested.width,
                            requested.height
                    ).also { cr ->
                        val rectSize = min(cr.width, cr.height)
                        // Square side is min(width, height), e.g. a 1920x1080 request gives
                        // 1080x1080, copied into the preview texture.
                        cr.setSize(rectSize, rectSize, null)

                        copyChunkOf(it, cr, requested.width, requested.height)
                    }.recycle()
                }
            }
            return it
        }

        // An export pass before the picture is loaded cannot produce a complete result.
        if (!requested.isPreviewMode && !pictureLoaded) {
            flagAsIncomplete()
        }

        if (compositionMode) {
            compositionMode = false
            pictureLoaded = sourceTileTexture.hasSource() &&
                    loadState.sourceType == LoadState.SourceType.IMAGE
        }

        if (!requested.isPreviewMode) {
            // Export passes upload on demand if the tile texture still has no source.
            if (!sourceTileTexture.hasSource()) {
                uploadImageToTexture()
            }
        } else {
            if (reloadNeeded) {
                reloadNeeded = false
            }
        }

        val return_ = GlFrameBufferTexture.tempFrameBufferTexture(requested.width, requested.height).apply {
            setBehave(GLES20.GL_LINEAR)
        }

        // Draw the texture
        if (!sourceTileTexture.loadBufferedTexture(requested.region, return_, !requested.isPreviewMode)) {
            // A false result means the tiles for this region are not ready yet; the third argument
            // is true only for export passes.
            flagAsIncomplete()
        } else {
            // Fires notifySourcePreloaded once per new source, after the first successful draw of
            // a loaded picture.
            if (isNewSource && pictureLoaded) {
                isNewSource = false
                loadState.notifySourcePreloaded()
            }
        }

        if (requested.isPreviewMode) {
            previewTexture?.apply {
                MultiRect.obtain(
                        requested.region
                ).also { cr ->
                    val rectSize = min(cr.width, cr.height)
                    cr.setSize(rectSize, rectSize, null)
                    sourceTileTexture.loadBufferedTexture(cr, this, false)
                }.recycle()
            }
        }
        // canCache is set true only in the picture branch of uploadImageToTexture; until then
        // every pass marks itself dirty to be redrawn.
        if (!canCache) {
            flagAsDirty()
        }
        return return_
    }

    override val estimatedMemoryConsumptionFactor = 1f

    @WorkerThread
    @OnEvent(
            value = ["EditorShowState.IMAGE_RECT"],
            doInitCall = false,
            ignoreReverts = true
    )
    open fun uploadImageToTexture() {
        if (this::sourceTileTexture.isInitialized) {
            val newSourceURI = loadSettings.source
            if (sourceUri != newSourceURI) {
                // VIDEO leaves the tile source unchanged, BROKEN shows a placeholder drawable, and
                // any other type decodes loadSettings.source, using export mode as the second
                // setSource argument.
                when (loadState.sourceType) {
                    LoadState.SourceType.VIDEO -> {
                        pictureLoaded = false
                    }
                    LoadState.SourceType.BROKEN -> {
                        val imageSource = ImageSource.create(ly.img.android.R.drawable.imgly_broken_or_missing_file)
                        sourceTileTexture.setSource(imageSource, false)
                    }
                    else -> {
                        pictureLoaded = true
                        val imageSource = ImageSource.create(loadSettings.source)
                        sourceTileTexture.setSource(imageSource, saveState.isInExportMode())
                        this.canCache = true
                    }
                }
                sourceUri = newSourceURI
                // doOperation clears this after the first successful draw.
                isNewSource = true
            }
        }
    }

    val previewShape by SetupInit { GlRect() }
    var isNewSource = true

    companion object {
        private val previewTextureFactory = {
            null as? GlFrameBufferTexture
        }

        /**
         * Held in the companion, so all instances share one preview texture bound to the GL
         * context; the factory starts it as null.
         */
        var previewTexture by GlObject.GlContextBound(previewTextureFactory)
    }
}

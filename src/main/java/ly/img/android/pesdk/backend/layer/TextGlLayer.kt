package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.textures.GlCanvasTexture
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.layer.base.GlLayerBase
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.chunk.Transformation
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.SnappingHelper
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.EventListenerInterface
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.opengl.programs.GlProgramStickerDraw
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.text.TextInBoundsDrawer
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.ui.layer.AdjustableBoundingBoxUIElement
import ly.img.android.pesdk.ui.layer.EdgeUIElement
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.SingletonReference
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent
import ly.img.android.pesdk.utils.TransformedVector
import ly.img.android.pesdk.utils.clamp
import ly.img.android.pesdk.utils.orthogonalDistanceTo

/**
 * Renders a text sticker in the Editor.
 * This class handles all the edit operations for resizing/moving/rotating the sticker. It also decides when to reload the bitmap for the texture.
 *
 * The co-ordinate system for the sticker is centered around the sticker, unlike the image where the world is centered around the image.
 */
@SuppressLint("ViewConstructor")
open class TextGlLayer(stateHandler: StateHandler, internal val settings: TextLayerSettings) :
    AbstractSpriteLayer(stateHandler, settings),
    EventListenerInterface {

    private val transformSettings: TransformSettings by lazy {
        stateHandler.require()
    }
    private val loadState: LoadState by lazy {
        stateHandler.require()
    }
    private val config: TextStickerConfig
        @MainThread
        get() = settings.stickerConfig
    /**
     * This ID is used to group all [loadPictureCacheTask] runnables of this layer together.
     */
    private val renderTaskID = "TextRenderer" + System.identityHashCode(this)

    private var formatPos = TransformedVector()
    private var startPos = TransformedVector()
    private var startAdjustWidth = TransformedVector()
    private var startFixedCenterPointX = 0F
    private var startFixedCenterPointY = 0F
    private var isInitialInfoLoaded = false
    private var isMotionToAdjustBoundingBox = false
    private var isMotionWithFixedCenterPoint = false
    private var imageDataIsInvalid = true

    /**
     * The size is reloaded while it is flagged invalid or still zero, so an unloaded source is not
     * cached.
     */
    private val imageSize: ImageSize by SingletonReference<ImageSize>({ imageDataIsInvalid || it.isZero }) {
        imageDataIsInvalid = false
        loadState.sourceSize
    }

    internal val textDrawer = TextInBoundsDrawer()

    /**
     * We store here the needed cache texture size.
     */
    internal var neededCacheSize = intArrayOf(0, 0)

    /**
     * We store the last requested texture size that is loaded into the texture.
     */
    private var lastRequestedCacheSize = intArrayOf(0, 0)
    private val backgroundPaint = Paint()
    private val boundingBoxUIElement = AdjustableBoundingBoxUIElement()
    /**
     * The Helper for Snapping position, rotation and width
     */
    private val snappingHelper = SnappingHelper(
        SNAP_RANGE_IN_DP,
        SNAP_PADDING_LEFT,
        SNAP_PADDING_TOP,
        SNAP_PADDING_RIGHT,
        SNAP_PADDING_BOTTOM,
        SNAP_TO_HORIZONTAL_CENTER,
        SNAP_TO_VERTICAL_CENTER,
        SORTED_ROTATION_SNAP_POINTS,
        stateHandler
    )

    //<editor-fold desc="GlThreadVariable">
    // ================= GlThreadVariable ===================================================================================================
    private val glTexture by GlLayerBase.SetupInit { GlCanvasTexture() }
    private val glLayerRect by GlLayerBase.SetupInit { GlLayerRect() }
    private val glProgramSticker by GlLayerBase.SetupInit { GlProgramStickerDraw() }
    // </editor-fold>

    @WorkerThread
    override fun onDrawLayer(requested: Requested) {
        val mark = RecyclerMark.obtain()
        val previewMode = requested.isPreviewMode && !isHeadlessRenderer
        val region = requested.region

        val spriteDestinationRect = obtainSpriteDestinationRect(requested.transformation)
        mark.last.setAlsoRecyclable(spriteDestinationRect)
        mark.last = spriteDestinationRect

        // If we have the initial texture rendered or not is the preview render mode, we can render out our sticker
        if (isInitialTextureRendered || !previewMode) {
            val rect = transformSettings.obtainFitRect(requested.transformation)
            mark.last.setAlsoRecyclable(rect)
            mark.last = rect
            val mat = obtainSpriteMatrix()
            mark.last.setAlsoRecyclable(mat)
            mark.last = mat
            mat.postConcat(requested.transformation)

            if (previewMode) {
                //// PREVIEW RENDER MODE
                // Sets the shape in the preview mode for the Preview render mode
                glLayerRect.setShape(spriteDestinationRect, mat, region)

                glLayerRect.setBackgroundTexture(spriteDestinationRect, mat, rect)

                // The preview keeps asking for a cache at the current screen size; loadBitmapCache
                // skips reloads while the size stays within CACHE_THRESHOLD.
                requestCacheReloading.invoke()
            } else {
                //// Full RENDER MODE
                val textDrawer = textDrawer.workerSafe.update()

                glLayerRect.setShape(region, null, region)
                glLayerRect.setBackgroundTexture(region, null, rect)

                // These are placeholder corner coordinates; getEdges overwrites both arrays before
                // the mapping is built.
                val startRect = floatArrayOf(-1F, 1F, -1F, -1F, 1F, 1F, 1F, -1F)
                val endRect = floatArrayOf(-1F, 1F, -1F, -1F, 1F, 1F, 1F, -1F)
                // The matrix that we will use in the render process
                val finalRenderMatrix = Transformation.obtainIn(mark)

                val multiRect = textDrawer.obtainRealRectWithBounds()
                mark.last.setAlsoRecyclable(multiRect)
                mark.last = multiRect
                // The text rect is moved to the origin, because drawText translates by -left/-top
                // itself. The mapping then runs from the local rect onto the sprite destination
                // rect.
                multiRect.offset(-multiRect.left, -multiRect.top)
                multiRect.getEdges(startRect)
                spriteDestinationRect.getEdges(endRect)

                finalRenderMatrix.setToCordsMapping(startRect, endRect)
                finalRenderMatrix.postConcat(mat)
                // The texture covers only the requested region, so the mapping is shifted by the
                // region origin.
                finalRenderMatrix.postTranslate(-region.left, -region.top)

                // Skip rendering for very small elements
                if (region.width > 1 || region.height > 1) {
                    val clearedTexture = glTexture.let { texture ->
                        texture.setSize(region.width.roundToInt(), region.height.roundToInt())
                        texture.lockCanvas()?.let { canvas ->
                            try {
                                canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                                canvas.setMatrix(finalRenderMatrix)
                                drawText(canvas, settings.stickerConfig, textDrawer)
                            } finally {
                                texture.unlock()
                            }
                        }
                    }
                    // A null canvas means the texture could not be locked. The frame is marked
                    // incomplete and the method returns early, so the mark must be recycled here.
                    if (clearedTexture == null) {
                        flagAsIncomplete()
                        mark.recycle()
                        return
                    }

                }
            }
            // The actual geometrical position normalized in the rendered texture space
            val posX = rect.centerX() / region.width
            val posY = rect.centerY() / region.height
            val frameRatio = region.width / region.height.toFloat()
            val relativeScaleX = rect.width / region.width
            val relativeScaleY = rect.height / region.height

            // Checking if we have any texture of this layer to render rendered right now
            val textureIsValid = glTexture.updateTexture()
            // Without a valid texture the layer asks for a new initial render, so preview mode
            // waits for the next cache.
            if (!textureIsValid) {
                flagAsIncomplete()
                // We will require to render a new texture
                isInitialTextureRendered = false
            } else {
                glProgramSticker.setProgramConfig(glTexture.isExternalTexture)
                glLayerRect.apply {
                    enable(glProgramSticker)
                    glProgramSticker.setUniformImage(glTexture)
                    glProgramSticker.setAndroidColorMatrix(settings.colorMatrix)
                    glProgramSticker.setUniformOutsideLineColor(OUTSIDE_COLOR_RGBA)
                    glProgramSticker.setUniformOutsideLineAspect(frameRatio)
                    glProgramSticker.setUniformOutsideRangeRect(posX, posY, relativeScaleX, relativeScaleY)

                    draw()
                    disable()
                }
            }
        }
        mark.recycle()
    }

    @MainThread
    protected open fun setInitialPosition() {
        val mark = RecyclerMark.obtain()

        // The current sticker position
        val spriteMat = obtainSpriteVector(imageToScreenUITransformation)
        mark.last.setAlsoRecyclable(spriteMat)
        mark.last = spriteMat

        // The current visible (screen) rectangle of the image/render area
        val visibleImageRegion = showState.obtainVisibleImageRegion()
        mark.last.setAlsoRecyclable(visibleImageRegion)
        mark.last = visibleImageRegion

        // This is to calculate the width/height and position to fit the sticker inside the render area
        spriteMat.setDestination(
            visibleImageRegion.centerX(),
            visibleImageRegion.centerY(),
            min(visibleImageRegion.width, visibleImageRegion.height) * .75F,
            min(visibleImageRegion.width, visibleImageRegion.height) * 0.05F,
            0F
        )

        // This is to calculate the width/height(relative) and position (0.0 - 1.0) to save to the serialization
        settings.setPosition(
            spriteMat.relativeSourcePositionX,
            spriteMat.relativeSourcePositionY,
            spriteMat.sourceRotation,
            spriteMat.relativeSourceHeightShortSide,
            spriteMat.relativeSourceWidthShortSide
        )

        if (transformSettings.isHorizontalFlipped != settings.isHorizontalFlipped) {
            settings.flipHorizontal()
        }
        setFitSize()

        mark.recycle()
    }

    /**
     * Setup the OpenGl part
     */
    @WorkerThread
    override fun glSetup(): Boolean {
        // GL setup is refused until init has loaded text and position, so the setup is attempted
        // again later.
        if (!isInitialInfoLoaded) {
            return false
        }
        // A new GL context has no cache texture, so the loading state is reset and the next
        // request reloads.
        isCacheLoading = false
        lastRequestedCacheSize[0] = 0
        lastRequestedCacheSize[1] = 0

        return true
    }

    override fun onRebound() {
        super.onRebound()
        // Reset the cache state, so the cache is reloaded
        isCacheLoading = false
        lastRequestedCacheSize[0] = 0
        lastRequestedCacheSize[1] = 0
        // Request a new render
        render()
    }

    /**
     * Starts a task render the bitmap cache.
     * @param sync if it should render directly and don't start a new thread
     */
    open fun refreshTexture(sync: Boolean = false) {
        if (!isInitialInfoLoaded) {
            return
        }
        // While an async load is running, the refresh is only remembered. afterTextureUpdated
        // replays it on the main thread once the running load finishes, so at most one load is
        // queued per layer.
        if (isCacheLoading && sync.not()) {
            wantRefresh = true
            return
        }
        isCacheLoading = true
        // Zeroing the last requested size forces loadBitmapCache to reload, even if the on-screen
        // size did not change.
        lastRequestedCacheSize[0] = 0
        lastRequestedCacheSize[1] = 0

        val paint = textDrawer.paint
        // Reference comparisons decide whether the drawer needs new text layout. Only alignment is
        // applied unconditionally.
        val reloadTypeFace = paint.typeface != config.typeface
        val reloadText = textDrawer.text != config.text

        if (reloadText) {
            // Enable emoji rendering if the text contains emoji
            renderEmoji = ALLOW_SYSTEM_EMOJI && TextInBoundsDrawer.textContainsEmoji(config.text)
        }

        // Set match the text align from the new config
        paint.textAlign = config.align


        if (reloadTypeFace || reloadText) {
            paint.typeface = config.typeface
            textDrawer.invalidate(BOUNDING_BOX_WIDTH_AUTO_FIT)
            textDrawer.setText(config.text, BOUNDING_BOX_WIDTH_AUTO_FIT)

            // Either fit the box to the text or keep the current box width
            if (BOUNDING_BOX_WIDTH_AUTO_FIT) setFitSize()
            else updateDrawerWidth()
        } else if (settings.stickerWidth < 0) {
            setFitSize()
        } else {
            updateDrawerWidth()
        }
        // Updating the worker part of the TextDrawer, so the next loadCache run uses the new state
        textDrawer.pushStateToWorker()

        loadBitmapCache(sync)

        render()
    }

    /**
     * This must be updated every time a properties that is used in the UIElements is changed.
     */
    private fun updateUIElements() {
        // For bounding box
        obtainSpriteDestinationRect(imageToScreenUITransformation)
        val data = TransformedVector.obtain()
        data.updateTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)
        data.setRelativeSource(settings.spriteX, settings.spriteY, settings.stickerWidth, settings.stickerTextSize, settings.stickerRotation)

        val temp = MultiRect.obtain()
        boundingBoxUIElement.setWorldTransformation(imageToScreenUITransformation)
        boundingBoxUIElement.setPos(data.sourcePositionX, data.sourcePositionY)
        boundingBoxUIElement.setRotation(data.sourceRotation)
        temp.recycle()

        val based = obtainSpriteDestinationRect(imageToScreenUITransformation)
        boundingBoxUIElement.setSize(based.width(), based.height())
        based.recycle()

        data.recycle()
    }

    open fun obtainSpriteVector(transformation: Transformation?): TransformedVector {
        val data = TransformedVector.obtain()
        data.updateTransformation(transformation, imageSize.width, imageSize.height)
        data.setRelativeSource(settings.spriteX, settings.spriteY, settings.stickerWidth, settings.stickerTextSize, settings.stickerRotation)
        return data
    }

    /**
     * Returns the text bounds, from the UI drawer on the UI thread and from the worker drawer otherwise.
     */
    private fun obtainRealBounds(): MultiRect = if (ThreadUtils.thisIsUiThread()) {
        textDrawer.getRealBounds(MultiRect.obtain())
    } else {
        textDrawer.workerSafe.getRealBounds(MultiRect.obtain())
    }

    /**
     * Return the actual rect that the sticker will take after rendering in view co-ordinate system of the image
     */
    @AnyThread
    open fun obtainSpriteDestinationRect(transformation: Transformation): MultiRect {
        val data = obtainSpriteVector(transformation)
        // Text bounds are laid out at a height of 1000 units, so sourceHeight / 1000 converts them
        // to image units. For example, a height of 250 gives a scale of 0.25.
        val scale = data.sourceHeight / 1000F
        val textRectangle = obtainRealBounds()
        // Centring is done on right/bottom, so it assumes the bounds start at 0,0.
        textRectangle.offset(-textRectangle.right / 2F, -textRectangle.bottom / 2F)

        // Padding is added before scaling, so it grows with the text. It is one fifth of the line
        // height.
        textRectangle.addMargin(textPadding)

        textRectangle.scaleSize(scale)

        data.recycle()
        return textRectangle
    }

    /**
     * Obtains the matrix which contains the position, rotation and scale
     */
    @AnyThread
    open fun obtainSpriteMatrix(): Transformation {
        val data = obtainSpriteVector(null)
        val matrix = Transformation.obtain()

        // The order is translate, then flip, then rotate, all about the sprite centre. Flipping
        // after rotating would mirror the rotation angle.
        matrix.postTranslate(data.sourcePositionX, data.sourcePositionY)

        if (settings.isHorizontalFlipped) {
            matrix.postScale(-1F, 1F, data.sourcePositionX, data.sourcePositionY)
        }
        matrix.postRotate(data.sourceRotation, data.sourcePositionX, data.sourcePositionY)
        data.recycle()
        return matrix
    }

    /**
     * Returns the text rectangle with the text paddings in absolute pixel in the screen.
     */
    @AnyThread
    open fun obtainSpriteScreenBounds(withRotation: Boolean = true): MultiRect {
        val data = obtainSpriteVector(imageToScreenUITransformation)

        val rect = obtainRealBounds()

        val scale = data.destinationHeight / 1000F

        rect.offset(-rect.right / 2F, -rect.bottom / 2F)
        rect.addMargin(textPadding)

        rect.scaleSize(scale)
        // This centres the rect again after padding and scaling, before it is moved to the screen
        // position.
        rect.offset(-rect.centerX(), -rect.centerY())

        val mat = Transformation.obtain()

        mat.postTranslate(data.destinationPositionX, data.destinationPositionY)
        if (settings.isHorizontalFlipped) {
            mat.postScale(-1F, 1F, data.destinationPositionX, data.destinationPositionY)
        }
        // Without rotation the result is the axis-aligned box that the snapping guides use.
        if (withRotation) {
            mat.postRotate(data.destinationRotation, data.destinationPositionX, data.destinationPositionY)
        }
        mat.mapRect(rect)

        mat.recycle()
        data.recycle()
        return rect
    }


    @MainThread
    override fun doRespondOnClick(event: TransformedMotionEvent): Boolean {
        val mark = RecyclerMark.obtain()
        val destinationRect = obtainSpriteDestinationRect(imageToScreenUITransformation)
        // The hit area is 10 dp larger than the text on every side, to make small text easier to
        // touch.
        destinationRect.addMargin(10 * uiDensity)
        mark.last.setAlsoRecyclable(destinationRect)
        mark.last = destinationRect
        val matrix = obtainSpriteMatrix()
        matrix.postConcat(imageToScreenUITransformation)
        mark.last.setAlsoRecyclable(matrix)
        mark.last = matrix

        val b = event.isPositionHitting(0, destinationRect, matrix)

        mark.recycle()
        return b
    }

    /**
     * We set the matrix to fit the current needs
     */
    @MainThread
    protected fun setFitSize() {
        val data = obtainSpriteVector(imageToScreenUITransformation)
        formatPos.updateTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)

        val visibleImageRegion = showState.obtainVisibleImageRegion()
        val scale = data.sourceHeight / 1000F
        // The drawer picks a width that fits the text, limited by the visible region width
        // converted to drawer units. Scaling back gives the screen-space radius that is stored as
        // the relative sticker width.
        formatPos.setSourceRadius(textDrawer.resetBoundsToFitSize((visibleImageRegion.width / scale).roundToInt()) * scale)
        visibleImageRegion.recycle()

        settings.stickerWidth = formatPos.relativeSourceRadiusShortSide
        data.recycle()
    }

    @MainThread
    fun updateDrawerWidth() {
        val data = obtainSpriteVector(imageToScreenUITransformation)
        // This converts the sticker width into drawer units at a height of 1000. For example, a
        // width of 300 at a height of 150 gives 2000.
        textDrawer.setWidth((data.sourceWidth * 1000F / (data.sourceHeight)).roundToInt())
        data.recycle()
    }


    // ===== render UI =========================================================================================================================

    @MainThread
    override fun onDrawUI(canvas: Canvas) {
        super.onDrawUI(canvas)

        if (settings.isInEditMode) {
            val mark = RecyclerMark.obtain()
            val helper = snappingHelper
            val outerBounds = obtainSpriteScreenBounds(false)
            mark.last.setAlsoRecyclable(outerBounds)
            mark.last = outerBounds
            val rotatedRect = obtainSpriteScreenBounds(true)
            mark.last.setAlsoRecyclable(rotatedRect)
            mark.last = rotatedRect

            val data = obtainSpriteVector(imageToScreenUITransformation)
            mark.last.setAlsoRecyclable(data)
            mark.last = data

            val visibleImageRegion = showState.obtainVisibleImageRegion()
            mark.last.setAlsoRecyclable(visibleImageRegion)
            mark.last = visibleImageRegion
            helper.drawSnappingGuides(canvas, data, outerBounds, rotatedRect, visibleImageRegion)

            mark.recycle()

            updateUIElements()
            boundingBoxUIElement.draw(canvas)


        }
    }

    @MainThread
    override fun onMotionEvent(event: TransformedMotionEvent) {
        val mark = RecyclerMark.obtain()
        // Locked layers ignore all gestures but still recycle the mark.
        if (!isMovable) {
            mark.recycle()
            return
        }
        updateUIElements()
        // Update the transformations of the temporary vectors
        startPos.updateTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)
        formatPos.updateTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)
        startAdjustWidth.updateTransformation(imageToScreenUITransformation, imageSize.width, imageSize.height)

        val outerBounds = obtainSpriteScreenBounds()
        mark.last.setAlsoRecyclable(outerBounds)
        mark.last = outerBounds
        val visibleImageRegion = showState.getVisibleImageRegion(imageToScreenUITransformation, MultiRect.obtainIn(mark))

        if (event.isCheckpoint) {
            startPos.setRelativeSource(
                settings.spriteX,
                settings.spriteY,
                settings.stickerWidth,
                settings.stickerTextSize,
                settings.stickerRotation,
            )
            val element = boundingBoxUIElement.getTouchedElement(event.screenEvent.getPosition(0))

            if (element != null && element.id == AdjustableBoundingBoxUIElement.ELEMENT_ADJUST) {
                isMotionToAdjustBoundingBox = true
                isMotionWithFixedCenterPoint = true

                val r = boundingBoxUIElement.obtainLocalToWorldTransformedVector()
                r.setSource(element.worldX, element.worldY)
                startAdjustWidth.setDestination(posX = r.destinationPositionX, posY = r.destinationPositionY)
                r.recycle()

                startAdjustWidth.setRelativeSourceRadiusShortSide(settings.stickerWidth)
            } else {
                isMotionToAdjustBoundingBox = false
                isMotionWithFixedCenterPoint = element is EdgeUIElement
            }

            // Pinch and edge drags keep the sticker centre fixed while rotating or scaling around
            // it.
            if (isMotionWithFixedCenterPoint) {
                startFixedCenterPointX = startPos.destinationPositionX
                startFixedCenterPointY = startPos.destinationPositionY
                event.screenEvent.setFixedCenterPoint(startFixedCenterPointX, startFixedCenterPointY)
            }

            val dif = event.screenEvent.obtainTransformDifference()
            mark.last.setAlsoRecyclable(dif)
            mark.last = dif
            val distance = dif.distance

            // Sets the new position based on worldcords
            startPos.setDestination(
                posX = snappingHelper.mapXToSnapSystem(startPos.destinationPositionX, visibleImageRegion, outerBounds),
                posY = snappingHelper.mapYToSnapSystem(startPos.destinationPositionY, visibleImageRegion, outerBounds),
                rotation = snappingHelper.mapRotationToSnapSystem(startPos.destinationRotation, distance)
            )
            snappingHelper.reset()
        } else if (event.isRelease) {
            snappingHelper.reset()
        } else { // If we are in move mode

            // If this is a drag action to move something to a fixed point, this code wil set the center point.
            if (isMotionWithFixedCenterPoint) {
                event.screenEvent.setFixedCenterPoint(startFixedCenterPointX, startFixedCenterPointY)
            }

            if (isMotionToAdjustBoundingBox) {
                val dif = event.screenEvent.obtainTransformDifference()

                // The offset from the handle is doubled, because the box grows on both sides of
                // its fixed centre.
                val width = startAdjustWidth.destinationRadius + (dif.orthogonalDistanceTo(
                    startAdjustWidth.destinationPositionX,
                    startAdjustWidth.destinationPositionY
                ) * 2F)

                // The box can never be narrower than one line of text at the current scale.
                formatPos.destinationRadius = width.butMin(textDrawer.lineHeight * startPos.sourceHeight / 1000F)
                settings.stickerWidth = formatPos.relativeSourceRadiusShortSide
                dif.recycle()

                updateDrawerWidth()
            } else {
                formatPos.setDestination(
                    startPos.destinationPositionX,
                    startPos.destinationPositionY,
                    startPos.destinationWidth,
                    startPos.destinationHeight,
                    startPos.destinationRotation
                )

                val dif = event.screenEvent.obtainTransformDifference()
                mark.last.setAlsoRecyclable(dif)
                mark.last = dif

                formatPos.setDestinationPositionOffset(dif.xDiff, dif.yDiff)
                formatPos.destinationWidth *= dif.scale
                formatPos.destinationHeight *= dif.scale

                // Rotation in local coords
                formatPos.destinationRotation = snappingHelper.mapRotationFromSnapSystem(formatPos.destinationRotation + dif.angleDiff, dif.distance, event.getPointerCount() > 1 || isMotionWithFixedCenterPoint)

                // Sets the new position based on worldcords
                formatPos.setDestinationPosition(
                    snappingHelper.mapXFromSnapSystem(formatPos.destinationPositionX, visibleImageRegion, outerBounds),
                    snappingHelper.mapYFromSnapSystem(formatPos.destinationPositionY, visibleImageRegion, outerBounds)
                )

                // The sticker centre is clamped to the visible image so it cannot be dragged off
                // screen.
                formatPos.setDestinationPosition(
                    MathUtils.clamp(formatPos.destinationPositionX, visibleImageRegion.left, visibleImageRegion.right),
                    MathUtils.clamp(formatPos.destinationPositionY, visibleImageRegion.top, visibleImageRegion.bottom)
                )

                // This is to calculate the width/height(relative) and position (0.0 - 1.0) to save to the serialization
                settings.setPosition(
                    formatPos.relativeSourcePositionX,
                    formatPos.relativeSourcePositionY,
                    formatPos.sourceRotation,
                    formatPos.relativeSourceHeightShortSide,
                    formatPos.relativeSourceWidthShortSide
                )

                // Snapping offsets are added to the start position so the next move frames
                // continue from the snapped place.
                if (snappingHelper.hasOffset()) {
                    startPos.setDestinationPositionOffset(snappingHelper.appliedOffsetX, snappingHelper.appliedOffsetY)
                }
            }
        }

        render()

        mark.recycle()
    }

    /**
     * Padding around the text, relative to the line height.
     */
    private val textPadding: Float
        @MainThread
        get() = (textDrawer.lineHeight / 5F)


    /**
     * We need for the rendering process a function that could be queued to main thread
     * to update internal data and make the preview render correctly in preview mode
     */
    internal val afterTextureUpdated = object : ThreadUtils.MainThreadRunnable() {
        @MainThread
        override fun run() {
            render()
            if (wantRefresh) {
                wantRefresh = false
                refreshTexture(false)
            }
        }
    }

    /**
     * Reloads the bitmap cache on the main thread.
     */
    private val requestCacheReloading = object : ThreadUtils.MainThreadRunnable() {
        @MainThread
        override fun run() {
            loadBitmapCache(false)
        }
    }
    internal val loadPictureCacheTaskLook = ReentrantLock()
    @Volatile
    private var wantRefresh = false
    /**
     * Loads the Bitmap of the Sticker in [neededCacheSize] dimensions
     */
    private val loadPictureCacheTask = object : ThreadUtils.ReplaceThreadRunnable(renderTaskID + System.identityHashCode(null)) {
        @WorkerThread
        override fun run() {
            // The lock serialises the cache task with itself when run synchronously from
            // refreshTexture(true) and asynchronously at the same time.
            loadPictureCacheTaskLook.withLock {
                try {
                    if (isSetupDone()) {
                        val workerSafe = textDrawer.workerSafe.update()
                        val multiRect = workerSafe.obtainRealRectWithBounds()
                        // Each edge is clamped to 1..MAXIMUM_TEXTURE_SIZE, so the texture is never
                        // empty or larger than 2048 px on a side.
                        val width = neededCacheSize[0].clamp(1, MAXIMUM_TEXTURE_SIZE)
                        val height = neededCacheSize[1].clamp(1, MAXIMUM_TEXTURE_SIZE)
                        if (width >= 1 && height >= 1) {
                            glTexture.let { texture ->
                                texture.setSize(width, height)
                                texture.lockCanvas()?.let { canvas ->
                                    try {
                                        canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                                        // This scales the text rect, in drawer units, onto the
                                        // texture. For example, a 500×100 rect into a 1000×200
                                        // texture scales by 2 on both axes.
                                        canvas.scale(width / multiRect.width(), height / multiRect.height())
                                        drawText(canvas, settings.stickerConfig, workerSafe = workerSafe)
                                    } finally {
                                        texture.unlock()
                                    }

                                }
                            }
                            // After this is set, onDrawLayer in preview mode draws the cached
                            // texture instead of skipping the layer.
                            isInitialTextureRendered = true
                        }

                        // Recycle the text bounds
                        multiRect.recycle()
                    }
                } finally {
                    isCacheLoading = false
                    afterTextureUpdated.invoke()
                }
            }
        }
    }

    @AnyThread
    override fun isRelativeToCrop() = false

    /**
     * Requests a reload of the bitmap cache in the size of the sprite on the screen.
     */
    @MainThread
    open fun loadBitmapCache(sync: Boolean = false) {
        // The headless renderer never uses a cache; it always draws the text directly.
        if ((!sync && !isSetupDone()) || isHeadlessRenderer) {
            isCacheLoading = false
            return
        }
        val destinationRect = obtainSpriteDestinationRect(imageToScreenUITransformation)

        loadBitmapCache(destinationRect.width().roundToInt(), destinationRect.height().roundToInt(), sync)
        destinationRect.recycle()

    }

    /**
     * Reloads the bitmap cache when no cache was requested yet or when the requested size
     * differs by more than [CACHE_THRESHOLD] pixels from the last requested size.
     * This happens when the view is zoomed in or out.
     */
    @SuppressLint("WrongThread")
    @MainThread
    open fun loadBitmapCache(width: Int, height: Int, sync: Boolean = false) {
        if ((!sync && !isSetupDone())) {
            return
        }
        if (isHeadlessRenderer) return


        // To handle negative and 0 values
        val sX = width.clamp(CACHE_THRESHOLD, MAXIMUM_TEXTURE_SIZE)
        val sY = height.clamp(CACHE_THRESHOLD, MAXIMUM_TEXTURE_SIZE)

        // No cache was requested yet
        val hasToLoadTexture = lastRequestedCacheSize[0] == 0 || lastRequestedCacheSize[1] == 0

        // The differences use the raw width and height, not the clamped sX and sY. A requested
        // size must move more than CACHE_THRESHOLD pixels from the last request before a reload
        // happens. For example, a last size of 512 and a new width of 600 differ by 88, so no
        // reload; 700 differs by 188 and does reload.
        val needBiggerX = CACHE_THRESHOLD < abs(width - lastRequestedCacheSize[0])
        val needBiggerY = CACHE_THRESHOLD < abs(height - lastRequestedCacheSize[1])

        // We only need to reload the cache when it had reached a certain size difference
        if (hasToLoadTexture || needBiggerX || needBiggerY) {
            lastRequestedCacheSize[0] = sX
            lastRequestedCacheSize[1] = sY

            neededCacheSize[0] = sX
            neededCacheSize[1] = sY

            if (sync) {
                loadPictureCacheTask.run()
            } else {
                loadPictureCacheTask.invoke()
            }
        } else {
            // The flag must be cleared when no reload is queued. Otherwise refreshTexture would
            // keep setting wantRefresh and no refresh would ever run.
            isCacheLoading = false
        }
    }

    @Deprecated("Use doRespondOnClick instead.", ReplaceWith("doRespondOnClick"))
    @MainThread
    open fun isInBitmap(event: TransformedMotionEvent): Boolean = doRespondOnClick(event)

    // ===== Observation =======================================================================================================================

    @OnEvent("EditorShowState.TRANSFORMATION")
    @MainThread
    override fun onWorldTransformationChanged(showState: EditorShowState) {
        super.onWorldTransformationChanged(showState)
    }


    @MainThread
    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        settings.addCallback(this)
    }

    @MainThread
    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        settings.removeCallback(this)
    }

    @MainThread
    override fun setImageRect(rect: Rect) {
        imageToScreenUITransformation = showState.obtainWorldTransformation()

        // The next imageSize access reloads the source size from loadState.
        imageDataIsInvalid = true
        init()
    }

    @MainThread
    private fun init() {
        val config = settings.stickerConfig
        val text = config.text
        val paint = textDrawer.paint

        paint.typeface = config.typeface
        paint.textAlign = config.align

        textDrawer.setText(text, false, paint)
        renderEmoji = ALLOW_SYSTEM_EMOJI && TextInBoundsDrawer.textContainsEmoji(text)

        // Stored positions keep their width. Only a new sticker is placed and fitted.
        if (settings.hasInitialPosition()) updateDrawerWidth()
        else setInitialPosition()

        textDrawer.pushStateToWorker()

        refreshTexture(false)
        // The flag is set after refreshTexture, so this first refresh returns early. The texture
        // is loaded later by afterGlSetupDone.
        isInitialInfoLoaded = true
        // for updating the view
        render()
    }

    @OnEvent("TransformSettings.HORIZONTAL_FLIP")
    fun onFlipImage(transformSettings: TransformSettings) {
        if (transformSettings.isHorizontalFlipped != settings.isHorizontalFlipped) {
            settings.flipHorizontal()
        }
    }

    @WorkerThread
    override fun afterGlSetupDone() {
        // This runs synchronously on the GL worker, so the first texture exists before the first
        // preview frame.
        refreshTexture(true)
    }

    val emojiImagePaint: Paint = Paint().also { it.isFilterBitmap = true }
    @Volatile
    internal var isCacheLoading = false
    internal var isInitialTextureRendered = false
    private var renderEmoji = false

    /**
     * Synchronized, because both the cache task and the full render call this on worker threads
     * and share backgroundPaint and the drawer paint.
     */
    @WorkerThread
    @Synchronized
    open fun drawText(canvas: Canvas, config: TextStickerConfig, workerSafe: TextInBoundsDrawer.WorkerSafe) {
        val paint = workerSafe.paint
        backgroundPaint.color = config.backgroundColor
        val bounds = workerSafe.obtainRealRectWithBounds()
        canvas.save()


        try {
            // Bounds may start off the origin; translating puts the text rect at 0,0 on the
            // canvas.
            canvas.translate(-bounds.left, -bounds.top)
            canvas.drawRect(bounds, backgroundPaint)
            if (renderEmoji) {
                // Emoji are rendered at a quarter of the resolution into a mask bitmap, then
                // stretched over the bounds.
                val scale = 4F
                val createBitmap = Bitmap.createBitmap(
                    (bounds.width / scale).roundToInt(),
                    (bounds.height / scale).roundToInt(),
                    Bitmap.Config.ARGB_8888
                )

                Canvas(createBitmap).apply {
                    save()
                    this.scale(1F / scale, 1F / scale)
                    translate(-bounds.left, -bounds.top)
                    paint.color = Color.WHITE
                    workerSafe.draw(this, true)
                    // DST_OUT with a thickened stroke removes the plain glyph area from the white
                    // fill, leaving only the emoji pixels.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                    paint.style = Paint.Style.FILL_AND_STROKE
                    paint.strokeWidth = scale * 2F
                    workerSafe.draw(this, false)
                    paint.style = Paint.Style.FILL
                    // Style and xfermode are restored because the same paint draws the normal text
                    // below.
                    paint.xfermode = null
                    restore()
                }


                canvas.drawBitmap(createBitmap, null, bounds, emojiImagePaint)
            }

            bounds.recycle()
            paint.color = config.color
            workerSafe.draw(canvas, false)
        } finally {
            canvas.restore()
        }
    }


    override fun onStateChangeEvent(event: String) {
        // Events before GL setup are ignored; glSetup and afterGlSetupDone load the texture
        // anyway.
        if (!isSetupDone()) return
        when (event) {
            "TextLayerSettings.CONFIG" -> {
                refreshTexture(false)
            }

            "TextLayerSettings.BOUNDING_BOX" -> {
                refreshTexture(false)
            }

            "TextLayerSettings.STATE_REVERTED" -> {
                refreshTexture(false)
            }

            "TextLayerSettings.SpriteLayer.PLACEMENT_INVALID",
            "TextLayerSettings.EDIT_MODE",
            "TextLayerSettings.SpriteLayer.POSITION",
            "TextLayerSettings.SpriteLayer.COLOR_FILTER" -> {
                render()
            }
        }
    }

    /**
     * Loads the external font of the text config and refreshes the texture afterwards.
     */
    private val loadExternalFont = object : ThreadUtils.SequencedThreadRunnable("FontLoader_" + System.identityHashCode(this) + System.identityHashCode(null)) {
        @WorkerThread
        override fun run() {
            // Font loading runs off the main thread; the refresh is posted back, because
            // refreshTexture touches main-thread state.
            config.loadExternalFont()
            object : ThreadUtils.MainThreadRunnable() {
                @MainThread
                override fun run() {
                    refreshTexture()
                }
            }.invoke()
        }
    }




    init {
        setWillDrawUi(true)
        loadExternalFont.invoke()
    }

    /**
     * In this static area we let configure the final behaviour of the sticker. Be careful to change the settings here.
     * It will change the preview behaviour and it will have an effect on the final result.
     */
    companion object {

        /**
         * Maximum edge length of the cache texture.
         */
        private const val MAXIMUM_TEXTURE_SIZE = 2048

        /**
         * Defines the snapping range in DP. 1 DP = 1 Pixel on a 160 DPI device.
         */
        @JvmField
        var SNAP_RANGE_IN_DP = 10F

        /**
         * Defines the padding value that will be used to calculate the maximum
         * amount of movement, such that the bounding box of the sticker or text
         * stays within the bounds of the PESDKCanvas.
         */
        @JvmField
        var SNAP_PADDING_TOP = 0.05F
        @JvmField
        var SNAP_PADDING_LEFT = 0.05F
        @JvmField
        var SNAP_PADDING_RIGHT = 0.05F
        @JvmField
        var SNAP_PADDING_BOTTOM = 0.05F

        /**
         * Defines the if we should snap to vertical or horizontal center.
         */
        @JvmField
        var SNAP_TO_VERTICAL_CENTER = true
        @JvmField
        var SNAP_TO_HORIZONTAL_CENTER = true

        /**
         * Will create a list of snapping points of each 90°.
         */
        @JvmField
        var SORTED_ROTATION_SNAP_POINTS_90 = floatArrayOf(0F, 90F, 180F, 270F, 360F)

        /**
         * Will create a list of snapping points of each 45°.
         */
        @JvmField
        var SORTED_ROTATION_SNAP_POINTS_45 = floatArrayOf(0F, 45F, 90F, 135F, 180F, 225F, 270F, 315F, 360F)

        /**
         * This is a list of values that will be used as relative rotation points to snap to. They should be sorted.
         */
        @JvmField
        var SORTED_ROTATION_SNAP_POINTS = SORTED_ROTATION_SNAP_POINTS_45

        /**
         * Defines the default behaviour for the widthFit of the text bounding box.
         */
        @JvmField
        var BOUNDING_BOX_WIDTH_AUTO_FIT = true

        /**
         * Defines if the system or the custom rendered emojis must be used.
         */
        @Deprecated("It is highly recommended not to use this option because emoji are device specific, pixelated, and have a long render time.")
        @JvmField
        var ALLOW_SYSTEM_EMOJI = false

        /**
         * Limits the change of the cache size in these pixel steps. So we don't need to change it with every zoom adjustment.
         */
        private const val CACHE_THRESHOLD = 128

        /**
         * Defines the color that should be outside of the texture in preview mode
         */
        @JvmField
        var OUTSIDE_COLOR_RGBA = floatArrayOf(24f / 255f, 24f / 255f, 24f / 255f, 1f)
    }
}

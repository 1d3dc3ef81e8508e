package ly.img.android.acs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.camera.R
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer

/**
 * The main View that holds the camera preview.
 */
class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ImgLyUIRelativeContainer(context, attrs, defStyle) {
    /** The asset settings of the attached state handler. */
    private var config: AssetConfig? = null
    private var previewView: View? = null
    private val headerId: Int
    private val footerId: Int

    /**
     * Defines a basic preview that can pause own work
     */
    interface Preview {
        fun resume(cameraPreview: androidx.camera.core.Preview)
        fun pause()
    }

    /**
     * Primary interface to handle "on photo callbacks"
     */
    interface CaptureCallback {
        val outputUri: Uri?
        /**
         * The Result Callback.
         *
         * @param outputUri the uri to the captured image
         */
        fun onImageCaptured(outputUri: Uri?)

        /**
         * Handle error messages.
         *
         * @param exception the exception that has happen
         */
        fun onImageCaptureError(exception: Exception?)
    }

    /** Preview that currently is attached */
    private var preview: Preview? = null

    /** Sets the preview and shifts it to the middle between header and footer. */
    fun setPreview(preview: Preview?) {
        // The preview is added to this container as a child view, so anything that is not a View
        // is rejected before any state changes.
        require(preview is View) { "Preview must be a View" }
        removePreview()

        // Posted so width, height and the header and footer heights are read after layout; before
        // layout they would be zero.
        post {
            val preferredSize = Camera.getInstance(context).previewSize
            // Height and width of the camera size are passed swapped, so the rect fits the preview
            // size turned by a quarter turn into this view.
            val center = MultiRect.generateCenteredRect(
                preferredSize.height.toDouble(),
                preferredSize.width.toDouble(),
                width.toDouble(),
                height.toDouble()
            )
            previewView = preview
            addView(previewView, 0, ViewGroup.LayoutParams(-1, -1))
            val headerView = rootView.findViewById<View>(headerId)
            val footerView = rootView.findViewById<View>(footerId)
            val headerHeight = headerView?.height ?: 0
            val footerHeight = footerView?.height ?: 0
            // Shifting by half the difference centres the preview between header and footer. For
            // example, a 100 px header and a 40 px footer give a shift of 30 px down.
            val translation = (headerHeight - footerHeight).toFloat() / 2

            // The shift is applied only if the fitted rect's top stays at or below the top edge
            // after shifting; otherwise the preview stays unshifted.
            if (center.top + translation >= 0) {
                previewView!!.translationY = translation
            }

        }

        // This is set at once, while the view is added later in the posted block, so a
        // removePreview call made before that block runs will not remove the view added by it.
        this.preview = preview
    }

    /**
     * Removes any bound preview.
     */
    fun removePreview() {
        if (preview == null) return
        (preview as? View)?.let {
            removeView(it)
        }
        preview = null
    }

    /**
     * Pauses the current preview.
     *
     * @param release not evaluated, the preview is always paused.
     */
    @Synchronized
    fun stopPreview(release: Boolean) {
        // This does nothing if no preview is set, including after removePreview.
        preview?.pause()
    }

    fun onPause() {
        stopPreview(true)
    }

    fun onResume() {}

    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        config = stateHandler.getSettingsModel(AssetConfig::class.java)
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        config = null
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    init {
        // A missing header or footer attribute yields -1; findViewById then finds nothing and that
        // side counts as zero height.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.CameraView, defStyle, 0)
        headerId = array.getResourceId(R.styleable.CameraView_header, -1)
        footerId = array.getResourceId(R.styleable.CameraView_footer, -1)
        // Without this, the container, being a ViewGroup, would skip its own drawing.
        setWillNotDraw(false)
    }

    companion object {
        private val darkPaint = Paint()
        private val linePaint = Paint()

        init {
            // This is a semi-transparent black fill.
            darkPaint.color = -872415232
            darkPaint.style = Paint.Style.FILL
            darkPaint.isAntiAlias = true

            linePaint.color = -0x1
            linePaint.style = Paint.Style.STROKE
            // A stroke of 2 dp, scaled by the app's screen density.
            linePaint.strokeWidth = 2 * PESDK.getAppResource().displayMetrics.density
            linePaint.isAntiAlias = true
        }
    }
}

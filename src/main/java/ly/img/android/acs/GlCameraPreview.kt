/*
 * Shows the camera preview on a surface by handing CameraView.Preview calls and surface events to
 * a PreviewRenderer. resume binds the given camera preview to the renderer and then tells
 * CameraState that the camera is ready, while pause queues the renderer's release. GL setup,
 * surface size changes and frame drawing are forwarded to the same renderer, and each rendered
 * frame triggers another render call with renewFrame set to false.
 */
package ly.img.android.acs

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import ly.img.android.acs.opengl.renderer.PreviewRenderer
import ly.img.android.pesdk.backend.model.state.CameraState
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUISurfaceView
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * OpenGL implementation of the [CameraView.Preview]
 */
class GlCameraPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImgLyUISurfaceView(context, attrs), CameraView.Preview, PreviewRenderer.RendererCallback {

    private var camera: Camera = Camera.getInstance(context)

    protected val cameraRenderer: PreviewRenderer = PreviewRenderer(camera, this, stateHandler)

    private var faceMirror: Boolean = true
    private var width: Int = 0
    private var height: Int = 0

    override fun resume(cameraPreview: androidx.camera.core.Preview) {
        startPreview(cameraPreview, faceMirror)
    }

    override fun pause() {
        // Queued as an event instead of called here, so the release runs in line with the other
        // queued renderer work.
        queueEvent { cameraRenderer.release() }
    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        width = w
        height = h

        super.onSizeChanged(w, h, oldw, oldh)
    }

    @Synchronized
    private fun startPreview(cameraPreview: androidx.camera.core.Preview, faceMirror: Boolean) {
        this.faceMirror = faceMirror
        // Readiness is reported only after the preview has been bound to the renderer.
        cameraRenderer.bindPreview(cameraPreview, faceMirror)
        (stateHandler[CameraState::class] as CameraState).notifyIsReady()
    }

    @Synchronized override fun onStartPreviewFinished() {

    }

    override fun onFrameRendered() {
        render(renewFrame = false)
    }


    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)

    }

    override fun onSurfaceChanged(width: Int, height: Int) {
        queueEvent { cameraRenderer.onSurfaceChanged(width, height) }
    }

    override fun glSetup(): Boolean {
        // Returning true reports the setup as done once the renderer has received the EGL config.
        cameraRenderer.onSurfaceCreated(ThreadUtils.glRender.eglConfig)
        return true
    }


    override fun onDrawGl() {
        cameraRenderer.onDrawFrame()
    }
}

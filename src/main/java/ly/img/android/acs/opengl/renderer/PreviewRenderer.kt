/*
 * Draws the camera preview with OpenGL. Camera frames land in a lazily created external texture.
 * onFrameAvailable flags each new frame and asks the host to render. onDrawFrame then latches the
 * newest frame, builds the model-view-projection product and runs a GlOperator chain of input
 * correction, filter and draw sized to the host surface. bindPreview points the texture at the
 * CameraX Preview and subscribes to transform changes, which set the rotation matrix, while
 * onSurfaceChanged sets the projection. The frame flag is shared between the camera callback and
 * the render thread, so it is volatile and written under this object's monitor.
 */
package ly.img.android.acs.opengl.renderer

import android.opengl.GLES20
import android.opengl.Matrix

import androidx.annotation.UiThread
import androidx.camera.core.Preview

import javax.microedition.khronos.egl.EGLConfig

import ly.img.android.acs.Camera
import ly.img.android.acs.GlCameraPreview
import ly.img.android.acs.TransformListener
import ly.img.android.acs.opengl.textures.GlCameraTexture
import ly.img.android.opengl.egl.Renderer
import ly.img.android.pesdk.backend.model.state.CameraSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.preview.GlCameraDrawOperation
import ly.img.android.pesdk.backend.operator.preview.GlCameraInputCorrectionOperation
import ly.img.android.pesdk.backend.operator.preview.GlFilterOperation
import ly.img.android.pesdk.backend.operator.preview.GlOperator
import ly.img.android.pesdk.utils.ConditionalCache

class PreviewRenderer(
  val camera: Camera,
  private val callback: GlCameraPreview,
  private val stateHandler: StateHandler
) : Renderer, GlCameraTexture.OnFrameAvailableListener, TransformListener {

  /**
   * Set for each signalled frame and cleared once onDrawFrame has latched it, so several signals
   * before one draw collapse into a single updateTexImage call.
   */
  @Volatile
  private var updateSurface = false

  private var preview: Preview? = null

  private val matrix = FloatArray(16)
  private val vMatrix = FloatArray(16)
  private val stMatrix = FloatArray(16)
  private val mvpMatrix = FloatArray(16)
  private val projMatrix = FloatArray(16)

  private var cameraRatio = 1f
  /**
   * Float.MIN_VALUE means not yet measured. The first onSurfaceChanged stores width/height, e.g.
   * 1080x1920 gives 0.5625, and later calls keep that value even if the surface is resized.
   */
  private var stageRatio = Float.MIN_VALUE
  private val rendererCallback: RendererCallback? = callback

  private val backgroundColor = stateHandler.getStateModel(CameraSettings::class.java).backgroundColor

  private val previewTexture = ConditionalCache<GlCameraTexture> { it.releaseGlContext() }
  private val glOperator = ConditionalCache<GlOperator> { it.release() }

  @Synchronized
  override fun onDrawFrame() {
    try {
      previewTexture.conditional {
        // The same texture is kept across frames; a new one is built only when the cache holds
        // none.
        reuseCache = true
      }.withExistingOrNew {
        GlCameraTexture().also {
          it.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
          it.attach(this@PreviewRenderer)
          // Covers bindPreview having run before the texture existed: the stored preview is
          // attached to the fresh texture inside the camera context.
          preview?.also { boundPreview -> camera.inCameraContext { _ -> it.attachToPreview(boundPreview, camera) } }
        }
      }.with {
        val previewGlTexture = this

        previewGlTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)

        if (updateSurface) {
          previewGlTexture.updateTexture()
          previewGlTexture.getTransformMatrix(stMatrix)
          updateSurface = false
        }

        GLES20.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3])
        // The result is projection * (view * model). The order matters because matrix products are
        // not commutative.
        Matrix.multiplyMM(mvpMatrix, 0, vMatrix, 0, matrix, 0)
        Matrix.multiplyMM(mvpMatrix, 0, projMatrix, 0, mvpMatrix, 0)

        val outWidth = callback.width
        val outHeight = callback.height

        glOperator.conditional {
          // The operator is reused only while the output size is unchanged; a new size builds a
          // new operator with the new stage dimensions.
          reuseCache = with { this.stageWidth == outWidth && this.stageHeight == outHeight }
        }.withExistingOrNew {
          GlOperator(stateHandler, outWidth, outHeight).apply {
            setGlOperation(
              GlCameraInputCorrectionOperation::class.java,
              GlFilterOperation::class.java,
              GlCameraDrawOperation::class.java
            )
          }

        }.render(previewGlTexture, forceAllRewrite = true)
      }

    } finally {
      // Runs in finally so the host hears about every draw attempt, even one that throws.
      rendererCallback?.onFrameRendered()
    }
  }

  /**
   * Releases the texture's GL resources and stops transform callbacks; bindPreview re-registers
   * the listener.
   */
  fun release() {
    previewTexture.release()
    camera.removeTransformListener(this)
  }


  @UiThread
  fun bindPreview(preview: Preview, mirror: Boolean) {
    // Registered on every resume, since release on pause removes it.
    camera.addTransformListener(this)
    this.preview = preview
    // Re-points an already existing texture at the new preview; otherwise onDrawFrame attaches the
    // stored preview when it creates the texture.
    previewTexture.with {
      attachToPreview(preview, camera)
    }
  }

  /**
   * Rotating 180° about z and then negating x nets a vertical flip. The eye sits at z=5 looking at
   * the origin, which matches the frustum's near plane.
   */
  private fun resetMatrix() {
    Matrix.setIdentityM(stMatrix, 0)
    Matrix.setIdentityM(matrix, 0)
    Matrix.rotateM(matrix, 0, 180f, 0f, 0.0f, 1.0f)
    Matrix.scaleM(matrix, 0, -1f, 1f, 1f)
    Matrix.setLookAtM(
      vMatrix,
      0,  // eyeX eyeY eyeZ centerX centerY centerZ upX, upY, upZ
      0f, 0f, 5f,
      0f, 0f, 0f,
      0f, 1f, 0f
    )
  }

  override fun onSurfaceCreated(config: EGLConfig) {
    GLES20.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3])
    synchronized(this) {
      updateSurface = false
    }
  }

  override fun onSurfaceChanged(width: Int, height: Int) {
    // Only the first call measures; every later call reuses the stored ratio.
    val ratio = if (stageRatio == Float.MIN_VALUE) width / height.toFloat() else stageRatio
    stageRatio = ratio
    // x spans ±ratio and y spans ±1 at near 5, far 7, so the z=0 quad seen from z=5 fills the
    // view.
    Matrix.frustumM(projMatrix, 0, -ratio, ratio, -1f, 1f, 5f, 7f)
  }

  @Synchronized
  override fun onFrameAvailable(cameraTexture: GlCameraTexture?) {
    updateSurface = true
    // Draws are requested from the frame callback rather than continuously.
    rendererCallback!!.requestRender()
  }

  override fun changeCameraTransformInfo(rotation: Int, width: Int, height: Int) {
    // Adds a 270° offset to the camera rotation, e.g. 0 → 270, 90 → 0, 270 → 180.
    val rot = (270 + rotation) % 360
    resetMatrix()
    // Discards the flip from resetMatrix, leaving only the z rotation; the view and texture
    // matrices it reset stay.
    Matrix.setIdentityM(matrix, 0)
    Matrix.rotateM(matrix, 0, -rot.toFloat(), 0f, 0.toFloat(), 1f)
    cameraRatio = width / height.toFloat()
  }

  interface RendererCallback {
    fun onFrameRendered()
    fun onStartPreviewFinished()
    fun onSurfaceChanged(width: Int, height: Int)
    fun requestRender()
  }
}

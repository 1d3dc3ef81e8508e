/*
 * Wraps an OpenGL external OES texture that a CameraX Preview renders into. attachToPreview
 * installs a surface provider. For each request, it creates a SurfaceTexture on this texture's
 * handle if none exists, hands over a cached Surface around it and reports resolution and rotation
 * to the camera's transform listener. New frames go to the listener given to attach, and
 * updateTexture latches them into the texture. onRelease tears down the Surface before its
 * SurfaceTexture.
 */
package ly.img.android.acs.opengl.textures

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.util.Log
import android.view.Surface

import androidx.annotation.UiThread
import androidx.camera.core.Preview

import java.util.concurrent.Executor

import ly.img.android.acs.Camera
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.utils.ConditionalCache

class GlCameraTexture : GlTexture(TEXTURE_TARGET), SurfaceTexture.OnFrameAvailableListener {
  private var surfaceTexture: SurfaceTexture? = null

  private var textureWidth = 0
  private var textureHeight = 0

  /**
   * Release errors are logged instead of thrown, so teardown continues.
   */
  private val surfaceCache = ConditionalCache<Surface> {
    try {
      it.release()
    } catch (ex: Exception) {
      Log.e("GlCameraTexture", "surfaceCache", ex)
    }
  }

  override fun getTextureWidth(): Int {
    return textureWidth
  }

  override fun getTextureHeight(): Int {
    return textureHeight
  }

  override fun onAttach(textureHandle: Int) {
    // Reapplies the stored filtering and wrap modes once the GL handle exists.
    setBehave(upScaleFiltering, downScaleFiltering, horizontalWrap, verticalWrap)
  }

  override fun onRelease() {
    super.onRelease()
    surfaceTexture?.also {
      // The Surface wraps this SurfaceTexture, so both are released together.
      surfaceCache.release()
      // Detaching first keeps late frame callbacks from reaching a released texture.
      it.setOnFrameAvailableListener(null)
      it.release()
      surfaceTexture = null
    }
  }

  /**
   * One Surface is kept and reused until surfaceCache is released.
   */
  private fun getSurface() = surfaceCache.conditional { reuseCache = true }.withExistingOrNew { Surface(surfaceTexture) }

  @UiThread
  private fun buildSurfaceProvider(executor: Executor, camera: Camera) = Preview.SurfaceProvider { request ->
    surfaceTexture ?: run {
      surfaceTexture = SurfaceTexture(textureHandle).apply { setOnFrameAvailableListener(this@GlCameraTexture) }
      // Drops any Surface built for an earlier SurfaceTexture, so getSurface wraps the new one.
      surfaceCache.release()
    }
    request.setTransformationInfoListener(executor) { transformation ->
      camera.transformListener(transformation.rotationDegrees, request.resolution.height, request.resolution.width)
      textureWidth = request.resolution.width
      textureHeight = request.resolution.height
      // Matches the producer buffer to the requested resolution.
      surfaceTexture?.setDefaultBufferSize(textureWidth, textureHeight)
    }
    request.provideSurface(getSurface(), executor, { })
  }

  @UiThread
  fun attachToPreview(preview: Preview, camera: Camera) {
    preview.surfaceProvider = buildSurfaceProvider(camera.mainExecutor, camera)
  }

  @Synchronized
  fun attach(l: OnFrameAvailableListener?) {
    attach()
    onFrameAvailableListener = l
  }

  fun updateTexture() {
    surfaceTexture?.also {
      it.updateTexImage()
      textureChanged()
    }
  }

  fun getTransformMatrix(mtx: FloatArray?) {
    surfaceTexture?.also {
      it.getTransformMatrix(mtx)
    }
  }

  @Synchronized
  override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
    // Forwards this wrapper rather than the SurfaceTexture, so listeners call updateTexture here;
    // attach must have set a listener beforehand.
    onFrameAvailableListener!!.onFrameAvailable(this)
  }

  private var onFrameAvailableListener: OnFrameAvailableListener? = null

  override fun isExternalTexture(): Boolean {
    return true
  }

  interface OnFrameAvailableListener {
    fun onFrameAvailable(cameraTexture: GlCameraTexture?)
  }

  companion object {
    /**
     * SurfaceTexture images can only be bound to the external OES target.
     */
    private const val TEXTURE_TARGET = GLES11Ext.GL_TEXTURE_EXTERNAL_OES
  }
}

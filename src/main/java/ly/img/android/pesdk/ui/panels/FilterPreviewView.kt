/*
 * Draws the preview texture held by RoxLoadOperation into a GL texture view, passed through the
 * current filter: LUT filters use the 3D LUT program, duotone filters use the duotone program, and
 * any other filter draws the image unchanged. GL objects are declared through SetupInit delegates,
 * and setFilter only stores the filter and raises a flag so the LUT bitmap is uploaded on the next
 * frame. Each frame posts another render while the view is attached, so drawing repeats until it
 * is detached.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet

import java.util.concurrent.atomic.AtomicBoolean

import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.filter.DuotoneFilterAsset
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.filter.LutColorFilterAsset
import ly.img.android.pesdk.backend.opengl.programs.GlProgram3DLut
import ly.img.android.pesdk.backend.opengl.programs.GlProgramDuoTone
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUITextureView

/**
 * A filter preview view
 *
 * @see ImgLyUITextureView
 */
open class FilterPreviewView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImgLyUITextureView(context, attrs, defStyleAttr) {

  private var currentFilter: FilterAsset? = null
  private val shape by SetupInit { GlRect() }

  private val lutProgram by SetupInit { GlProgram3DLut() }

  private val duoToneProgram by SetupInit { GlProgramDuoTone() }

  private val shapeDrawProgram by SetupInit { GlProgramShapeDraw() }

  private val lutTexture by SetupInit { GlImageTexture.fromInternalPool(null) }

  /**
   * Raised by setFilter and glSetup and consumed in onDrawGl, so the LUT bitmap is uploaded only
   * after a filter change or a fresh GL setup, not on every frame.
   */
  private var reloadLut = AtomicBoolean(false)

  override fun onDrawGl() {
    GLES20.glClearColor(0f, 0f, 0f, 1f)
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    val currentFilter = this.currentFilter
    // Until a preview texture exists, the frame stays the plain black clear.
    RoxLoadOperation.previewTexture?.let { previewTexture ->
      when (currentFilter) {
        is LutColorFilterAsset -> {
          // compareAndSet clears the flag in the same step it is read, so one raise leads to
          // exactly one upload.
          if (reloadLut.compareAndSet(true, false)) {
            lutTexture.bitmap = currentFilter.lutBitmap
          }
          lutProgram.setUseDynamicInput(previewTexture.isExternalTexture)
          shape.enable(lutProgram) {
            setUniformLutTexture(lutTexture)
            setUniformHTileCount(currentFilter.horizontalTileCount)
            setUniformVTileCount(currentFilter.verticalTileCount)
            setUniformIntensity(1f)
            setUniformTexRes(currentFilter.textureSize)
            setUniformImage(previewTexture)
          }.draw()
          shape.disable()
        }
        is DuotoneFilterAsset    -> {
          duoToneProgram.setUseDynamicInput(previewTexture.isExternalTexture)
          shape.enable(duoToneProgram) {
            // Full intensity, as in the LUT branch.
            setUniformIntensity(1f)
            setUniformImage(previewTexture)
            setUniformLight(currentFilter.lightColor)
            setUniformDark(currentFilter.darkColor)
          }.draw()
          shape.disable()
        }
        else                     -> {
          shapeDrawProgram.setUseDynamicInput(previewTexture.isExternalTexture)
          shape.enable(shapeDrawProgram) {
            setUniformImage(previewTexture)
          }.draw()
          shape.disable()
        }
      }
    }
    // Posting render from inside the draw keeps frames coming; once detached, the loop stops.
    if (isAttached) {
      post { render() }
    }
  }

  /**
   * Set the currently used filter
   *
   * @param filter Filter
   */
  fun setFilter(filter: FilterAsset) {
    currentFilter = filter
    reloadLut.set(true)
  }

  override fun glSetup(): Boolean {
    // A new GL setup needs the LUT texture filled again, so the flag is raised here as well.
    reloadLut.set(true)
    return true
  }

}

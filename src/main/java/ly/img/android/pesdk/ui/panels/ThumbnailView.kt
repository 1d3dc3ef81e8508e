/*
 * Renders the editor's shared preview texture into a GL texture view. Each frame clears to opaque
 * black, draws the texture across a rectangle when a preview exists, and then queues the next
 * render while the view stays attached. The view therefore redraws continuously instead of only
 * when the preview changes.
 */
package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet

import kotlin.jvm.JvmOverloads

import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUITextureView

open class ThumbnailView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ImgLyUITextureView(context, attrs, defStyleAttr) {

    private val shape by SetupInit { GlRect() }
    private val shapeDrawProgram by SetupInit { GlProgramShapeDraw() }

    override fun onDrawGl() {

        // When no preview texture exists yet, the cleared black is all that shows.
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        val previewTexture = RoxLoadOperation.previewTexture

        if (previewTexture != null) {
            // The program's input mode is switched to match whether the preview is an external
            // texture before the shape binds the program.
            shapeDrawProgram.isUseDynamicInput = previewTexture.isExternalTexture
            shape.enable(shapeDrawProgram)
            shapeDrawProgram.setUniformImage(previewTexture)
            shape.draw()
            shape.disable()
        }
        if (isAttached) {
            // Keep redrawing while attached so the preview stays current
            post { render() }
        }

    }

    override fun glSetup() = true
}

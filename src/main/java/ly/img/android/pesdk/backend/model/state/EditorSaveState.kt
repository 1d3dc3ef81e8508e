/*
 * Wraps a Kotlin lambda in a Runnable for runWithGlContext.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.opengl.canvas.GlObject

private inline fun GlObject.Companion.runWithGlContext(crossinline runnable: () -> Unit) =
    runWithGlContext(Runnable { runnable.invoke() })

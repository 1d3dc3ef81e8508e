/*
 * Routes close() to release(), so Releasable objects work with Kotlin use blocks.
 */
package ly.img.android.pesdk.backend.model.chunk

import java.io.Closeable

interface Releasable : Closeable {
    fun release()

    override fun close() {
        release()
    }
}

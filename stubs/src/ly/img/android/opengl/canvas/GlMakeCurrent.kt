// Stand-in for the img.ly SDK's GL context holder (ly.img.android.opengl.canvas.GlMakeCurrent),
// which is not in this tree; the renderer is not rebuilt. Only its per-thread value delegate,
// which PoolRecycler uses, is here: each thread sees its own value, made on first access.
package ly.img.android.opengl.canvas

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class GlMakeCurrent private constructor() {

    class ThreadBound<T>(private val initializer: () -> T) : ReadOnlyProperty<Any?, T> {
        private val local = ThreadLocal.withInitial { initializer() }

        override fun getValue(thisRef: Any?, property: KProperty<*>): T = local.get()
    }
}

// Stand-in for the img.ly SDK's pooled rectangle (ly.img.android.pesdk.backend.model.chunk.MultiRect),
// which is not in this tree: a RectF taken from and given back to a shared pool, with its width and
// height readable as properties.
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.RectF

class MultiRect private constructor() : RectF(), Recyclable {

    override var alsoRecyclable: Recyclable? = null

    val width: Float
        get() = width()

    val height: Float
        get() = height()

    override fun recycle() = pool.recycle(this)

    override fun onRecycle() = setEmpty()

    companion object {
        private val pool = Recycler(creator = { MultiRect() })

        /**
         * An empty rect from the pool.
         */
        @JvmStatic
        fun obtain(): MultiRect = pool.obtain().also { it.setEmpty() }

        @JvmStatic
        fun obtain(left: Float, top: Float, right: Float, bottom: Float): MultiRect = obtain().also { it.set(left, top, right, bottom) }

        @JvmStatic
        fun obtain(rect: RectF): MultiRect = obtain().also { it.set(rect) }
    }
}

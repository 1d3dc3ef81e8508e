// Stand-ins for the img.ly SDK's recycling contracts (ly.img.android.pesdk.backend.model.chunk):
// StaticRecycleMethods, Resettable and the pool of Rects, RectRecycler, which are not in this
// tree. Members are those the tree's Recycler, PoolRecycler, RecyclerMark and RecyclerPool call.
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Rect

/**
 * A pool that hands out objects of one kind and takes them back for reuse.
 */
interface StaticRecycleMethods<T> {
    fun obtain(): T
    fun recycle(obj: T)
}

/**
 * An object that a pool puts back into its initial state before handing it out again.
 */
interface Resettable {
    fun reset()
}

/**
 * The shared pool of [Rect]s; every Rect it hands out holds the values asked for.
 */
object RectRecycler : Recycler<Rect>(creator = { Rect() }) {

    override fun obtain(): Rect = super.obtain().also { it.setEmpty() }

    fun obtain(left: Int, top: Int, right: Int, bottom: Int): Rect = super.obtain().also { it.set(left, top, right, bottom) }

    fun obtain(r: Rect): Rect = super.obtain().also { it.set(r) }
}

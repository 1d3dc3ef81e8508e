/*
 * A fixed-size, lock-free object pool. obtain takes the first filled slot, resets Resettable
 * objects, and falls back to the creator when all slots are empty. recycle first releases any
 * chained alsoRecyclable and then stores the object in the first empty slot. obtainIn also appends
 * the new object to a RecyclerMark chain, so recycling that mark later releases it too.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Bitmap
import android.graphics.Rect

import java.util.concurrent.atomic.AtomicReferenceArray

import kotlin.NotImplementedError

open class Recycler<T : Any> @JvmOverloads constructor(
    maxReuseCount: Int = 80,
    private val creator: () -> T
) : StaticRecycleMethods<T> {
    private val reusePool = AtomicReferenceArray<T?>(maxReuseCount)


    /**
     * Bitmap and Rect cannot hold the alsoRecyclable link, so each is wrapped in a fresh
     * RecyclerMark that joins the chain instead; any other non-Recyclable type throws.
     */
    fun obtainIn(pool: RecyclerMark?): T {
        val recycled: T = obtain()

        if (pool != null) {
            if (recycled is Recyclable) {
                // Appending after pool.last keeps the chain in obtain order and makes the new
                // element the tail for the next append.
                pool.last.apply {
                    alsoRecyclable = recycled
                    pool.last = recycled
                }
            } else if (recycled is Bitmap) {
                val mark = RecyclerMark.obtain().also { it.wrappedObj = recycled }
                pool.last.apply {
                    alsoRecyclable = mark
                    pool.last = mark
                }
            } else if (recycled is Rect) {
                val mark = RecyclerMark.obtain().also { it.wrappedObj = recycled }
                pool.last.apply {
                    alsoRecyclable = mark
                    pool.last = mark
                }
            } else {
                throw NotImplementedError("Obtain with pool not supported for class:" + (recycled ?: Unit).javaClass)
            }
        }

        return recycled
    }

    override fun obtain(): T {
        val length = reusePool.length()
        for (i in 0 until length) {
            // getAndSet empties the slot atomically, so two threads cannot take the same object.
            val recycled = reusePool.getAndSet(i, null)
            if (recycled != null) {
                if (recycled is Resettable) {
                    recycled.reset()
                }
                return recycled
            }
        }

        return creator()
    }

    fun wastedObjectDetected(obj: T) {
    }

    override fun recycle(obj: T) {
        if (obj is Recyclable) {
            // The link is cleared before recursing, so objects go back into the pool unlinked; for
            // a chain A -> B -> C, C is stored first, then B, then A.
            val deep = obj.alsoRecyclable
            obj.alsoRecyclable = null
            deep?.recycle()
            obj.onRecycle()
        }

        val length = reusePool.length()
        for (i in 0 until length) {
            // If no slot is null, the object is not stored and is simply dropped.
            val casSucceeded = reusePool.compareAndSet(i, null, obj)
            if (casSucceeded) {
                return
            }
        }
    }
}

/*
 * Keeps up to maxReuseCount spare objects in slots and calls creator only when every slot is
 * empty. obtain takes the first filled slot and resets Resettable objects. recycle first releases
 * the chained alsoRecyclable and then parks the object in the first free slot. obtainIn also
 * appends the result to a RecyclerMark chain, wrapping a Bitmap or Rect in a mark.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Bitmap
import android.graphics.Rect
import ly.img.android.opengl.canvas.GlMakeCurrent

/**
 * A [StaticRecycleMethods] which keep a small amount of [Recyclable]'s in a pool to be reused.
 *
 * The [PoolRecycler] also handle [Bitmap] as [Recyclable] in the same pool.
 */
@Suppress("PropertyName")
open class PoolRecycler<T> @JvmOverloads constructor(maxReuseCount: Int = 80, private val creator: () -> T) : StaticRecycleMethods<T> {

  // Each thread gets its own pool array.
  private val reusePool by GlMakeCurrent.ThreadBound { arrayOfNulls<Any?>(maxReuseCount) }

  @Suppress("UNCHECKED_CAST")
  override fun obtain(): T {
    reusePool.forEachIndexed { i, reuse ->
      if (reuse != null) {
        // Clearing the slot before returning keeps one instance from being handed out twice.
        reusePool[i] = null
        if (reuse is Resettable) {
          reuse.reset()
        }
        return reuse as T
      }
    }
    return creator()
  }

  @Suppress("UNCHECKED_CAST")
  fun obtainIn(pool: RecyclerMark): T {
    val obtain = obtain()
    when (obtain) {
      is Recyclable -> {
        pool.last.alsoRecyclable = obtain
        pool.last = obtain
      }
      is Bitmap -> {
        val objMark = RecyclerMark.obtain()
        objMark.wrappedObj = obtain
        pool.last.alsoRecyclable = objMark
        pool.last = objMark
      }
      is Rect -> {
        val objMark = RecyclerMark.obtain()
        objMark.wrappedObj = obtain
        pool.last.alsoRecyclable = objMark
        pool.last = objMark
      }
      else -> {
        throw NotImplementedError("Obtain with pool not supported for class:${(obtain ?: Unit).javaClass}")
      }
    }
    return obtain
  }

  override fun recycle(obj: T) {
    if (obj is Recyclable) {
      val also = obj.alsoRecyclable
      // The link is cleared before the chained object is recycled, so recycling obj again does not
      // reach that object a second time.
      obj.alsoRecyclable = null
      also?.recycle()
      obj.onRecycle()
    }

    // When every slot is full, the object is not stored and is left to garbage collection.
    reusePool.forEachIndexed { i, test ->
      if (test == null) {
        reusePool[i] = obj
        return
      }
    }
  }

  fun wastedObjectDetected(obj: T) {}

}

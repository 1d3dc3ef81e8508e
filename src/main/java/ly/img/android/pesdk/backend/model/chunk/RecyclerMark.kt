/*
 * A mark is the head or a link of a recycle chain: it tracks the chain's tail in last and can wrap
 * a Rect or Bitmap that cannot link itself. Its companion is the shared pool of up to 10000 marks,
 * so recycle frees the wrapped object and then returns the mark and its chain to that pool.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Bitmap
import android.graphics.Rect

class RecyclerMark : Recyclable {

    companion object : Recycler<RecyclerMark>(10000, { RecyclerMark() })

    override var alsoRecyclable: Recyclable? = null

    /**
     * Starts as this, so the first append links directly from the head.
     */
    var last: Recyclable = this

    var wrappedObj: Any? = null

    override fun recycle() {
        val obj = wrappedObj
        if (obj != null) {
            when (obj) {
                is Rect -> {
                    RectRecycler.recycle(obj)
                }
                is Bitmap -> {
                    obj.recycle()
                }
            }
        }
        wrappedObj = null

        // Calls the companion Recycler.recycle, which releases the rest of the chain and runs
        // onRecycle before pooling this mark.
        recycle(this)
    }

    override fun onRecycle() {
        wrappedObj = null
        // Resetting last lets a reused mark start a new, empty chain.
        last = this
    }


    fun <T : Recyclable> add(obj: T) = obj.setRecycler(this)
    fun add(obj: Rect) = obj.setRecycler(this)
    fun add(obj: Bitmap) = obj.setRecycler(this)
}

/*
 * Extension helpers over RectRecycler and RecyclerMark: scoped blocks that recycle their receiver
 * or a whole pool afterwards, andRecycle for releasing a value inline, and setRecycler for
 * appending an object to a mark's chain.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Bitmap
import android.graphics.Rect

fun Rect.recycle() = RectRecycler.recycle(this)
fun RectObtain() = RectRecycler.obtain()
fun RectObtain(left: Int, top: Int, right: Int, bottom: Int) = RectRecycler.obtain(left, top, right, bottom)
fun RectObtain(r: Rect) = RectRecycler.obtain(r)

/**
 * Everything added to the pool inside block is released when block returns; if block throws,
 * nothing is recycled.
 */
fun <R> recyclePool(block: RecyclerMark.() -> R): R {
    val pool = RecyclerMark.obtain()
    val r = pool.block()
    pool.recycle()
    return r
}

fun <R> Rect.recycleAfter(block: Rect.() -> R): R {
    val r = block()
    recycle()
    return r
}

fun <T : Recyclable, R> T.recycleAfter(block: T.() -> R): R {
    val r = block()
    recycle()
    return r
}

fun <R> Bitmap.recycleAfter(block: Bitmap.() -> R): R {
    val r = block()
    recycle()
    return r
}

/**
 * Returns the receiver unchanged after recycling b, so a result and the release of its helper fit
 * in one expression.
 */
fun <A> A.andRecycle(b: Rect): A {
    b.recycle()
    return this
}

fun <A> A.andRecycle(b: Bitmap): A {
    b.recycle()
    return this
}

fun <A> A.andRecycle(b: Recyclable): A {
    b.recycle()
    return this
}

fun <A : Recyclable> A.setRecycler(b: RecyclerMark): A {
    // Links after the current tail and becomes the new tail, the same append that obtainIn
    // performs.
    b.last.alsoRecyclable = this
    b.last = this
    return this
}

fun Rect.setRecycler(b: RecyclerMark): Rect {
    // A Rect cannot hold a link, so a pooled mark wraps it and joins the chain in its place.
    val mark = RecyclerMark.obtain().also { it.wrappedObj = this }
    b.last.alsoRecyclable = mark
    b.last = mark
    return this
}

fun Bitmap.setRecycler(b: RecyclerMark): Bitmap {
    val mark = RecyclerMark.obtain().also { it.wrappedObj = this }
    b.last.alsoRecyclable = mark
    b.last = mark
    return this
}

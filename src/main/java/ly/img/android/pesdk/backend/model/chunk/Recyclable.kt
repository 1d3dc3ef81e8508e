/*
 * Pooled objects chained through alsoRecyclable, with onRecycle as an optional cleanup hook.
 */
package ly.img.android.pesdk.backend.model.chunk

interface Recyclable {
    var alsoRecyclable: Recyclable?
    fun recycle()
    fun onRecycle() {}
}

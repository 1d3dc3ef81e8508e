// Stand-in for the img.ly SDK's list view over indexed values (ly.img.android.pesdk.backend.model.DelegateList),
// which is not in this tree: a list whose size and items are read through the two functions given,
// on every access, so it always shows the current state of its source. It cannot be changed
// through the list.
package ly.img.android.pesdk.backend.model

class DelegateList<T>(private val sizeOf: () -> Int, private val itemAt: (Int) -> T) : AbstractMutableList<T>() {

    override val size: Int
        get() = sizeOf()

    override fun get(index: Int): T {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index $index, size $size")
        return itemAt(index)
    }

    override fun add(index: Int, element: T) = throw UnsupportedOperationException("DelegateList is read through its source")

    override fun removeAt(index: Int): T = throw UnsupportedOperationException("DelegateList is read through its source")

    override fun set(index: Int, element: T): T = throw UnsupportedOperationException("DelegateList is read through its source")
}

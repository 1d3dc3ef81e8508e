// Stand-in for the img.ly SDK's observable list (ly.img.android.pesdk.utils.DataSourceArrayList),
// which is not in this tree: an ArrayList that reports every change to its callbacks and can be
// parcelled with its items.
package ly.img.android.pesdk.utils

import android.os.Parcel
import android.os.Parcelable

/**
 * A list source that reports its changes to callbacks.
 */
interface IDataSource {
    fun addCallback(callback: DataSourceArrayList.Callback)
    fun removeCallback(callback: DataSourceArrayList.Callback)
}

open class DataSourceArrayList<T> : ArrayList<T>, Parcelable, IDataSource {

    interface Callback {
        fun listInvalid(data: List<*>)
        fun beforeListItemsRemoved(data: List<*>, from: Int, to: Int)
        fun beforeListItemRemoved(data: List<*>, index: Int)
        fun listItemChanged(data: List<*>, index: Int)
        fun listItemAdded(data: List<*>, index: Int)
        fun listItemsAdded(data: List<*>, from: Int, to: Int)
        fun listItemRemoved(data: List<*>, index: Int)
        fun listItemsRemoved(data: List<*>, from: Int, to: Int)
    }

    @Transient
    private var callbacks: MutableList<Callback>? = null

    constructor() : super()

    constructor(initialCapacity: Int) : super(initialCapacity)

    constructor(c: Collection<T>) : super(c)

    protected constructor(parcel: Parcel) : super() {
        @Suppress("UNCHECKED_CAST")
        (parcel.readArrayList(javaClass.classLoader) as List<T>?)?.let { super.addAll(it) }
    }

    override fun addCallback(callback: Callback) {
        val list = callbacks ?: ArrayList<Callback>().also { callbacks = it }
        if (callback !in list) list.add(callback)
    }

    override fun removeCallback(callback: Callback) {
        callbacks?.remove(callback)
    }

    private inline fun notify(action: (Callback) -> Unit) {
        callbacks?.toList()?.forEach(action)
    }

    /**
     * Replaces the whole content with [list].
     */
    open fun set(list: List<T>) {
        val copy = ArrayList(list)
        super.clear()
        super.addAll(copy)
        notify { it.listInvalid(this) }
    }

    override fun add(element: T): Boolean {
        val added = super.add(element)
        notify { it.listItemAdded(this, size - 1) }
        return added
    }

    override fun add(index: Int, element: T) {
        super.add(index, element)
        notify { it.listItemAdded(this, index) }
    }

    override fun addAll(elements: Collection<T>): Boolean {
        val from = size
        val added = super.addAll(elements)
        if (added) notify { it.listItemsAdded(this, from, size) }
        return added
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        val added = super.addAll(index, elements)
        if (added) notify { it.listItemsAdded(this, index, index + elements.size) }
        return added
    }

    override fun set(index: Int, element: T): T {
        val old = super.set(index, element)
        notify { it.listItemChanged(this, index) }
        return old
    }

    override fun removeAt(index: Int): T {
        notify { it.beforeListItemRemoved(this, index) }
        val removed = super.removeAt(index)
        notify { it.listItemRemoved(this, index) }
        return removed
    }

    override fun remove(element: T): Boolean {
        val index = indexOf(element)
        if (index < 0) return false
        removeAt(index)
        return true
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        val removed = super.removeAll(elements.toSet())
        if (removed) notify { it.listInvalid(this) }
        return removed
    }

    override fun removeRange(fromIndex: Int, toIndex: Int) {
        notify { it.beforeListItemsRemoved(this, fromIndex, toIndex) }
        super.removeRange(fromIndex, toIndex)
        notify { it.listItemsRemoved(this, fromIndex, toIndex) }
    }

    override fun clear() {
        val count = size
        if (count == 0) return
        notify { it.beforeListItemsRemoved(this, 0, count) }
        super.clear()
        notify { it.listItemsRemoved(this, 0, count) }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(ArrayList<Any?>(this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataSourceArrayList<*>> = object : Parcelable.Creator<DataSourceArrayList<*>> {
            override fun createFromParcel(source: Parcel): DataSourceArrayList<*> = DataSourceArrayList<Any?>(source)
            override fun newArray(size: Int): Array<DataSourceArrayList<*>?> = arrayOfNulls(size)
        }
    }
}

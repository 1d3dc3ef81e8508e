/*
 * Shows a raw list as a read-only list of wrappers built lazily by wrap and cached per raw value,
 * followed by a fixed number of extra end items. An index below list.size maps to
 * wrap(list[index]), and any higher index maps to extraItems[index - list.size]. Every query and
 * iterator goes through get, so a scan can create wrappers. Callback registration is forwarded to
 * the raw list when it is an IDataSource. releaseWrapperCache recycles, releases or resets cached
 * wrappers, then empties the cache.
 */
package ly.img.android.pesdk.backend.model

import java.util.WeakHashMap

import ly.img.android.pesdk.backend.model.chunk.Recyclable
import ly.img.android.pesdk.backend.model.chunk.Releasable
import ly.img.android.pesdk.backend.model.chunk.Resettable
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.IDataSource

/**
 * This class is used to wrap an existing list into another list variant.
 * Wrapped values are cached per raw value.
 */
open class DelegateWrapperList<RawType, WrapperType>(
  val list: List<RawType>,
  extraItem: ((Int) -> WrapperType)? = null,
  private val extraEndItemCount: Int = 0,
  val wrap: (item: RawType) -> WrapperType,
  val useEqualsInsteadOfSame: Boolean = true
) : List<WrapperType>, IDataSource {

  /**
   * Keys are held weakly, so an entry can vanish once its raw value is unreferenced, and the next
   * get wraps it again. Keys match by equals, so equal raw values share one wrapper.
   */
  private val wrapperValueCache = WeakHashMap<RawType, WrapperType>()

  /**
   * Built once at construction by calling extraItem with indices 0 until extraEndItemCount.
   */
  private val extraItems: List<WrapperType> = if (extraItem != null)
    List(extraEndItemCount, extraItem)
  else ArrayList()

  /**
   * Example: 3 raw items and extraEndItemCount 2 give size 5, and indices 3 and 4 are extra items.
   */
  override val size: Int
    get() = list.size + extraEndItemCount

  override fun isEmpty(): Boolean {
    return size < 1
  }

  /**
   * Copies into a new ArrayList instead of returning a view; toIndex is exclusive, so subList(1,
   * 3) holds get(1) and get(2).
   */
  override fun subList(fromIndex: Int, toIndex: Int): List<WrapperType> {
    val size = toIndex - fromIndex
    val subList = ArrayList<WrapperType>(size)
    for (i in 0 until size) {
      subList.add(get(fromIndex + i))
    }
    return subList
  }

  override fun indexOf(element: WrapperType): Int {
    // Compares with ==, which means equals, and wraps every raw item it passes.
    for (i in 0 until size) if (get(i) == element) return i
    return -1
  }

  override fun lastIndexOf(element: WrapperType): Int {
    for (i in size - 1 downTo 0) if (get(i) == element) return i
    return -1
  }

  override fun contains(element: WrapperType): Boolean {
    return indexOf(element) != -1
  }

  override fun containsAll(elements: Collection<WrapperType>): Boolean {
    for (element in elements) if (!contains(element)) return false
    return true
  }

  override fun iterator(): ListIterator<WrapperType> {
    return listIterator()
  }

  override fun listIterator(): ListIterator<WrapperType> {
    return listIterator(0)
  }

  override fun listIterator(index: Int): ListIterator<WrapperType> {
    return object : ListIterator<WrapperType> {
      /**
       * Starts at the index that was passed. previous() decrements before reading, so it returns
       * get(currentIndex - 1).
       */
      private var currentIndex: Int = index

      override fun hasNext(): Boolean {
        return size > currentIndex
      }

      override fun hasPrevious(): Boolean {
        return currentIndex > 0
      }

      override fun next(): WrapperType {
        return get(currentIndex++)
      }

      override fun nextIndex(): Int {
        return currentIndex
      }

      override fun previous(): WrapperType {
        return get(--currentIndex)
      }

      override fun previousIndex(): Int {
        return currentIndex - 1
      }
    }
  }

  /**
   * Delegates the call to the list if possible
   */
  override fun removeCallback(callback: DataSourceArrayList.Callback) {
    (list as? IDataSource)?.removeCallback(callback)
  }

  /**
   * Delegates the call to the list if possible
   */
  override fun addCallback(callback: DataSourceArrayList.Callback) {
    (list as? IDataSource)?.addCallback(callback)
  }

  /**
   * Example: with 3 raw items, get(4) returns extraItems[1].
   */
  override fun get(index: Int): WrapperType {
    return if (index >= 0 && index < list.size)
      itemCache(index, list[index])
    else extraItems[index - list.size]
  }

  private fun itemCache(
    @Suppress("UNUSED_PARAMETER") index: Int,
    rawValue: RawType
  ): WrapperType {
    return wrapperValueCache[rawValue]
      ?: wrap(rawValue).also {
        wrapperValueCache[rawValue] = it
      }
  }

  /**
   * Release tha wrapper cache by releasing each already used (for example releasable) wrapper.
   */
  fun releaseWrapperCache() {
    // Only the first matching type is handled, checked in the order Recyclable, Releasable,
    // Resettable.
    for ((_, value) in wrapperValueCache) {
      when (value) {
        is Recyclable -> value.recycle()
        is Releasable -> value.release()
        is Resettable -> value.reset()
        else -> Unit
      }
    }
    // After clearing, the next get builds fresh wrappers.
    wrapperValueCache.clear()
  }

}

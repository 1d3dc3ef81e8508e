/*
 * Keeps a list of id-bearing items alongside a HashMap from id to item, so lookups by id need not
 * scan the list. Each mutating override updates the map together with the superclass list:
 * additions register the item's id, or each of its ids for a ToggleableItem, and removals drop the
 * removed item's id. findById reads the map first and, on request, searches nested FolderItem
 * lists. The map is written to a Parcel after the superclass data and read back in the same order
 * by the Parcel constructor; the companion adds a CREATOR and two helpers that rebuild typed lists
 * from a count-prefixed Parcel.
 */
package ly.img.android.pesdk.ui.utils

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.FolderItem
import ly.img.android.pesdk.ui.panels.item.ToggleableItem
import ly.img.android.pesdk.utils.DataSourceArrayList

public open class DataSourceIdItemList<TYPE : AbstractIdItem?> : DataSourceArrayList<TYPE> {

  /**
   * Index from id to item; putIdOf never overwrites a key, so the first item registered under an
   * id keeps it.
   */
  private val hashMap: HashMap<String?, TYPE?> = HashMap()

  public override fun contains(element: TYPE): Boolean {
    return super.contains(element)
  }

  public override fun indexOf(element: TYPE): Int {
    return super.indexOf(element)
  }

  public override fun lastIndexOf(element: TYPE): Int {
    return super.lastIndexOf(element)
  }

  public override fun removeAt(index: Int): TYPE {
    // The map entry is dropped by the removed element's id; a null element gives a null key.
    val remove = super.removeAt(index)
    hashMap.remove(remove?.id)
    return remove
  }

  /**
   * `Constructs` an list for [AbstractIdItem]s.
   */
  public constructor() : super()

  /**
   * `Constructs` an array list for [AbstractIdItem]s.
   *
   * @param initialCapacity the initial capacity
   */
  public constructor(initialCapacity: Int) : super(initialCapacity)

  /**
   * For serialization
   */
  protected constructor(parcel: Parcel) : super(parcel) {
    // Reads the layout writeToParcel produces: a count, then per entry a key, the value's class
    // and the value read with that class's loader; a null class marks a null value, and that entry
    // is skipped.
    val settingKeys = parcel.readInt()
    for (index in 0 until settingKeys) {
      val key: String? = parcel.readString()
      val clazz: Class<*>? = parcel.readSerializable() as Class<*>?
      if (clazz != null) {
        @Suppress("UNCHECKED_CAST")
        hashMap[key] = parcel.readValue(clazz.classLoader) as TYPE
      }
    }
  }

  public constructor(c: Collection<TYPE>) : super(c)

  /**
   * Find by id item.
   *
   * @param deepSearch If a folder will also be checked
   * @param id        the id
   * @return the item
   */
  @JvmOverloads
  public fun findById(id: String?, deepSearch: Boolean = false): TYPE? {
    // Map lookup first; only a miss with deepSearch walks the list, returning the first hit from a
    // FolderItem's itemList, which is itself searched without deepSearch.
    var item: TYPE? = hashMap[id]
    if (item == null && deepSearch) {
      for (any in this) {
        if (any is FolderItem) {
          @Suppress("UNCHECKED_CAST")
          item = any.itemList.findById(id) as TYPE?
          if (item != null) {
            return item
          }
        }
      }
    }

    return item
  }

  override fun set(list: List<TYPE>) {
    super.set(list)
    // After the contents are replaced, the map is rebuilt from the new elements only.
    hashMap.clear()
    for (item in this) {
      putIdOf(item)
    }
  }

  private fun putIdOf(item: TYPE) {
    // With duplicate ids the earlier item wins: adding A with id x, then B with id x, leaves
    // findById(x) returning A.
    if (item is ToggleableItem) {
      item.ids.forEach {
        if (!hashMap.containsKey(it)) {
          hashMap[it] = item
        }
      }
    } else {
      if (!hashMap.containsKey(item?.id)) {
        hashMap[item?.id] = item
      }
    }
  }

  public override fun set(index: Int, element: TYPE): TYPE {
    val remove = super.set(index, element)
    // The replaced element's id is removed before the new element is registered.
    hashMap.remove(remove?.id)
    putIdOf(element)
    return remove
  }

  public override fun add(element: TYPE): Boolean {
    putIdOf(element)
    return super.add(element)
  }

  public override fun add(index: Int, element: TYPE) {
    putIdOf(element)
    super.add(index, element)
  }

  public override fun remove(element: TYPE): Boolean {
    // A null element throws here, before the list is changed.
    hashMap.remove(element!!.id)
    return super.remove(element)
  }

  public override fun clear() {
    hashMap.clear()
    return super.clear()
  }

  public override fun addAll(elements: Collection<TYPE>): Boolean {
    val addAll = super.addAll(elements)
    for (item in elements) {
      putIdOf(item)
    }
    return addAll
  }

  public override fun addAll(index: Int, elements: Collection<TYPE>): Boolean {
    val addAll = super.addAll(index, elements)
    for (item in elements) {
      putIdOf(item)
    }
    return addAll
  }

  public override fun removeRange(fromIndex: Int, toIndex: Int) {
    // Ids are read before super.removeRange shifts the elements, while get(index) still returns
    // the items being removed.
    for (index in fromIndex until toIndex) {
      hashMap.remove(get(index)?.id)
    }
    return super.removeRange(fromIndex, toIndex)
  }

  public override fun removeAll(elements: Collection<TYPE>): Boolean {
    val removeAll = super.removeAll(elements)
    for (item in elements) {
      if (item != null) {
        hashMap.remove(item.id)
      }
    }
    return removeAll
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    // Layout after the superclass data: entry count, then per entry the key, the value's class
    // (null for a null value) and, if present, the value.
    dest.writeInt(hashMap.size)
    for ((key, value) in hashMap) {
      dest.writeString(key)
      if (value != null) {
        dest.writeSerializable(value.javaClass)
        dest.writeValue(value)
      } else {
        dest.writeSerializable(null)
      }
    }
  }

  public companion object {
    /**
     * @hide
     */
    @JvmField public val CREATOR: Parcelable.Creator<DataSourceIdItemList<*>> =
        object : Parcelable.Creator<DataSourceIdItemList<*>> {
          override fun newArray(size: Int): Array<DataSourceIdItemList<*>?> {
            return arrayOfNulls(size)
          }

          override fun createFromParcel(source: Parcel): DataSourceIdItemList<*> {
            // Always builds a list typed with AbstractIdItem; the helpers below build lists of a
            // chosen subtype.
            return DataSourceIdItemList<AbstractIdItem>(source)
          }
        }

    /**
     * This can be used to improve this warning: (Unchecked cast: `java.util.List!` to `java.util.List<Subclass>`)
     *
     * @suppress
     */
    @JvmStatic fun <T : AbstractIdItem> createTypedDataSourceIdItemList(parcel: Parcel, loader: ClassLoader?): DataSourceIdItemList<T> {
      // Expects a count, then that many values read with readValue; a negative count throws, and
      // count 3 reads three values.
      val size = parcel.readInt()
      if (size < 0) {
        throw RuntimeException("Is required to be not null")
      }
      val dataSourceList = DataSourceIdItemList<T>(size)
      var x = size
      while (x > 0) {
        @Suppress("UNCHECKED_CAST")
        dataSourceList.add(parcel.readValue(loader) as T)
        x--
      }
      return dataSourceList
    }

    /**
     * This can be used for Typed parcelcable to create a list
     *
     * @suppress
     */
    @JvmStatic fun <T : AbstractIdItem> createTypedDataSourceIdItemList(parcel: Parcel, c: Parcelable.Creator<T>): DataSourceIdItemList<T>? {
      // Expects a count, then per element an int flag: nonzero means the element follows and is
      // built by the creator, zero means a null element. Example: count 2 with flags 1 and 0 gives
      // [item, null]. A negative count returns null instead of a list.
      val size = parcel.readInt()
      if (size < 0) {
        return null
      }
      val dataSourceList = DataSourceIdItemList<T>(size)
      var x = size
      while (x > 0) {
        val data = parcel.readInt()
        if (data != 0) {
          dataSourceList.add(c.createFromParcel(parcel))
        } else {
          @Suppress("UNCHECKED_CAST")
          dataSourceList.add(null as T)
        }
        x--
      }
      return dataSourceList
    }

  }
}

package ly.img.android.pesdk.ui.utils

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * Used to wrap the data list to feed the view with data.
 */
public class FilteredDataSourceIdItemList<T : AbstractIdItem> : DataSourceIdItemList<T>(), DataSourceArrayList.Callback {

  /**
   * Starts with an empty, unattached list so removeCallback in setSource always has a previous
   * source to detach from.
   */
  private var source = DataSourceArrayList<T>()
  private var filter: Filter<T>? = null

  override fun listInvalid(data: List<*>) {
    invalidateWrapperList()
  }

  override fun listItemsAdded(data: List<*>, from: Int, to: Int) {
    for (index in from until to) {
      listItemAdded(data, index)
    }
  }

  override fun listItemChanged(data: List<*>, index: Int) {
    // Removes items that are no longer in the source before the changed item is re-checked against
    // the filter.
    searchAndDestroyUnreferencedItems()

    // self healing function.
    val filter = this.filter
    val item = source[index]
    var toAddOrToRemove = contains(item)
    val needToBeShown = filter == null || filter.itemShouldBeInList(item)
    if (needToBeShown && !toAddOrToRemove) {
      addItemFromSource(index)
    } else if (!needToBeShown && toAddOrToRemove) {
      remove(item)
    }
  }

  override fun listItemAdded(data: List<*>, index: Int) {
    val item = source[index]
    // A null filter admits every item; only an explicit false keeps an item out.
    if (filter?.itemShouldBeInList(item) == false) {
      remove(item)
    } else {
      addItemFromSource(index)
    }
  }

  override fun listItemsRemoved(data: List<*>, from: Int, to: Int) {
  }

  override fun listItemRemoved(data: List<*>, index: Int) {
  }

  override fun beforeListItemRemoved(data: List<*>, index: Int) {
    val item = source[index]
    remove(item)
  }

  override fun beforeListItemsRemoved(data: List<*>, from: Int, to: Int) {
    // from..to includes `to`, unlike the until loop used for additions.
    for (index in from..to) {
      val item = source[index]
      remove(item)
    }
  }

  /**
   * Set the filter
   *
   * @param filter the filter to use
   */
  public fun setFilter(filter: Filter<T>?) {
    this.filter = filter
    invalidateWrapperList()
  }

  /**
   * Set the wrapped list
   *
   * @param list the list to filter
   */
  public fun setSource(list: DataSourceArrayList<T>) {
    // Moves the callback from the old source to the new one, so only one source notifies this list
    // at a time.
    if (this.source !== list) {
      this.source.removeCallback(this)
      this.source = list
      list.addCallback(this)
    }
  }

  public fun invalidateWrapperList() {
    // Recreate the list
    for (index in 0 until source.size) {
      val item = source[index]
      val alreadyOnList = contains(item)
      val needToBeShown = filter == null || filter!!.itemShouldBeInList(item)

      if (needToBeShown && !alreadyOnList) {
        addItemFromSource(index)
      } else if (!needToBeShown && alreadyOnList) {
        remove(item)
      }
    }
    searchAndDestroyUnreferencedItems()
  }

  private fun searchAndDestroyUnreferencedItems() {
    val count = size
    var index = 0
    // count is read once; after each removal the index is stepped back so the item that shifted
    // down is checked, and exceptions from reads past the shrunken end are swallowed.
    while (index < count) {
      try {
        val item = get(index)
        if (!source.contains(item)) {
          removeAt(index)
          index--
        }
      } catch (ignore: Exception) {
      }
      index++
    }
  }

  private fun addItemFromSource(index: Int) {
    val item = source[index]
    // Inserts the item after the nearest earlier source item that is already shown, which keeps
    // the source order; if none is shown, it goes first.
    for (i in index - 1 downTo 0) {
      val sourceItem = source[i]
      val index1 = indexOf(sourceItem)
      if (index1 > -1) {
        add(index1 + 1, item)
        return
      }
    }

    // If we not found an item we can simply add the item on top of the list
    add(0, item)
  }

  /**
   * Implement this interface to create a new filter.
   *
   * @param <T> the generic type of the items which going to be filtered
   */
  public interface Filter<T> {
    /**
     * Return true if the item should be in the list.
     *
     * @param item the item
     * @return true if the item passed the filter
     */
    public fun itemShouldBeInList(item: T): Boolean
  }
}

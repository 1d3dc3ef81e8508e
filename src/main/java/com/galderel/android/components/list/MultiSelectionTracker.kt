package com.galderel.android.components.list

import com.galderel.extensions.TAG
import utilities.Trace
import java.util.ArrayList

/**
 * Tracks checked items by string id; the passed map is used directly, not copied, so the caller
 * sees every change.
 */
class MultiSelectionTracker<T>(
        var isEnabled: Boolean = false,
        checkedItems: MutableMap<String, T> = mutableMapOf(),
        var isResultOnBackPressed: Boolean = true){

    private val checkedItemsMap: MutableMap<String, T> = checkedItems

    private var callback: IMultiSelectionTrackerCallback? = null

    fun setCallback(callback: IMultiSelectionTrackerCallback?) {
        this.callback = callback
    }

    /**
     * setup or update items states to checked
     * @param items if item is User(senderId) then id = senderId
     */
    fun setItemsChecked(items: Map<String, T>) = items.forEach { setItemChecked(it.key, it.value) }

    /**
     * setup or update item state to checked
     * @param itemId if item is User(senderId) then id = senderId
     * @param item model data item. ex.DTODataClass(id)
     */
    fun setItemChecked(itemId: String, item: T) {
        Trace.i(TAG,"Item $itemId has been selected")
        checkedItemsMap[itemId] = item
        callback?.onItemSelected()
    }

    /**
     * setup or update item state to checked
     * @param itemId if item is User(senderId) then id = senderId
     * @param item model data item. ex.DTODataClass(id)
     */
    fun setExclusiveItemChecked(itemId: String, item: T) { //setExclusiveItemChecked = unchecked all before setting checked
        // Clearing goes through setAllItemsUnchecked, so no deselect callback fires for the
        // dropped items; only the select callback for the new one.
        setAllItemsUnchecked()
        setItemChecked(itemId, item)
    }

    fun setItemUnchecked(itemId: String) {
        Trace.i(TAG,"Item $itemId has been deselected")
        checkedItemsMap.remove(itemId)
        callback?.onItemDeselected()
    }

    /**
     * Fires no callback, unlike setItemUnchecked.
     */
    fun setAllItemsUnchecked() = checkedItemsMap.clear()

    /**
     * An id mapped to a null value counts as unchecked, so toggling it checks it again.
     */
    fun isItemChecked(itemId: String) = checkedItemsMap[itemId] != null

    fun toggleItemState(itemId: String, item: T) {
        if (isItemChecked(itemId)) setItemUnchecked(itemId)
        else setItemChecked(itemId, item)
    }

    /**
     * A fresh list on each read, in map order; changing it does not affect the tracker.
     */
    val checkedItems: ArrayList<T> get() = arrayListOf<T>().apply { checkedItemsMap.forEach { (_, any: T) -> add(any) } }
    /**
     * A live view of the map keys, not a snapshot.
     */
    val checkedItemIds: Set<String> get() = checkedItemsMap.keys

    fun hasCheckedItems(): Boolean = checkedItemsMap.isNotEmpty()

    val checkedItemCount: Int get() = checkedItemsMap.size
}

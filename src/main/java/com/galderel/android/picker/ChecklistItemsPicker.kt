/*
 * Collects item guid and quantity pairs while the user browses the item lists of BaseItemModule.
 * Each pick reaches this class through the listener that getOnItemPickListener hands to the base
 * module. The list is seeded lazily from the last value of the first bind argument. addItem either
 * adds an entry or grows an existing quantity. Leaving from the list level writes the list back
 * into that same slot before finishing, and the action bar subtitle always shows the running total
 * of quantities.
 */
package com.galderel.android.picker

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.ChecklistItem
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.item.BaseItemModule
import com.galderel.android.modules.item.ItemState
import com.galderel.android.modules.item.OnItemPickListener
import com.galderel.android.modules.item.OnItemPickListenerProvider
import java.math.BigDecimal

/**
 * Picks the spare parts of a checklist state element from the item lists: each picked item is
 * added with quantity one (or the given quantity), picking it again increases its quantity. Leaving
 * the lists returns the parts as a list of ChecklistItem (item guid and quantity) in the bind
 * argument.
 */
class ChecklistItemsPicker : BaseItemModule(), OnItemPickListenerProvider {

    /**
     * The entries are rebuilt as new ChecklistItem objects, so quantity changes made here never
     * touch the objects in the bind argument until the list is written back on leaving.
     */
    private val pickedItems: ArrayList<ChecklistItem> by lazy { initialItems() }

    private val onItemPickListener = object : OnItemPickListener {
        override fun onItemPicked(item: DTOItem) {
            addItem(item.realGuid(), 1)
        }

        override fun onItemPicked(
            item: DTOItem,
            quantity: BigDecimal?,
            createNewItem: OnItemPickListener.ItemPickState,
            shouldShow: Boolean
        ) {
            // A null, zero or negative quantity falls back to one. toInt truncates fractions, so
            // 2.7 adds 2, while 0.4 truncates to 0 and therefore adds 1.
            addItem(item.realGuid(), quantity?.toInt()?.takeIf { it > 0 } ?: 1)
        }

        // Matches by item guid only, the same key addItem uses to merge entries.
        override fun doesItemExist(itemGuid: String?): Boolean = pickedItems.any { it.item == itemGuid }

        override fun onPreItemPick(): OnItemPickListener.ItemPickStyle = OnItemPickListener.ItemPickStyle.UNION
    }

    override fun getOnItemPickListener(): OnItemPickListener = onItemPickListener

    @Suppress("UNCHECKED_CAST")
    private fun bindArgs(): Array<ReflectArgs>? = mUserInfo?.getInfoValue("general_dto_bind_args") as? Array<ReflectArgs>

    @Suppress("UNCHECKED_CAST")
    private fun initialItems(): ArrayList<ChecklistItem> {
        val initial = bindArgs()?.firstOrNull()?.values?.lastOrNull() as? List<ChecklistItem>
        return ArrayList(initial.orEmpty().map { ChecklistItem(it.quantity, it.item) })
    }

    private fun addItem(itemGuid: String, quantity: Int) {
        // Picking the same guid with quantity 1 and then with quantity 3 leaves one entry with
        // quantity 4, not two entries.
        val existing = pickedItems.firstOrNull { it.item == itemGuid }
        if (existing != null) {
            existing.quantity = existing.quantity + quantity
        } else {
            pickedItems.add(ChecklistItem(quantity, itemGuid))
        }
        // The subtitle is the sum of all quantities, not the number of distinct items: entries of
        // 4 and 2 show "6".
        supportActionBar?.subtitle = pickedItems.sumOf { it.quantity }.toString()
    }

    override fun onBackPressed() {
        // Inside a group's sub list, back only returns to the pager of lists and restores that
        // page's search query; the activity keeps running.
        if (mItemState == ItemState.Group) {
            mItemState = ItemState.List
            pager.visibility = View.VISIBLE
            indicator.visibility = View.VISIBLE
            mFragmentContainer.visibility = View.GONE
            supportActionBar?.title = goModuleTitle
            supportFragmentManager.beginTransaction().remove(subItem).commit()
            searchInfoMap.put(pager.currentItem, query)
            invalidateOptionsMenu()
            return
        }
        // Replaces the last value, or adds one when the list is empty, so the caller finds the
        // list in the slot initialItems read from.
        bindArgs()?.firstOrNull()?.let { args ->
            if (args.values.isEmpty()) args.values.add(pickedItems) else args.values[args.values.size - 1] = pickedItems
        }
        val result = Intent()
        result.putExtra("general_user_info_key", mUserInfo as Parcelable)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun getSingleDTOFromGuid(uid: String): DTOSyncObject = DTOItem(uid)
}

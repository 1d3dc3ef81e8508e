/*
 * Items tab, reused by the pickers and by BaseItemModule for a single group's items. Rows are made
 * by DtoItemViewHolder from the fragment's ItemListScreenConfigurationComponent, and search
 * matches name and code. When the hosting activity provides an item pick listener, both row taps
 * and the rows' add buttons go to it; otherwise taps take the base class's path. Subclasses can
 * replace the adapter through ItemAdapter and the sort through getCurrentSortOption.
 */
package com.galderel.android.modules.item

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.entities.data.ItemSort
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.modules.item.list.ItemListScreenConfigurationComponent
import com.galderel.android.modules.item.util.ItemsSortOptionsHandler
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter

/**
 * A tab of the item module and of the item pickers: items (in stock, favourites, all ...) as the
 * tab's user info filters them, each row shown through the item list screen configuration.
 */
open class ItemListFragment : BaseModuleRecycleListFragment<DTOItem, ListLoadingData>() {

    override fun getDTOClass(): Class<out DTOItem> = DTOItem::class.java

    /**
     * Column names come from the property names; for example, DTOItem::code.name gives "code".
     * Renaming a property therefore renames the searched column.
     */
    override fun getSearchColumns(): Array<String> = arrayOf(DTOItem::name.name, DTOItem::code.name)

    /**
     * The sort option the user chose for items; the item module offers it in its menu.
     */
    protected open fun getCurrentSortOption(): ItemSort? = ItemsSortOptionsHandler.getCurrentItemSortOption()

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOItem, out BaseRecyclerListViewHolder<DTOItem>, ListLoadingData> =
        ItemAdapter()

    override fun onCreateScreenConfigurationComponent(): IListScreenConfigurationComponent<*> =
        ItemListScreenConfigurationComponent()

    /**
     * On a screen that collects picked items ([OnItemPickListenerProvider]), the rows' add buttons pick into it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after the base view setup. When the activity gives no listener, the component's
        // listener is set to null.
        super.onViewCreated(view, savedInstanceState)
        (getScreenConfigurationComponent<DTOItem>() as? ItemListScreenConfigurationComponent)?.onItemPickedListener =
            (activity as? OnItemPickListenerProvider)?.onItemPickListener
    }

    /**
     * On a screen that collects picked items, a tapped item is picked; elsewhere the tap selects or shows it.
     */
    override fun onItemClicked(item: DTOItem?, position: Int) {
        val pickListener = (activity as? OnItemPickListenerProvider)?.onItemPickListener
        // A null item always goes to the base class, even on a pick screen.
        if (item != null && pickListener != null) pickListener.onItemPicked(item) else super.onItemClicked(item, position)
    }

    protected open inner class ItemAdapter : ListAdapter() {
        override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerListViewHolder<DTOItem> {
            // The screen configuration component exists once the fragment is created.
            val configuration = this@ItemListFragment.getScreenConfigurationComponent<DTOItem>()!!
            // Every row holder shares the fragment's one configuration component.
            return DtoItemViewHolder(parent, configuration, this)
        }
    }

    companion object {
        /**
         * Columns an item row shows.
         */
        @JvmField
        val FETCH_COLUMN_NAMES: List<String> = listOf(
            "id",
            DTOItem::code.name,
            DTOItem::name.name,
            DTOItem::eans.name,
            DTOItem::unitOfMeasure.name,
            DTOItem::groupName.name,
            "inactive"
        )
    }
}

/*
 * Lists service items by adapting the shared item list. It swaps the code column for externalId in
 * the fetch and searches by name and externalId. It reads its sort from the service-item options
 * of ItemsSortOptionsHandler and builds rows through a private adapter whose ServiceItemViewHolder
 * also shows the external id.
 */
package com.galderel.android.modules.item.service_item

import android.view.ViewGroup
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.entities.data.ItemSort
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.modules.item.ItemListFragment
import com.galderel.android.modules.item.util.ItemsSortOptionsHandler
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter

class ServiceItemListFragment : ItemListFragment() {

    /**
     * Built once per instance from a copy of FETCH_COLUMN_NAMES, so the shared list is not
     * altered; for example columns id, code, name become "id, name, externalId".
     */
    private val fetchColumns: String = run {
        val fetchColumns = ArrayList(FETCH_COLUMN_NAMES)
        fetchColumns.remove(DTOItem::code.name)
        fetchColumns.add(DTOItem::externalId.name)
        JavaUtils.joinStrings(fetchColumns.toTypedArray(), ", ")
    }

    override fun getFetchColumns(): String = fetchColumns

    override fun getSearchColumns(): Array<String> =
        arrayOf(DTOItem::name.name, DTOItem::externalId.name)

    /**
     * Null when no service-item option is checked.
     */
    override fun getCurrentSortOption(): ItemSort? =
        ItemsSortOptionsHandler.getCurrentServiceItemSortOption()

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOItem, out BaseRecyclerListViewHolder<DTOItem>, ListLoadingData> =
        ServiceItemAdapter()

    override fun onCreateScreenConfigurationComponent(): IListScreenConfigurationComponent<*> =
        ServiceItemListScreenConfigurationComponent()


    private inner class ServiceItemAdapter : ItemAdapter() {
        override fun onCreateNormalViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecyclerListViewHolder<DTOItem> {
            return ServiceItemViewHolder(
                parent,
                getScreenConfigurationComponent<DTOItem>()!!,
                this
            )
        }
    }
}

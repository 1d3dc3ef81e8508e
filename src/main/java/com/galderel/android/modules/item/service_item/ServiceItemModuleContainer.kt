/*
 * Plugs service items into the item module by supplying the service list fragment and the
 * service-item sort options.
 */
package com.galderel.android.modules.item.service_item

import com.galderel.android.entities.data.ItemSort
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.modules.item.ItemModuleContainer
import com.galderel.android.modules.item.util.ItemsSortOptionsHandler

class ServiceItemModuleContainer : ItemModuleContainer() {

    override fun getNewCategoryListFragment(): ServiceItemListFragment {
        return ServiceItemListFragment()
    }

    override fun getCategoryListFilter(
        item: DTOItem,
        branchId: String?,
        filterByServiceItem: Boolean
    ): String? {
        // The caller's filterByServiceItem value is ignored; the parent filter is always built
        // with it set to true.
        return super.getCategoryListFilter(item, branchId, true)
    }

    override fun getSortOptions(): List<ItemSort> =
        ItemsSortOptionsHandler.getServiceItemsSortOptions()
}

/*
 * Reuses the item list screen configuration but looks its settings up under its own code, separate
 * from the general item list.
 */
package com.galderel.android.modules.item.service_item

import com.galderel.android.modules.item.list.ItemListScreenConfigurationComponent

private const val SERVICE_ITEM_LIST_SCREEN_CONFIG_CODE = "ServiceItemList"

class ServiceItemListScreenConfigurationComponent : ItemListScreenConfigurationComponent() {

    override fun getScreenConfigurationCode(): String = SERVICE_ITEM_LIST_SCREEN_CONFIG_CODE
}

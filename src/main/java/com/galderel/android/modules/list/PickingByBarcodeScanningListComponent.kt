/*
 * Picks a search result automatically when picking by barcode scanning is on: initialize reads the
 * flag from the list's user info, and onLoadCompleted passes the single result of a barcode search
 * to onPickItem at position 0.
 */
package com.galderel.android.modules.list

import com.galderel.android.async.lists.search.SearchLoadingData
import com.galderel.android.entities.UserInfo

class PickingByBarcodeScanningListComponent {

	var isPickingByScanningBarcodesEnabled = false
		private set

	fun initialize(listUserInfo: UserInfo?) {
		isPickingByScanningBarcodesEnabled = listUserInfo?.getBoolean("is_picking_using_barcode_scanning") == true
	}

	fun <T> onLoadCompleted(result: List<T>?, searchLoadingData: SearchLoadingData?, onPickItem: (item : T, position: Int) -> Unit) {
		if (isPickingByScanningBarcodesEnabled && searchLoadingData?.isSearchByBarcode == true) {
			if (result?.size == 1) {
				onPickItem.invoke(result[0], 0)
			}
		}
	}
}

/*
 * Turns on picking by barcode scanning for a module: the companion writes the flag into user info,
 * initialize reads it back for pick actions and launches the scanner, and onSearchMenuCreated then
 * triggers the search item.
 */
package com.galderel.android.modules.list

import android.view.Menu
import androidx.annotation.IdRes
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.android.modules.barcode.startBarcodeScannerIfPermissionGranted
import com.sap.fsm.R

class PickingByBarcodeScanningModuleComponent {

	companion object {
		fun addPickingUsingBarcodeScanningData(userInfo: UserInfo) {
			userInfo.putInfo("is_picking_using_barcode_scanning", true)
			// The flag is written both into this user info and, through UserInfoUtils, into the
			// fragment user info, under the same key that PickingByBarcodeScanningListComponent
			// reads from the user info it is given.
			UserInfoUtils.appendToFragmentUserInfo(userInfo, "is_picking_using_barcode_scanning", true)
		}
	}

	private var isPickingByScanningBarcodesEnabled = false

	fun initialize(module: BaseModuleContainer, moduleUserInfo: UserInfo?) {
		// Picking applies only when the action type is pick and the module is not finishing, so no
		// scanner is launched for a closing screen.
		if (moduleUserInfo != null && moduleUserInfo.getInt("general_target_activity_action_type") == UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_PICK) {
			if (!module.isFinishing && moduleUserInfo.getBoolean("is_picking_using_barcode_scanning")) {
				isPickingByScanningBarcodesEnabled = true
				startBarcodeScannerIfPermissionGranted(module)
			}
		}
	}

	fun onSearchMenuCreated(menu: Menu, @IdRes searchItemId: Int = R.id.item_search) {
		if (isPickingByScanningBarcodesEnabled) {
			// Triggers the search item's action as if the user had chosen it, with no extra flags.
			menu.performIdentifierAction(searchItemId, 0)
		}
	}
}

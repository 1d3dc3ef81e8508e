/*
 * Declares what a list supplies to BulkActionComponent: its items keyed by id, the action-mode
 * menu, the host activity, a UI refresh after select-all or deselect-all, and the handling of a
 * chosen action.
 */
package com.galderel.android.modules.list

import androidx.annotation.MenuRes
import androidx.annotation.NonNull
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity

interface ISelectableProvider<String, T> {

	@MenuRes
	fun getSelectableActionMenuResId(): Int

	fun onUpdateUiForAllItems(areItemsSelected: Boolean)

	@NonNull
	fun getAll(): Map<String, T>

	@WorkerThread
	fun applyAction(menuItemId: Int, selectedItemIds: Set<String>): Boolean

	fun getHostActivity(): FragmentActivity
}

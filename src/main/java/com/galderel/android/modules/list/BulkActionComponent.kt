/*
 * Drives multi-select mode for a list: checking the select-all box in the options menu, or an item
 * selection reported by the tracker, starts a contextual action mode. That mode's menu combines
 * the provider's actions with a shared deselect-all menu. The tracker holds which items are
 * checked, and the provider supplies the items, the host activity and the handling of each action.
 * The action-mode callback keeps the current mode and a flag that says whether ending the mode
 * should clear the selection. Paths that start selection are gated by isEnabled, and
 * setMenuItemVisibility only has an effect after addBulkSelectionToMenu has created the checkbox.
 */
package com.galderel.android.modules.list

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.list.IMultiSelectionTrackerCallback
import com.galderel.android.components.list.MultiSelectionTracker
import com.galderel.android.components.translation.Language
import com.galderel.android.utilities.AndroidExtensions
import com.galderel.android.utilities.AndroidUtils
import com.galderel.extensions.TAG
import com.sap.fsm.R
import utilities.Trace

class BulkActionComponent<T>(val isEnabled: Boolean = false,
						private val selectableProvider: ISelectableProvider<String, T>,
						private val selectionTracker: MultiSelectionTracker<T>): IMultiSelectionTrackerCallback {

	/**
	 * Set by addBulkSelectionToMenu and null until then, so the visibility and reset calls on it
	 * are skipped before that.
	 */
	private var selectAllCheckbox: CheckBox? = null

	/**
	 * Registers this as the tracker's callback, so checking or unchecking items reaches
	 * onItemSelected and onItemDeselected.
	 */
	init {
		selectionTracker.setCallback(this)
	}

	// region internal methods

	internal fun onBulkSelect() {
		executeIfEnabled {
			val allItems: Map<String, T> = selectableProvider.getAll()
			if (allItems.isNotEmpty()) {
				// The mode is started before the items are checked, so actionMode is normally
				// already set and later tracker updates invalidate it instead of starting a second
				// mode.
				selectableProvider.getHostActivity().startActionMode(actionModeCallback)
				selectionTracker.setItemsChecked(allItems)
				selectableProvider.onUpdateUiForAllItems(true)
				Trace.i(TAG, "Started action mode, because option SELECT ALL was chosen")
			} else {
				Trace.i(TAG, "Option SELECT ALL was chosen, but there is nothing to select")
			}
		}
	}

	private fun executeIfEnabled(block: () -> Unit) {
		if (isEnabled) {
			block()
		}
	}

	// endregion

	// region custom callback implementation for action mode

	private val actionModeCallback = object : ActionMode.Callback {

		var actionMode: ActionMode? = null
		// True when the mode ends through an action or programmatically, and onDestroyActionMode
		// then leaves the selection alone; when false, ending the mode clears every checked item.
		var cancelledThroughAction = false

		override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
			actionMode = mode
			cancelledThroughAction = false
			val inflater: MenuInflater? = mode?.menuInflater
			// inflating MenuResId provided by the selectable provider
			val selectableActionMenuResId = selectableProvider.getSelectableActionMenuResId()
			if (mode != null) {
				AndroidExtensions.inflateAndTranslateMenu(mode, selectableActionMenuResId, menu)
				// inflating the common MenuResId that must be added to the existing menu
				AndroidExtensions.inflateAndTranslateMenu(mode, R.menu.bulk_action_provider_context_action_menu, menu)
			}
			actionMode?.setTitleOptionalHint(false)

			// changing text color of the MenuItems to WHITE
			menu?.apply {
				val itemTextColor: Int = AndroidUtils.getColor(R.color.white, GalderelApplication.mContext)
				for (i in 0 until size()) {
					val menuItem = getItem(i)
					val spannablePageTitle: Spannable = SpannableString(menuItem.title)
					val foregroundColorSpan = ForegroundColorSpan(itemTextColor)
					// The span covers the whole title, so a six-letter title gets a span from 0 to
					// 6, and the title is replaced by the spanned copy.
					spannablePageTitle.setSpan(foregroundColorSpan, 0, spannablePageTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
					menuItem.title = spannablePageTitle
					when {
						menuItem.itemId == R.id.reserved_material_report_missing_action -> updateReportMissingMenuItem(menuItem)
					}
				}
			}

			return true
		}

		override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
			actionMode = mode
			// Runs again on each invalidate from updateActionMode, so the title follows the
			// checked count; with three items checked, 3 is passed to the string.
			mode?.title = Language.trans(R.string.reserved_material_number_of_selected_items, selectionTracker.checkedItemCount)
			return true
		}

		override fun onActionItemClicked(mode: ActionMode?, menuItem: MenuItem?): Boolean {
			val menuItemId = menuItem?.itemId
			// Deselect-all clears the selection here, and the flag stops onDestroyActionMode from
			// clearing it a second time; for any other item, the provider's result decides whether
			// the mode finishes.
			if (menuItemId == R.id.reserved_materials_deselect_all) {
				cancelledThroughAction = true
				deselectAllItems()
				cancelledThroughAction = true
			} else {
				cancelledThroughAction = selectableProvider.applyAction(menuItemId!!, selectionTracker.checkedItemIds)
			}
			if (cancelledThroughAction) {
				mode?.finish()
			}
			return true
		}

		override fun onDestroyActionMode(mode: ActionMode?) {
			actionMode = null
			// Unchecking the box fires its listener with false, which does nothing, so this does
			// not restart bulk selection.
			selectAllCheckbox?.isChecked = false
			if (!cancelledThroughAction) {
				deselectAllItems()
			}
		}

		private fun updateReportMissingMenuItem(menuItem: MenuItem) {
			menuItem.isVisible = GalderelApplication.getCompanySettings().isReservedMaterialReportMissingEnabled
		}

		private fun deselectAllItems() {
			selectionTracker.setAllItemsUnchecked()
			selectableProvider.onUpdateUiForAllItems(false)
		}
	}

	// endregion

	// region public methods

	fun enableOptionMenu(fragment: Fragment) {
		executeIfEnabled {
			fragment.setHasOptionsMenu(isEnabled)
		}
	}

	fun addBulkSelectionToMenu(menu: Menu, inflater: MenuInflater) {
		executeIfEnabled {
			inflater.inflate(R.menu.bulk_action_provider_menu, menu)
			// The action view of the bulk_select item must be a CheckBox, or this cast throws.
			selectAllCheckbox = menu.findItem(R.id.bulk_select).actionView as CheckBox
			// Only checking the box reacts, so unchecking it by hand leaves the selection as it
			// is.
			selectAllCheckbox?.setOnCheckedChangeListener { _, isChecked  ->
				if (isChecked) {
					onBulkSelect()
				}
			}
		}
	}

	fun onMenuItemSelected(item: MenuItem): Boolean {
		// Returns true for bulk_select even when the component is disabled, because onBulkSelect
		// then simply does nothing.
		if (item.itemId == R.id.bulk_select) {
			onBulkSelect()
			return true
		}
		return false
	}

	// endregion

	// region methods of IMultiSelectionTrackerCallback

	private fun updateActionMode() {
		if (actionModeCallback.actionMode == null) {
			Trace.i(TAG, "Entering action mode")
			selectableProvider.getHostActivity().startActionMode(actionModeCallback)
		} else {
			Trace.i(TAG, "Updating current action mode")
			actionModeCallback.actionMode?.invalidate()
		}
	}

	override fun onItemSelected() {
		executeIfEnabled {
			updateActionMode()
		}
	}

	override fun onItemDeselected() {
		executeIfEnabled {
			// When the last checked item is unchecked, the mode is finished rather than kept open
			// with a count of zero.
			if (selectionTracker.hasCheckedItems()) {
				updateActionMode()
			} else {
				cancelActionMode()
			}
		}
	}

	fun cancelActionMode() {
		// setting flag to true, because action is cancelled programmatically
		actionModeCallback.cancelledThroughAction = true
		actionModeCallback.actionMode?.finish()
	}

	// endregion

	// region methods related to Picking

	fun setMenuItemVisibility(visible: Boolean): Unit? = selectAllCheckbox?.let {
		it.visibility = if (visible) View.VISIBLE else View.GONE
	}

	// endregion
}

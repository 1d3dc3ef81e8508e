/*
 * Declares what a list edit adapter with multi-selection must offer: binding to a list fragment
 * and an optional create button, switching edit mode, driving toolbar and extra menu items, and
 * handling activity resume and back presses. Flags choose whether cancelling or finishing editing
 * leaves the activity or edit mode, and whether an empty selection is allowed.
 */
package com.galderel.android.components.list

import android.view.Menu
import android.view.MenuItem
import android.widget.ImageButton
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.galderel.android.modules.list.BaseModuleRecycleListFragment

interface IMultiSelectionListEditAdapter {

    var updateMenuProcessor: IToggleMenuItem?
    var isExitFromActivityOnCancelEditing: Boolean
    var isExitFromEditOnFinishEditing: Boolean
    var isAllowZeroSelection: Boolean
    var isExitFromActivityOnFinishEditing: Boolean

    fun bindFragment(
        createButton: ImageButton?,
        listFragment: BaseModuleRecycleListFragment<*, *>
    )

    fun updateExtraMenu(menu: Menu?)
    fun onOptionItemSelected(menuItem: MenuItem)
    fun updateEditMode(isEditMode: Boolean)
    fun hideMenuItem()

    fun updateToolbarAttribute(
        @DrawableRes actionIconId: Int,
        @IdRes actionId: Int,
        @StringRes actionStringId: Int,
        caption: String
    )

    /**
     * Same as the overload above, but the caption comes from a string resource.
     */
    fun updateToolbarAttribute(
        @DrawableRes actionIconId: Int,
        @IdRes actionId: Int,
        @StringRes actionStringId: Int,
        @StringRes captionId: Int
    )

    fun setActionProcessor(processor: ((List<*>, Int) -> Unit)?)
    fun setOnFragmentInitializer(callback: (() -> Unit)?)

    fun onActivityResume()
    fun onBackPressed(): Boolean

    interface IToggleMenuItem {
        fun hideMenuItem(menu: Menu)
        fun showMenuItem(menu: Menu)
    }
}

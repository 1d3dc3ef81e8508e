/*
 * Base list fragment that adds create and filter floating action buttons. onCreateView finds both
 * buttons in the inflated view and sets their visibility from stored user-info flags: the create
 * button defaults to shown and the filter button to hidden. It wires both buttons to this
 * fragment's onClick, which sends create clicks through the background-sync check and filter
 * clicks to overridable hooks. The filter button's branding colour shows whether a non-empty
 * filter entity is active, and it is refreshed on every updateFilterEntity call and every
 * visibility update.
 */
package com.galderel.android.modules.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.menuactions.UserActionBlockedOnSyncProcessor
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.widgets.ScrollFabButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sap.fsm.R

abstract class BaseModuleRecycleListFragmentWithFabButtons<T : Persistent, D : ListLoadingData> : BaseModuleRecycleListFragment<T, D>(), View.OnClickListener {

    private var createButton: FloatingActionButton? = null
    private var filterButton: ScrollFabButton? = null

    override fun setupListDivider(recyclerView: RecyclerView) {
        //no-op
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.createFab -> {
                getFragmentActivity()?.let {
                    // processCreateFabClick runs only when this check returns true; nothing
                    // happens when there is no fragment activity.
                    if (UserActionBlockedOnSyncProcessor.showMessageOnBackgroundSync(null, it)) {
                        processCreateFabClick()
                    }
                }
            }
            R.id.filterFab -> {
                processFilterFabClick()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        createButton = view?.findViewById(R.id.createFab)
        filterButton = view?.findViewById(R.id.filterFab)
        updateFabButtonsVisibility(
            isCreateFABAllowed = userInfo.getBoolean("fragment_list_display_create_function_button", true),
            isFilterFABAllowed = isFilterEnabled()
        )
        (activity as? BaseModuleContainer)?.multiSelectionListEditAdapter?.run {
            // The create button is bound only when the host is a BaseModuleContainer that has a
            // multi-selection adapter.
            bindFragment(createButton, this@BaseModuleRecycleListFragmentWithFabButtons)
        }
        return view
    }

    override fun isFilterEnabled(): Boolean {
        return userInfo.getBoolean("fragment_list_display_filter_function_button", false)
    }

    private fun updateFilterButton(filterEntity: BaseFilterEntity?) {
        filterButton?.updateBrandingColor(filterEntity != null && !filterEntity.isEmpty)
    }

    override fun updateFilterEntity(paramFilterEntity: BaseFilterEntity?): Boolean {
        val updateFilterEntity = super.updateFilterEntity(paramFilterEntity)
        // This reads the filterEntity property after super has updated it, not the raw parameter.
        updateFilterButton(filterEntity)
        return updateFilterEntity
    }

    protected fun showCreateButton(isShow: Boolean) {
        // This only stores the flag; visibility changes when onCreateView or
        // updateFabButtonsVisibility next reads it.
        userInfo.putInfo("fragment_list_display_create_function_button", isShow)
    }

    /**
     * Before onCreateView both buttons are null, so calling this earlier does nothing.
     */
    protected fun updateFabButtonsVisibility(isCreateFABAllowed: Boolean, isFilterFABAllowed: Boolean = false) {
        createButton?.let {
            it.visibility = if (isCreateFABAllowed) View.VISIBLE else View.GONE
            it.setOnClickListener(this)
        }
        filterButton?.let {
            it.visibility = if (isFilterFABAllowed) View.VISIBLE else View.GONE
            it.setOnClickListener(this)
            updateFilterButton(filterEntity)
        }
    }

    /**
     * Subclasses override this to act on a create click that has already passed the sync check.
     */
    open fun processCreateFabClick() {
        //no-op
    }

    open fun processFilterFabClick() {
        //no-op
    }
}

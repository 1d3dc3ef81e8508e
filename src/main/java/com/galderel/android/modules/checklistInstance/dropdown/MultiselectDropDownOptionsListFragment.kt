/*
 * Shows a searchable, non-paginated list of dropdown options for multi-selection, taken from user
 * info under OPTIONS_INFO_KEY. When the activity is created, the fragment binds itself to the host
 * container's multi-selection adapter and checks the preselected options. It then copies the
 * options into its own list and sorts them by position. The adapter's load step only returns that
 * shared list, so onSearch rebuilds it with a case-insensitive match on value before calling
 * fetchObjectData. Each row shows the option's value, and its check view only when multi-selection
 * is enabled.
 */
package com.galderel.android.modules.checklistInstance.dropdown

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.components.list.IMultiSelectionListEditAdapter
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.dto.SmartformDropdownOption
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.sap.fsm.R

/**
 * User info key holding the full option list; it is read again on creation and on every search, so
 * the list is never changed in place.
 */
const val OPTIONS_INFO_KEY = "options"

class MultiselectDropDownOptionsListFragment : BaseModuleRecycleListFragment<SmartformDropdownOption, ListLoadingData>() {

    /**
     * Working list that the adapter returns; onActivityCreated and onSearch both clear and refill
     * it, so it always holds the current filtered and sorted view.
     */
    private val options: MutableList<SmartformDropdownOption> = arrayListOf()

    /**
     * All options arrive in one load, so the limit and offset passed to loadListFromDatabase play
     * no part.
     */
    override fun isPaginatingData(): Boolean = false

    override fun isSearchEnabled(): Boolean = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseModuleContainer?)?.multiSelectionListEditAdapter?.let { adapter ->
            processPreselectedItems(adapter)
        }
        // Cleared before refilling so a recreated activity does not duplicate entries.
        options.clear()
        @Suppress("UNCHECKED_CAST")
        options.addAll(userInfo.getInfoValue(OPTIONS_INFO_KEY) as List<SmartformDropdownOption>)
        // sort only if there are more than 1
        if (options.size > 1) {
            // sortBy is stable, so options with equal positions keep their stored order.
            options.sortBy { it.position }
        }
    }

    /**
     * Checks each preselected option in the selection tracker, keyed by its realGuid, after
     * binding this fragment to the adapter.
     */
    private fun processPreselectedItems(multiSelectionListEditAdapter: IMultiSelectionListEditAdapter) {
        multiSelectionListEditAdapter.bindFragment(null, this)
        // for multi select it may contain multiple objects
        @Suppress("UNCHECKED_CAST")
        val preselectedValues = userInfo.getInfoValue("general_dto_bind_args") as Array<ReflectArgs>?
        preselectedValues?.let {
            if (it.isNotEmpty()) {
                // Zero selection is switched on only when at least one value was preselected.
                multiSelectionListEditAdapter.isAllowZeroSelection = true
                for (reflectArgs in it) {
                    // Each ReflectArgs is expected to carry the option object itself as its first
                    // value.
                    val dropDownOption: SmartformDropdownOption = reflectArgs.values[0] as SmartformDropdownOption
                    multiSelectionTracker.setItemChecked(dropDownOption.realGuid(), dropDownOption)
                }
            }
        }
        // Removed whether or not values were found, so a later call finds no preselection under
        // this key.
        userInfo.removeInfo("general_dto_bind_args")
    }

    override fun getDTOClass(): Class<SmartformDropdownOption> = SmartformDropdownOption::class.java

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<SmartformDropdownOption, out BaseRecyclerListViewHolder<SmartformDropdownOption>, ListLoadingData> =
        object : ListAdapter() {
            override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): DropDownOptionViewHolder {
                return createDropDownOptionViewHolder(parent, this, getItemCheckableViewId())
            }

            // Query, limit and offset are ignored; filtering has already been applied to options
            // by onSearch.
            override fun loadListFromDatabase(extra: ListLoadingData?, limit: Int, offset: Int, query: String?): ListLoadingResponse<SmartformDropdownOption> {
                return ListLoadingResponse(options) // load based on search
            }

            // Ids are row positions, so the same option can get a different id after the filter
            // changes.
            override fun getItemId(position: Int): Long {
                return position.toLong()
            }
        }

    override fun onSearch(query: String?) {
        options.clear()

        @Suppress("UNCHECKED_CAST")
        val list = userInfo.getInfoValue(OPTIONS_INFO_KEY) as List<SmartformDropdownOption>
        // skip filtering if empty
        if (query.isNullOrEmpty()) {
            options.addAll(list)
        } else {
            // An option with a null value never matches a non-empty query; for example, "ab"
            // matches both "Tab" and "ABC".
            val filteredList = list.filter { (it.value?.contains(query, ignoreCase = true) ?: false) }
            options.addAll(filteredList)
        }
        // sort only if there are more than 1
        if (options.size > 1) {
            options.sortBy { it.position }
        }
        // Reloads the adapter, which picks up the rebuilt options list.
        fetchObjectData()
    }

    private fun createDropDownOptionViewHolder(
        parent: ViewGroup,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<SmartformDropdownOption>,
        itemCheckableViewId: Int
    ): DropDownOptionViewHolder {
        return DropDownOptionViewHolder(parent, listener, isMultiSelectionEnabled, itemCheckableViewId)
    }

    class DropDownOptionViewHolder(
        parent: ViewGroup?,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<SmartformDropdownOption>,
        private val showCheckableView: Boolean,
        @IdRes checkableViewId: Int
    ) : BaseRecyclerListViewHolder<SmartformDropdownOption>(
        R.layout.module_simple_checkable_list_item,
        parent,
        listener,
        showCheckableView,
        checkableViewId
    ) {
        private val nameView: TextView = itemView.findViewById(R.id.mSimpleModuleListTypeView)
        private val checkBoxView: View = itemView.findViewById(checkableViewId)
        override fun bindObject(data: SmartformDropdownOption, position: Int) {
            nameView.text = data.value
            // The check view is hidden when multi-selection is off, leaving only the name.
            checkBoxView.visibility = if (showCheckableView) View.VISIBLE else View.GONE
        }
    }
}

/*
 * A checkable tag list. initializeMultiSelectionTracker switches multi selection on and checks the
 * tags from the user info; the user then toggles rows. On back, onBackPressed copies the checked
 * tags into the first bind argument and into the result intent before the base class handles back.
 * Rows show only the tag name, in the checkable layout.
 */
package com.galderel.android.modules.checklistTemplate

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.TextView
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOChecklistTag
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.sap.fsm.R

/**
 * Picks the labels (tags) a checklist template filter uses; several can be checked, the ones
 * already in the filter ("already_selected_filter_items") start checked. Leaving the list returns
 * the checked labels as a list in the first bind argument.
 */
class ChecklistTemplateTagListFragment : BaseModuleRecycleListFragment<DTOChecklistTag, ListLoadingData>() {

    override fun getDTOClass(): Class<DTOChecklistTag> = DTOChecklistTag::class.java

    override fun isSearchEnabled(): Boolean = true

    override fun getSearchColumns(): Array<String> = arrayOf("name")

    override fun initializeMultiSelectionTracker() {
        val tracker = multiSelectionTracker
        // Selection is switched on before the earlier tags are checked.
        tracker.isEnabled = true
        @Suppress("UNCHECKED_CAST")
        (getUserInfo()?.getInfoValue(UserInfo.ALREADY_SELECTED_FILTER_ITEMS) as? List<DTOChecklistTag>)?.forEach {
            tracker.setItemChecked(it.realGuid(), it)
        }
    }

    override fun onBackPressed(): Boolean {
        val info = getUserInfo()
        // A copy of the checked items, so the result does not change with the tracker afterwards.
        val selected = ArrayList(multiSelectionTracker.checkedItems)
        @Suppress("UNCHECKED_CAST")
        (info?.getInfoValue("general_dto_bind_args") as? Array<ReflectArgs>)?.firstOrNull()?.let { args ->
            if (args.values.isEmpty()) args.values.add(selected) else args.values[0] = selected
        }
        val result = Intent()
        result.putExtra("general_user_info_key", info as Parcelable?)
        // The same checked tags also go back in the result intent under "responseObject", next to
        // the user info.
        result.putParcelableArrayListExtra("responseObject", selected)
        // The result is set before the base class handles back; with no activity attached, no
        // result is set.
        activity?.setResult(Activity.RESULT_OK, result)
        // The base class decides whether back was consumed.
        return super.onBackPressed()
    }

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOChecklistTag, out BaseRecyclerListViewHolder<DTOChecklistTag>, ListLoadingData> =
        object : ListAdapter() {
            override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerListViewHolder<DTOChecklistTag> =
                TagViewHolder(parent, this)
        }

    private class TagViewHolder(
        parent: ViewGroup,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOChecklistTag>
    ) : BaseRecyclerListViewHolder<DTOChecklistTag>(R.layout.module_simple_checkable_list_item, parent, listener) {

        private val nameView: TextView = itemView.findViewById(R.id.mSimpleModuleListTypeView)

        override fun bindObject(currentItem: DTOChecklistTag, colorPosition: Int) {
            nameView.text = currentItem.name
        }
    }
}

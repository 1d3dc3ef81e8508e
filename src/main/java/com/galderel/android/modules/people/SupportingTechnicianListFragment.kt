/*
 * A PersonListFragment whose only change is its adapter. The adapter builds
 * SupportingTechnicianViewHolder rows in place of the default person rows.
 */
package com.galderel.android.modules.people

import android.view.ViewGroup
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter

class SupportingTechnicianListFragment : PersonListFragment() {

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOPerson,out BaseRecyclerListViewHolder<DTOPerson>, ListLoadingData> {
        return SupportingTechnicianAdapter()
    }

    private inner class SupportingTechnicianAdapter : PersonListFragment.PersonAdapter() {

        override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerListViewHolder<DTOPerson> {
            // The adapter passes itself as the row listener, so row events still go through
            // PersonAdapter.
            return SupportingTechnicianViewHolder(parent, this)
        }
    }
}

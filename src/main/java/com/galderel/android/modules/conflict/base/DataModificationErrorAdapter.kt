/*
 * Binds grouped errors to an expandable RecyclerView, with the group key as each header and one
 * error per child row; the listener is passed to every row so that its discard button can report
 * back.
 */
package com.galderel.android.modules.conflict.base

import android.view.ViewGroup
import com.meldeto.ExpandableRecyclerViewAdapter
import com.meldeto.GroupData
import com.galderel.android.entities.sync.error.DataModificationError
import java.util.ArrayList

class DataModificationErrorAdapter(
    data: ArrayList<GroupData<String, out DataModificationError, Unit>>,
    private val listener: DataModificationErrorActionListener
) : ExpandableRecyclerViewAdapter<String, DataModificationError, Unit>(data, listener) {

    override fun onCreateParentViewHolder(parent: ViewGroup): PViewHolder<String> =
        DataModificationErrorHeaderViewHolder(parent)

    override fun onCreateChildViewHolder(parent: ViewGroup): CViewHolder<out DataModificationError> =
        DataModificationErrorViewHolder(parent, listener)

    override fun onCreateGroupFooterViewHolder(parent: ViewGroup): FViewHolder<Unit> {
        // The list screen builds every group with a null footer, so this should never be reached;
        // if it is, it throws.
        throw UnsupportedOperationException("There is no footer to show for groups from this list.")
    }

}

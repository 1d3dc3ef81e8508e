/*
 * Wires the material list screen into the generic module list fragment. It supplies the screen
 * configuration component, the adapter and the DTO class, turns search off, and adds no list
 * divider. The adapter builds each MaterialViewHolder with the fragment's configuration component,
 * so every row binds through that one instance.
 */
package com.galderel.android.modules.expenseMaterials.materiallist

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter

class MaterialListFragment : BaseModuleRecycleListFragment<DTOMaterial, ListLoadingData>() {
    override fun onCreateScreenConfigurationComponent(): MaterialListScreenConfigurationComponent {
        return MaterialListScreenConfigurationComponent()
    }

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOMaterial, out BaseRecyclerListViewHolder<DTOMaterial>, ListLoadingData> {
        return MaterialAdapter()
    }

    override fun getDTOClass(): Class<DTOMaterial> = DTOMaterial::class.java

    override fun isSearchEnabled(): Boolean = false

    /**
     * An empty override means no divider decoration is added to the RecyclerView.
     */
    override fun setupListDivider(recyclerView: RecyclerView) {
        // Nothing to do
    }

    /**
     * Declared inner so it can reach the fragment's getScreenConfigurationComponent when it
     * creates holders.
     */
    private inner class MaterialAdapter :
            BaseModuleRecycleListFragment<DTOMaterial, ListLoadingData>.ListAdapter() {
        override fun onCreateNormalViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecyclerListViewHolder<DTOMaterial> {
            // The cast only holds because onCreateScreenConfigurationComponent returns this type.
            // Any other type would throw ClassCastException here.
            val listScreenConfiguration =
                getScreenConfigurationComponent<DTOMaterial>() as MaterialListScreenConfigurationComponent
            // The adapter passes itself as the holder's listener.
            return MaterialViewHolder(parent, this, listScreenConfiguration)
        }
    }
}

/*
 * Equipment list screen built on the shared recycler list fragment. It loads rows with a fixed
 * column set, searches across a wider column set, and shows rows through configurable view holders
 * with no dividers. Display names can come from the nameTranslations column. Each view holder
 * receives the fragment's screen configuration component and multi-selection tracker, so that
 * component must exist before rows are created.
 */
package com.galderel.android.modules.equipment

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.modules.equipment.screenconfiguration.EquipmentListScreenConfigurationComponent
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter

open class EquipmentListFragment : BaseModuleRecycleListFragment<DTOEquipment, ListLoadingData>() {

    protected override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOEquipment,
            out BaseRecyclerListViewHolder<DTOEquipment>,
            ListLoadingData> {
        return EquipmentAdapter()
    }

    protected override fun onCreateScreenConfigurationComponent(): EquipmentListScreenConfigurationComponent {
        return EquipmentListScreenConfigurationComponent(false)
    }

    /**
     * Empty override, so no divider decoration is added to the list.
     */
    override fun setupListDivider(recyclerView: RecyclerView) {}

    protected override fun getSearchColumns(): Array<String> {
        return SEARCH_COLUMNS
    }

    protected override fun getDTOClass(): Class<out DTOEquipment> {
        return DTOEquipment::class.java
    }

    protected override fun getFetchColumns(): String {
        return FETCH_COLUMNS
    }

    protected override fun getDisplayNameTranslationColumnName(): String? {
        return "nameTranslations"
    }

    override fun isDisplayNameTranslationSupported(): Boolean {
        return true
    }

    /**
     * Diffing uses EquipmentItemDiffChecker, so a row is rebound only when the base check or one
     * of the fields compared there changes.
     */
    private inner class EquipmentAdapter : ListAdapter(EquipmentItemDiffChecker()) {
        override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerListViewHolder<DTOEquipment> {
            // The !! means a missing configuration component throws when the first row is created.
            val screenConfigurationComponent = this@EquipmentListFragment.getScreenConfigurationComponent<DTOEquipment>()!!
            val multiSelectionTracker = getMultiSelectionTracker()
            // The adapter passes itself in along with the configuration component and selection
            // tracker, giving the holder access to all three.
            val input = EquipmentProviderListViewHolderInput(parent, screenConfigurationComponent, this, multiSelectionTracker)
            return EquipmentProviderConfigurableListViewHolder(input)
        }
    }

    companion object {
        /**
         * Joined into one comma-and-space list for the fetch query, e.g. "id, name, serialNumber,
         * ...". parentId and inactive are fetched even though the diff checker does not compare
         * them.
         */
        val FETCH_COLUMNS: String = JavaUtils.joinStrings(
                arrayOf(
                        "id",
                        "name",
                        "serialNumber",
                        "type",
                        "tool",
                        "parentId",
                        "objectCategory",
                        "inactive",
                ), JavaUtils.COMMA_AND_SPACE
        )

        /**
         * Search runs over these columns. Several of them, such as externalId, code and remarks,
         * are not among the fetched columns.
         */
        val SEARCH_COLUMNS = arrayOf(
                "externalId",
                "name",
                "serialNumber",
                "type",
                "manufacturerSerialNumber",
                "code",
                "remarks"
        )
    }
}

/*
 * A recycler adapter for activities that mixes group rows (ActivityGroupItem) with activity rows.
 * loadListFromDatabase builds the query and records whether any report template exists for
 * activities. It then loads the list grouped by the configured group type.
 * onCreateNormalViewHolder hands that flag to each activity row holder, so holders created before
 * the first load receive false. getNormalItemViewType and onCreateNormalViewHolder must map items
 * to the same ViewType ordinals. The configuration object supplies the listener, coroutine scope,
 * screen configuration and lookups.
 */
package com.galderel.android.modules.act

import android.view.ViewGroup
import androidx.annotation.WorkerThread
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.database.DTOUtil
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.createResultCountQuery
import com.galderel.android.entities.util.loadActivityList
import com.galderel.android.entities.util.DTOReportTemplateUtils
import com.galderel.android.modules.act.screenconfig.ActivityConfigurableListViewHolder
import com.galderel.android.modules.act.screenconfig.SelectMode
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.galderel.extensions.isNotNullNorEmpty
import utilities.Trace

class ActivityListAdapter(
    private val configuration: ActivityListAdapterConfiguration
): BaseRecyclerViewWithEmptyStateAdapter<DTOActivity, BaseRecyclerListViewHolder<DTOActivity>, ListLoadingData>(
    DTOActivity::class.java,
    configuration.isPaginatedEnabled,
    configuration.listener,
    uiScope = configuration.uiScope,
    itemDiffChecker = ActivityItemDiffChecker()
) {

    /**
     * Written on every load and read when activity holders are created. It stays false until the
     * first load finishes.
     */
    private var hasTemplateWithActivitySupport = false

    public override fun loadListFromDatabase(
        loadData: ListLoadingData,
        maxSize: Int,
        offset: Int,
        searchQuery: String?
    ): ListLoadingResponse<DTOActivity> {
        val query = getResultQuery(loadData, maxSize, offset, searchQuery)
        // Rechecked on each load. It is true only when the fetched template collection is neither
        // null nor empty.
        hasTemplateWithActivitySupport = DTOReportTemplateUtils.fetchAvailableReportTemplatesForObject(DTOUtil.getUpperCaseDTOName(DTOActivity::class.java)).isNotNullNorEmpty()
        // The group type lambda is called on every load, so a changed grouping takes effect on the
        // next load.
        return loadActivityList(query, configuration.getActivityGroupType(), null)
    }

    override fun getNormalItemViewType(position: Int): Int {
        return if (getItem(position) is ActivityGroupItem) {
            ActivityListFragment.ViewType.GROUP
        } else {
            ActivityListFragment.ViewType.ACTIVITY
        }.ordinal
    }

    override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerListViewHolder<DTOActivity> {
        // Any view type other than GROUP gets an activity row holder.
        return if (viewType == ActivityListFragment.ViewType.GROUP.ordinal) {
            ActivityListGroupViewHolder(parent)
        } else {
            // The template flag is passed as it stands now. A holder already created keeps the
            // value it received.
            ActivityConfigurableListViewHolder(
                parent,
                this,
                configuration.screenConfigurationComponent,
                configuration.getActivity,
                SelectMode.None,
                hasTemplateWithActivitySupport
            )
        }
    }

    override fun updateListItem(item: DTOActivity?): DTOActivity? {
        return item?.also {
            Trace.i(TAG, "#updateListItem")
            it.previousActivity
            // Stores the item's assignment lock state on the item itself, so later reads can use
            // the cached value.
            it.setAssignmentLockedCache(DTOActivityUtils.isAssignmentLockedCheckCache(it))
        }
    }

    @WorkerThread
    override fun getResultCountQuery(loadData: ListLoadingData, searchQuery: String?): String {
        // Builds the count SQL for the given load data and search, then lets the base class finish
        // the count query from it.
        val sql = createResultCountQuery(loadData, searchQuery)
        return super.getResultCountQuery(sql, searchQuery)
    }

}

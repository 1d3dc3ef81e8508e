/*
 * Sets up the paged activity list screen, supplying the adapter, screen configuration, search
 * statement, fetched columns and page size. The current group column type is central: it picks
 * which main and foreign columns are fetched and is passed to the adapter. The screen
 * configuration component is built around a shared hazard type provider. The adapter later reads
 * that component back, so it must already exist when instantiateAdapter runs.
 */
package com.galderel.android.modules.act

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.components.analytics.PerformanceTracker
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.util.ActivityHazardTypeProvider
import com.galderel.android.entities.util.createCustomSqlSearchStmt
import com.galderel.android.entities.util.getActivityColumns
import com.galderel.android.entities.util.getActivityForeignColumns
import com.galderel.android.modules.act.screenconfig.ActivityListScreenConfigurationComponent
import com.galderel.android.modules.filter.entity.ActivityFilterEntity
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter

class ActivityListFragment : BaseModuleRecycleListFragment<DTOActivity, ListLoadingData>() {

    /**
     * The single provider instance is passed into the screen configuration component built below.
     */
    private val hazardTypeProvider = ActivityHazardTypeProvider()
    /**
     * Recomputed from groupType on every read, so callers always see the current grouping rather
     * than a cached one.
     */
    private val activityGroupType: ActivityFilterEntity.GroupColumnType
        get() = ActivityFilterEntity.getGroupType(groupType)

    enum class ViewType {
        GROUP, ACTIVITY
    }

    override fun onCreateScreenConfigurationComponent() = ActivityListScreenConfigurationComponent(hazardTypeProvider)
    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOActivity, out
    BaseRecyclerListViewHolder<DTOActivity>, ListLoadingData> {
        // The activity and group type are passed as lambdas, so the adapter reads their values
        // each time it calls them, not once at construction; the !! throws if no screen
        // configuration component exists yet.
        return ActivityListAdapter(
            ActivityListAdapterConfiguration(
                this.isPaginatingData, this, this.uiScope, {
                    activity
                }, {
                    this.activityGroupType
                }, this.getScreenConfigurationComponent<DTOActivity>()!!
            )
        )
    }

    /**
     * The empty override means this screen adds no divider of its own.
     */
    override fun setupListDivider(recyclerView: RecyclerView) {
        // does nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for this fragment to take part in options menu callbacks.
        setHasOptionsMenu(true)
    }

    //#region Overrides

    override fun getCustomSqlSearchStmt(userInput: String?) = createCustomSqlSearchStmt(userInput)

    /**
     * Main and foreign columns both derive from the same group type, which keeps the two fetch
     * lists consistent with each other.
     */
    override fun getFetchColumns(): String {
        return getActivityColumns(this.activityGroupType)
    }

    override fun getFetchForeignColumns(): String {
        return getActivityForeignColumns(this.activityGroupType)
    }

    /**
     * Two fixed markers are logged in this order each time a new list finishes loading.
     */
    override fun onNewListLoaded() {
        PerformanceTracker.log("performance-test-fsmcpb-143804")
        PerformanceTracker.log("performance-test-fsmcpb-143806")
    }

    override fun getDTOClass(): Class<DTOActivity> {
        return DTOActivity::class.java
    }

    override fun getPageSize() = PAGE_SIZE

    //#endregion

}

/**
 * Rows requested per page, returned by getPageSize.
 */
private const val PAGE_SIZE = 150

/*
 * Lists activities for a batch action and lets the user select them. On attach the fragment reads
 * the action from its host container. That action decides between single and multiple selection
 * and which rows the adapter's loader keeps. The loader pages through the query using
 * currentOffset rather than the offset it is given. The offset is reset on a new search and on
 * first-row loads, and survives recreation through the saved state. Checkbox and click selections
 * both go through the shared multiSelectionTracker, and single mode also moves a per-adapter
 * SingleSelectionTracker.
 */
package com.galderel.android.modules.act

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.components.list.MultiSelectionTracker
import com.galderel.android.components.list.SingleSelectionTracker
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DTOUtil
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.util.ActivityBatchAction
import com.galderel.android.entities.util.ActivityHazardTypeProvider
import com.galderel.android.entities.util.createCustomSqlSearchStmt
import com.galderel.android.entities.util.createResultCountQuery
import com.galderel.android.entities.util.getActivityColumns
import com.galderel.android.entities.util.getActivityForeignColumns
import com.galderel.android.entities.util.loadActivityList
import com.galderel.android.entities.util.DTOReportTemplateUtils
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.android.modules.act.screenconfig.ActivityConfigurableListViewHolder
import com.galderel.android.modules.act.screenconfig.ActivityListScreenConfigurationComponent
import com.galderel.android.modules.act.screenconfig.SelectMode
import com.galderel.android.modules.filter.entity.ActivityFilterEntity
import com.galderel.android.modules.list.BaseModuleRecycleListFragmentWithFabButtons
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.galderel.extensions.TAG
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.fsm.R

import utilities.Trace

class ActivityBatchActionListFragment : BaseModuleRecycleListFragmentWithFabButtons<DTOActivity, ListLoadingData>() {

    /**
     * Compared against the action constants of this package; null or an unknown value makes the
     * selection multiple and the loader reject every row.
     */
    private var action: String? = null
    /**
     * The loader advances this offset by itself instead of using the offset it is passed; it is
     * reset on every new search and whenever a load starts from the first row.
     */
    private var currentOffset: Int = 0
    /**
     * Bundle key under which onSaveInstanceState stores currentOffset and onCreate reads it back.
     */
    private val currentOffsetKey = "currentOffset"
    private val pageSize = 150
    /**
     * Handed to the screen configuration component built in onCreateScreenConfigurationComponent.
     */
    private val hazardTypeProvider = ActivityHazardTypeProvider()

    /**
     * Fetches the templates again on every read, and the print-and-send check reads it once for
     * each row it evaluates.
     */
    private val isAnyTemplateForActivityAvailable: Boolean
        get() = DTOReportTemplateUtils.fetchAvailableReportTemplatesForObject(DTOUtil.getUpperCaseDTOName(DTOActivity::class.java)).isNotNullNorEmpty()

    /**
     * Only SELECT_ACTIVITY_ATTACH_TO gives single selection; every other action, including null,
     * gives multiple.
     */
    private val selectionMode: SelectMode
        get() = if (action == SELECT_ACTIVITY_ATTACH_TO) {
            SelectMode.Single
        } else {
            SelectMode.Multiple
        }

    private val isSingleSelectionMode: Boolean
        get() = selectionMode == SelectMode.Single

    /**
     * Row holder with a selection checkbox whose state is looked up in multiSelectionTracker by
     * realGuid, so a recycled row shows the right state for its new item.
     */
    class ViewHolder(
        parent: ViewGroup,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOActivity>?,
        configurationComponent: IListScreenConfigurationComponent<DTOActivity>,
        getActivityAction: () -> FragmentActivity?,
        private val multiSelectionTracker: MultiSelectionTracker<DTOActivity>,
        private val singleSelectionTracker: SingleSelectionTracker<DTOActivity, ListLoadingData>,
        private val selectMode: SelectMode
    ) :
        ActivityConfigurableListViewHolder(
            parent,
            listener,
            configurationComponent,
            getActivityAction,
            selectMode,
            true
        ) {
        override fun bindObject(dto: DTOActivity, itemPosition: Int) {
            super.bindObject(dto, itemPosition)

            getCheckbox().apply {
                Trace.i(TAG, "Setting up multi selection for activity list")
                // Removing the old listener first stops setting isChecked below from firing the
                // previous binding's handler and changing the tracker.
                setOnCheckedChangeListener(null)
                isChecked = multiSelectionTracker.isItemChecked(dto.realGuid())
                // The new checked value is ignored; the tracker decides the state, using the dto
                // and position captured at this bind.
                setOnCheckedChangeListener { _, _ -> onCheckedChange(dto, itemPosition) }
            }
        }

        /**
         * Single mode makes this the only checked item and moves the single tracker to its
         * position; multiple mode flips just this item.
         */
        private fun onCheckedChange(dtoActivity: DTOActivity, position: Int) {
            if (selectMode == SelectMode.Single) {
                multiSelectionTracker.setExclusiveItemChecked(dtoActivity.realGuid(), dtoActivity)
                singleSelectionTracker.updateToNewPosition(position)
            } else {
                multiSelectionTracker.toggleItemState(dtoActivity.realGuid(), dtoActivity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is restored before super.onCreate; the list of a recreated fragment starts empty,
        // so its first load (from the first row) resets the offset again.
        currentOffset = savedInstanceState?.getInt(currentOffsetKey) ?: 0
        super.onCreate(savedInstanceState)
    }

    override fun onCreateScreenConfigurationComponent(): ActivityListScreenConfigurationComponent =
        ActivityListScreenConfigurationComponent(hazardTypeProvider)

    override fun getPageSize(): Int = pageSize

    override fun getCustomSqlSearchStmt(userInput: String?): String? = createCustomSqlSearchStmt(userInput)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The safe cast leaves action null when the host is not an
        // ActivityBatchActionModuleContainer.
        action = (context as? ActivityBatchActionModuleContainer)?.reassignmentAction
    }

    override fun onSearchChanged(forceQuery: Boolean) {
        // Reset before delegating, so the next load pages the new result from its first row.
        currentOffset = 0
        super.onSearchChanged(forceQuery)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? BaseModuleContainer)?.multiSelectionListEditAdapter?.bindFragment(null, this)
        multiSelectionTracker.isResultOnBackPressed = false
    }

    /**
     * Fetched columns follow the group type derived from the base groupType.
     */
    override fun getFetchColumns(): String = getActivityColumns(activityGroupType)

    override fun getFetchForeignColumns(): String = getActivityForeignColumns(activityGroupType)

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOActivity, out BaseRecyclerListViewHolder<DTOActivity>, ListLoadingData> =
        object : ListAdapter() {

            // One tracker per adapter, shared by every selectable ViewHolder it creates and by
            // onItemClicked, so both selection paths move the same position.
            val singleSelectionTracker = SingleSelectionTracker<DTOActivity, ListLoadingData>(this)

            override fun onCreateNormalViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): BaseRecyclerListViewHolder<DTOActivity> = if (viewType == ViewType.GROUP.ordinal) {
                ActivityListGroupViewHolder(parent)
            } else {
                ViewHolder(
                    parent,
                    this,
                    this@ActivityBatchActionListFragment.getScreenConfigurationComponent<DTOActivity>()!!,
                    { activity },
                    multiSelectionTracker,
                    singleSelectionTracker,
                    selectionMode
                )
            }

            override fun getNormalItemViewType(position: Int): Int =
                if (getItem(position) is ActivityGroupItem) {
                    ViewType.GROUP.ordinal
                } else {
                    ViewType.ACTIVITY.ordinal
                }

            /**
             * Keeps loading pages from the current offset until more than maxSize activities valid for the
             * current action are collected or the end of the result is reached. Loads run one at a
             * time, so a load still running for an earlier search cannot move a new load's offset.
             */
            @Synchronized
            override fun loadListFromDatabase(
                loadData: ListLoadingData,
                maxSize: Int,
                offset: Int,
                searchQuery: String?
            ): ListLoadingResponse<DTOActivity> {
                // A load from the first row starts a new list, which holds none of the rows
                // counted by the offset so far.
                if (offset == 0) {
                    currentOffset = 0
                }
                val list = mutableListOf<DTOActivity>()
                val resultCountQuery = getResultCountQuery(loadData, searchQuery)
                // Row count of the count query's cursor, or 0 without a repository; it bounds the
                // loop below.
                val count = RepositoryProvider.getRepository()?.queryObjs(resultCountQuery)?.use { it.count } ?: 0
                // Example with maxSize 150, count 400 and offset 0: pass one keeps 100 rows and
                // moves the offset to 150, pass two keeps 80 more (180) and moves it to 300, and
                // the loop stops because 180 > 150. With count 0, one pass runs and then 150 > 0
                // ends the loop.
                do {
                    val activities =
                        loadActivityList(this.getResultQuery(loadData, maxSize, currentOffset, searchQuery), activityGroupType) { activity ->
                            when (action) {
                                TAKEOVER_REASSIGNMENT_ACTION -> ActivityBatchAction.canBeTaken(activity)
                                TEAM_HANDOVER_REASSIGNMENT_ACTION -> ActivityBatchAction.canBeHandedOverToTeam(activity)
                                PERSON_HANDOVER_REASSIGNMENT_ACTION -> ActivityBatchAction.canBeHandedOverToPerson(activity)
                                PRINT_AND_SEND_ACTION -> ActivityBatchAction.canPrintAndSend(activity, isAnyTemplateForActivityAvailable)
                                SELECT_ACTIVITY_ATTACH_TO -> true
                                else -> false
                            }
                        }.list
                    list.addAll(activities)
                    // Advances by query rows read, not by rows kept, because the offset indexes
                    // the unfiltered query.
                    currentOffset += maxSize
                } while (list.size <= maxSize && currentOffset <= count)
                Trace.i(
                    "ActivityReassignmentListFragment",
                    "Loaded activities for reassignment (fullCount = $count, loaded = ${list.size})"
                )
                return ListLoadingResponse(list)
            }

            @WorkerThread
            override fun getResultCountQuery(loadData: ListLoadingData, searchQuery: String?): String =
                super.getResultCountQuery(createResultCountQuery(loadData, searchQuery), searchQuery)

            override fun onItemClicked(item: DTOActivity, position: Int) {
                // In single mode a tap selects exactly as the checkbox does instead of using the
                // base click handling.
                if (isSingleSelectionMode) {
                    multiSelectionTracker.setExclusiveItemChecked(item.realGuid(), item)
                    singleSelectionTracker.updateToNewPosition(position)
                } else {
                    super.onItemClicked(item, position)
                }
            }
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate before super.onCreate runs.
        outState.putInt(currentOffsetKey, currentOffset)
    }

    private val activityGroupType: ActivityFilterEntity.GroupColumnType
        get() = ActivityFilterEntity.getGroupType(groupType)

    override fun processFilterFabClick() {
        // Opens the activity filter screen with a translated title.
        showFilter(
            ActivityFilterEntity::class.java,
            ActivityFilterContainer::class.java,
            Language.trans(R.string.Activities_Title_L)
        )
    }

    override fun getDTOClass(): Class<DTOActivity> = DTOActivity::class.java

    override fun isPlaceholderEnabled(): Boolean = false

    override fun isSearchEnabled(): Boolean = true

    /**
     * Ordinals serve as RecyclerView view types in getNormalItemViewType and
     * onCreateNormalViewHolder.
     */
    private enum class ViewType {
        GROUP,
        ACTIVITY
    }
}

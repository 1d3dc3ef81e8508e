/*
 * Shows a paged list of activities, filtered down to those that allow the reassignment action
 * supplied by the host container, with a checkbox on each row that feeds a shared multi-selection
 * tracker. onAttach reads the action, and the adapter's loadListFromDatabase uses it to drop every
 * loaded row the action does not permit. ViewHolder binds each row inside its own coroutine scope,
 * which is cancelled when the holder is rebound. It works out the date text, icons and card color
 * on the default dispatcher and applies them on the main dispatcher. onActivityCreated registers
 * the fragment with the container's multi-selection edit adapter.
 */
package com.galderel.android.modules.act

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.list.MultiSelectionTracker
import com.galderel.android.database.impl.DTOArrayList
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.extensions.loadDrawable
import com.galderel.android.entities.util.ActivityReassignment
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils
import com.galderel.android.modules.BaseModuleContainer
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.FsmCheckBox
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.sap.fsm.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

class ActivityReassignmentListFragment
    : BaseModuleRecycleListFragment<DTOActivity, ListLoadingData>() {

    // Set in onAttach from the host container. It stays null when the host is not an
    // ActivityReassignmentModuleContainer, and then the filter below keeps no rows at all.
    private var action: String? = null
    // Filtering runs after each page is loaded, so a page of 150 fetched rows can show fewer rows,
    // or none.
    private val pageSize = 150

    override fun getDTOClass(): Class<DTOActivity> {
        return DTOActivity::class.java
    }

    // Joins the column names into one string with ", " between them, so that only these fields are
    // fetched for the list.
    override fun getFetchColumns(): String? {
        return JavaUtils.joinStrings(
            arrayOf(
                "id", "code", "startDateTime", "endDateTime", "businessPartner",
                "previousActivity", "status", "type", "hazardType", "subject"
            ), ", "
        )
    }

    override fun getPageSize(): Int {
        return pageSize
    }

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOActivity, out BaseRecyclerListViewHolder<DTOActivity>, ListLoadingData> {
        return object : ListAdapter() {
            override fun loadListFromDatabase(
                loadData: ListLoadingData,
                maxSize: Int,
                offset: Int,
                searchQuery: String?
            ): ListLoadingResponse<DTOActivity> {
                // Loads the page through the base adapter first; the filter below only removes
                // rows from that page.
                val original = super.loadListFromDatabase(loadData, maxSize, offset, searchQuery)

                // When the base response has no list, it is returned unchanged instead of an empty
                // filtered response.
                val list = original.list ?: return original

                // keep only the activities that allow the current reassignment action
                val filteredArray = DTOArrayList<DTOActivity>()
                // Null entries are skipped by the let below, so they never reach the filtered
                // list.
                for (i in 0 until list.size) {
                    val activity = list[i]
                    activity?.let {
                        // Maps each known action string to its ActivityReassignment check. An
                        // unrecognised action, or a null action, gives false, so that activity is
                        // dropped.
                        val canReassign = action?.let { reassignmentAction ->
                            when (reassignmentAction) {
                                "team_handover_reassignment_action" -> ActivityReassignment.canBeHandedOverToTeam(activity)
                                "person_handover_reassignment_action" -> ActivityReassignment.canBeHandedOverToPerson(activity)
                                "takeover_reassignment_action" -> ActivityReassignment.canBeTaken(activity)
                                else -> false
                            }
                        } ?: false

                        if (canReassign) {
                            filteredArray.add(activity)
                        }
                    }
                }
                // Only the filtered list goes into the new response. A page in which no activity
                // qualifies yields an empty list.
                return ListLoadingResponse(filteredArray)
            }

            override fun onCreateNormalViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): ViewHolder {
                // Passes the adapter as the listener and the fragment's tracker, so that every row
                // reads and writes the same selection state.
                return ViewHolder(parent, this, multiSelectionTracker)
            }
        }
    }

    // Search is turned off for this list.
    override fun isSearchEnabled(): Boolean {
        return false
    }

    // Registers with the host's multi-selection edit adapter after super returns. Nothing happens
    // when the host is not a BaseModuleContainer or has no such adapter.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as? BaseModuleContainer)?.multiSelectionListEditAdapter?.bindFragment(
            null,
            this
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before the fragment's view is created, so the action is read before rows
        // are loaded and bound.
        action = (context as? ActivityReassignmentModuleContainer)?.getReassignmentAction()
    }

    // Row holder built on the standard list item layout. Its constructor makes all the optional
    // fields visible and fills the fieldFour stub with a checkbox.
    class ViewHolder(
        parent: ViewGroup?,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOActivity>?,
        private val multiSelectionTracker: MultiSelectionTracker<DTOActivity>
    ) : BaseRecyclerListViewHolder<DTOActivity>(R.layout.standard_list_item, parent, listener) {

        private var iconOne: ImageView
        private var iconTwo: ImageView

        private var fieldOne: TextView
        private var fieldTwo: TextView
        private var fieldThree: TextView
        private var fieldFour: FsmCheckBox
        private var fieldFive: TextView

        private var cardColorIndicator: View

        /**
         * Holds the scope of the current bind. It is replaced on every bindObject call, so work
         * launched for an earlier row cannot write into this holder after it is recycled.
         */
        private var scope: CoroutineScope? = null

        init {
            iconOne = itemView.findViewById(R.id.iconOne)
            iconOne.visibility = View.VISIBLE

            iconTwo = itemView.findViewById(R.id.iconTwo)
            iconTwo.visibility = View.VISIBLE

            fieldOne = itemView.findViewById(R.id.fieldOne)
            fieldOne.visibility = View.VISIBLE

            fieldTwo = itemView.findViewById(R.id.fieldTwo)
            fieldTwo.visibility = View.VISIBLE

            fieldThree = itemView.findViewById(R.id.fieldThree)
            fieldThree.visibility = View.VISIBLE

            fieldFive = itemView.findViewById(R.id.fieldFive)
            fieldFive.visibility = View.VISIBLE

            cardColorIndicator = itemView.findViewById(R.id.cardColorIndicator)
            cardColorIndicator.visibility = View.VISIBLE

            // fieldFour is a ViewStub in the shared layout. It is inflated once here with the
            // checkbox layout, because a stub can be inflated only once.
            val viewStub = itemView.findViewById<ViewStub>(R.id.fieldFour)
            viewStub.layoutResource = R.layout.item_list_checkbox
            fieldFour = viewStub.inflate() as FsmCheckBox
            fieldFour.visibility = View.VISIBLE
        }

        override fun bindObject(dto: DTOActivity, itemPosition: Int) {
            // Cancels the previous row's pending work before starting the new bind.
            ScopeProvider.cancel(scope)
            scope = ScopeProvider.newScope(DispatcherProvider.main).also {
                it.launch(DispatcherProvider.main) {
                    // Date formatting runs on the default dispatcher, and the result is assigned
                    // back on the main dispatcher.
                    fieldOne.text = withContext(DispatcherProvider.default) {
                        TimeUtil.toLocalDateTimeString(dto.startDateTime)
                    }
                    fieldTwo.text = dto.subject
                    fieldThree.text = dto.businessPartner?.name
                    fieldFive.text = dto.code

                    // Looks up the assignment status by the activity's realGuid. If there is no
                    // status, stepDefinition is null and iconTwo is given a null drawable.
                    val stepDefinition =
                        withContext(DispatcherProvider.default) {
                            val assignmentStatus =
                                DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(
                                    dto.realGuid()
                                )
                            assignmentStatus?.fetchAssignmentDefinition()
                        }

                    iconOne.setImageDrawable(
                        withContext(DispatcherProvider.default) {
                            return@withContext ActivityTypeIconProvider.getTypeIcon(dto)
                        }
                    )

                    iconTwo.setImageDrawable(
                        withContext(DispatcherProvider.default) {
                            return@withContext stepDefinition?.icon?.loadDrawable(GalderelApplication.mContext)
                        }
                    )

                    // Closed activities get the fixed activity_list_closed color. All other
                    // activities use the background from the activity's priority colors.
                    cardColorIndicator.setBackgroundColor(
                        withContext(DispatcherProvider.default) {
                            return@withContext if (DTOActivityUtils.isActivityClosed(dto)) {
                                ContextCompat.getColor(
                                    GalderelApplication.mContext,
                                    R.color.activity_list_closed
                                )
                            } else {
                                dto.priorityColors.background
                            }
                        }
                    )

                    fieldFour.apply {
                        // The listener is cleared before isChecked is set. Otherwise setting the
                        // state on a recycled holder would fire the previous row's listener and
                        // change the tracker entry for the wrong activity.
                        setOnCheckedChangeListener(null)
                        isChecked = multiSelectionTracker.isItemChecked(dto.realGuid())
                        // Checking a row adds the activity to the tracker under its realGuid, and
                        // unchecking removes that key.
                        onCheckedChange { _, isChecked ->
                            if (isChecked) {
                                multiSelectionTracker.setItemChecked(dto.realGuid(), dto)
                            } else {
                                multiSelectionTracker.setItemUnchecked(dto.realGuid())
                            }
                        }
                    }
                }
            }
        }
    }
}

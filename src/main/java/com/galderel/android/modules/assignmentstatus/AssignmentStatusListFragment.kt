/*
 * Shows service assignment statuses in a list with search turned off, each row built by a private
 * view holder that fills two text lines. Binding looks up the translated workflow step name and
 * formats the creation time on the default dispatcher, then writes both to the views on the main
 * dispatcher. Each holder keeps one coroutine scope. A new bind cancels the previous scope, and
 * detaching from the window cancels it too. Reattaching rebinds the current item when that scope
 * is no longer active.
 */
package com.galderel.android.modules.assignmentstatus

import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.WorkerThread

import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.util.translations.updateDtoWithTranslations
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.sap.fsm.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AssignmentStatusListFragment : BaseModuleRecycleListFragment<DTOServiceAssignmentStatus, ListLoadingData>() {

    override fun isSearchEnabled(): Boolean = false
    override fun getDTOClass(): Class<DTOServiceAssignmentStatus> = DTOServiceAssignmentStatus::class.java

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOServiceAssignmentStatus, out BaseRecyclerListViewHolder<DTOServiceAssignmentStatus>, ListLoadingData> =
        object : ListAdapter() {

            override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerListViewHolder<DTOServiceAssignmentStatus> =
                ViewHolder(parent, this)
        }

    private class ViewHolder(parent: ViewGroup, listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOServiceAssignmentStatus>) :
        BaseRecyclerListViewHolder<DTOServiceAssignmentStatus>(R.layout.double_line_list_item, parent, listener) {

        /**
         * Scope of the latest bind, kept so that a later bind or a detach can cancel it. It stays
         * null if newScope returns null, and then the attach check never rebinds, because a null
         * isActive is not false.
         */
        private var uiScope: CoroutineScope? = null

        private val name: TextView = itemView.findViewById(R.id.list_item_first_line)
        private val date: TextView = itemView.findViewById(R.id.list_item_second_line)

        override fun bindObject(dto: DTOServiceAssignmentStatus, itemPosition: Int) {
            // drop any binding still running for a previously shown item
            ScopeProvider.cancel(uiScope)
            // The scope runs on the main dispatcher, so the launch body starts on main and only
            // the withContext block moves off it.
            uiScope = ScopeProvider.newScope(DispatcherProvider.main)?.apply {
                launch {
                    val workflowStepName: String
                    val createDateTime: String
                    // Both vals are assigned inside this block and read after it returns, so the
                    // text views are touched only from main.
                    withContext(DispatcherProvider.default) {
                        workflowStepName = resolveWorkflowStepName(dto)
                        createDateTime = TimeUtil.toLocalDateTimeString(dto.createDateTime)
                    }
                    // If the scope is cancelled while withContext runs, these writes are skipped,
                    // so a recycled row never gets an old item's text.
                    name.text = workflowStepName
                    date.text = createDateTime
                }
            }
        }

        /**
         * Rebinds the row when it comes back without a rebind after its binding work was
         * cancelled.
         */
        override fun onViewAttachedToWindow() {
            super.onViewAttachedToWindow()
            // Passes 0 as itemPosition, which this bindObject never reads.
            if (uiScope?.isActive == false) currentItem?.let { bindObject(it, 0) }
        }

        override fun onViewDetachedFromWindow() {
            // Cancelling here stops pending text writes for an off-screen row and leaves the scope
            // inactive for the attach check.
            ScopeProvider.cancel(uiScope)
            super.onViewDetachedFromWindow()
        }

        @WorkerThread
        private fun resolveWorkflowStepName(dto: DTOServiceAssignmentStatus): String {
            val assignmentStatus = dto.serviceAssignmentStatusDefinition
            updateDtoWithTranslations(assignmentStatus)
            // Tries the definition's translated name first, then the dto's own name, then an empty
            // string, for example when both the definition and the name are null.
            return assignmentStatus?.fetchTranslatedName() ?: dto.name ?: ""
        }
    }
}

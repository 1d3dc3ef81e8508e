/*
 * Shows a person row whose remarks view holds a supporting-activities count label, computed on a
 * background dispatcher, with the status view hidden. Each bind cancels the previous coroutine
 * scope before starting a new one, so a recycled row never shows the label of an earlier person.
 * Detaching cancels the scope, and reattaching rebinds the current item if its count job was
 * cancelled.
 */
package com.galderel.android.modules.people

import android.view.View
import android.view.ViewGroup
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.util.getSupportingActivitiesCountLabel
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.extensions.empty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passing false and 0 means no checkable view is shown.
 */
class SupportingTechnicianViewHolder(parent: ViewGroup, listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOPerson>) : PersonViewHolder(parent, listener, false, 0) {

    private var uiScope: CoroutineScope? = null
    private var countJob: Job? = null

    override fun bindObject(item: DTOPerson, itemPosition: Int) {
        personModuleNameTextView.text = item.fullName
        personModuleNameTextView.tag = item.realGuid()
        // Clears stale remarks while the count loads.
        personModuleRemarksTextView.text = String.empty()
        // Cancelling first stops an unfinished job from writing the previous item's label into
        // this reused view.
        ScopeProvider.cancel(uiScope)
        uiScope = ScopeProvider.newScope()
        // The count label is computed off the main thread and shown in the remarks view
        countJob = uiScope?.launch {
            personModuleRemarksTextView.text = withContext(DispatcherProvider.default) { item.getSupportingActivitiesCountLabel() }
        }
        // Nothing in this class sets the status view back to visible.
        personStatusTextView.visibility = View.GONE
    }

    /**
     * Reloads the count when the row comes back without a rebind after its load was stopped.
     */
    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // Position 0 is harmless because this bindObject ignores itemPosition. A null or normally
        // completed job causes no rebind.
        if (countJob?.isCancelled == true) currentItem?.let { bindObject(it, 0) }
    }

    override fun onViewDetachedFromWindow() {
        ScopeProvider.cancel(uiScope)
        super.onViewDetachedFromWindow()
    }
}

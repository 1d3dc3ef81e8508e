/*
 * Shows an attachment picker element's attachments in a dialog as a horizontal list. The
 * constructor inflates the layout, binds an AttachmentPickerItemsAdapter to a local list and fills
 * that list from the element; notifyDataChanged refills it the same way. Read-only and add-more
 * flags are handed to the adapter, and show is inherited from AlertDialog. A main-thread coroutine
 * scope, created here and shared with the adapter, is passed to ScopeProvider.cancel when the
 * dialog leaves the window.
 */
package com.galderel.android.widgets.checklist

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.checklist.element.AttachmentPickerChecklistElement
import com.sap.fsm.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

open class MultipleAttachmentPicker(
    private val ctx: Context,
    private val element: AttachmentPickerChecklistElement,
    callback: IAttachmentPickerItemsAdapterCallback?
) : AlertDialog(ctx), IMultipleAttachmentPicker {

    /**
     * The adapter holds this same list instance, so updateViews clears and refills it in place
     * rather than replacing it.
     */
    private val attachments: ArrayList<String> = ArrayList()

    private val uiScope: CoroutineScope = ScopeProvider.newScope(Dispatchers.Main)

    private val attachmentsView: RecyclerView
    private val attachmentsAdapter: AttachmentPickerItemsAdapter

    init {
        val inflater = LayoutInflater.from(ctx)
        val multipleAttachmentPickerView: View = inflater.inflate(R.layout.multiple_attachment_picker, null)
        attachmentsView = multipleAttachmentPickerView.findViewById(R.id.recycler_view)
        attachmentsAdapter = AttachmentPickerItemsAdapter(uiScope, ctx, attachments, callback)
        setupViews()
        setView(multipleAttachmentPickerView)
        updateViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the scope given to the adapter, after the base detach handling.
        ScopeProvider.cancel(uiScope)
    }

    private fun setupViews() {
        attachmentsView.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
        attachmentsView.adapter = attachmentsAdapter
    }

    override fun notifyDataChanged() {
        updateViews()
    }

    private fun updateViews() {
        attachments.clear()
        attachments += element.attachments
        attachmentsAdapter.notifyDataSetChanged()
    }

    override fun setReadOnly(readOnly: Boolean) {
        attachmentsAdapter.isReadOnly = readOnly
    }

    override fun setCanAddAttachments(canAddAttachments: Boolean) {
        attachmentsAdapter.canAddMoreAttachments = canAddAttachments
    }
}

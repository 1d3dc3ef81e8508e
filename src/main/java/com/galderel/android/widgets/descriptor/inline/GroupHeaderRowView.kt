/*
 * Shows a group header row. It inflates a layout holding a single label and keeps the
 * GroupHeaderDescriptor it is initialized with. On each data refresh, that descriptor writes its
 * title into the label before the base RowView update runs. The four-argument initialize drops the
 * visibility listener and the error-detail flag, then delegates to the two-argument form.
 */
package com.galderel.android.widgets.descriptor.inline

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.descriptor.inline.GroupHeaderDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.view.RowView
import com.sap.fsm.R

class GroupHeaderRowView : RowView {
    /**
     * Stays null until initialize runs; while it is null, a refresh leaves the label untouched.
     */
    private var descriptor: GroupHeaderDescriptor? = null
    private lateinit var label: TextView
    /**
     * Every constructor calls this, so label is assigned before any other method reads it.
     */
    private fun createView(context: Context) {
        inflate(context, R.layout.view_group_header_row, this)
        label = findViewById(R.id.label)
    }

    constructor(context: Context) : super(context) {
        createView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        createView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        createView(context)
    }

    override fun initialize(
        descriptor: BaseRowDescriptor?,
        rowActionListener: OnRowActionListener?,
        onVisibilityChangedListener: OnVisibilityChangedListener?,
        isErpErrorDetail: Boolean
    ) {
        initialize(descriptor, rowActionListener)
    }

    override fun initialize(descriptor: IRowDescriptor?, rowActionListener: OnRowActionListener?) {
        super.initialize(descriptor, rowActionListener)
        // Requires a non-null GroupHeaderDescriptor: any other value, including null, makes this
        // cast throw after the base initialization has already run.
        this.descriptor = descriptor as GroupHeaderDescriptor
    }

    override fun notifyDataChanged() {
        descriptor?.setTitle(label)
        super.notifyDataChanged()
    }

    /**
     * Returns null before initialize runs; the type T is not checked.
     */
    override fun <T : IRowDescriptor> getDescriptor(): T? = descriptor as? T

    /**
     * Only the header label is exposed.
     */
    override fun getLabelViews(): Collection<TextView> = listOf(label)
}

/*
 * Row view for CustomLayoutLabeledRowDescriptor. After the base initialization, it casts the
 * descriptor, inflates that descriptor's layout into itself and lets the descriptor bind data to
 * the result. It supplies no label views.
 */
package com.galderel.android.descriptor

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.widgets.descriptor.BaseRowView
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener

class CustomLayoutLabeledRowView : BaseRowView {

    lateinit var descriptor: CustomLayoutLabeledRowDescriptor

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    )

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    override fun initialize(
        baseRowDescriptor: BaseRowDescriptor?,
        rowActionListener: OnRowActionListener?,
        visibilityChangedListener: OnVisibilityChangedListener?,
        isErpErrorDetail: Boolean
    ) {
        super.initialize(
            baseRowDescriptor,
            rowActionListener,
            visibilityChangedListener,
            isErpErrorDetail
        )

        // The cast throws for any other descriptor type or for null. getDescriptor needs this to
        // have run first, because the lateinit field is unset until then.
        descriptor = baseRowDescriptor as CustomLayoutLabeledRowDescriptor

        // With this view as root, the inflated layout becomes its children, so bindData can find
        // them from this.
        inflate(context, descriptor.layoutResId, this)

        descriptor.bindData(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : IRowDescriptor> getDescriptor(): T? {
        return descriptor as T
    }

    override fun getLabelViews(): ArrayList<TextView> {
        return arrayListOf()
    }
}

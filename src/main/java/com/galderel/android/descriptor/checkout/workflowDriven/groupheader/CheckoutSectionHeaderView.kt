/*
 * Header view for expandable checkout groups. It extends the custom layout row view and implements
 * the group header interface, so the owning group can flip its arrow and route taps through it.
 * The indicator image is looked up only during initialize, after the base initialization, so
 * onStateChanged does nothing until initialize has run.
 */
package com.galderel.android.descriptor.checkout.workflowDriven.groupheader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.widgets.descriptor.CustomLayoutRowView
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.group.IExpandableListGroupHeaderView
import com.sap.fsm.R

class CheckoutSectionHeaderView : CustomLayoutRowView, IExpandableListGroupHeaderView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    private var indicator: ImageView? = null

    override fun initialize(
        descriptor: BaseRowDescriptor?,
        rowActionListener: OnRowActionListener?,
        onVisibilityChangedListener: OnVisibilityChangedListener?,
        isErpErrorDetail: Boolean
    ) {
        super.initialize(descriptor, rowActionListener, onVisibilityChangedListener, isErpErrorDetail)
        // The result is cached for onStateChanged and stays null if no view with id indicator is
        // found.
        indicator = findViewById(R.id.indicator)
    }

    override fun onStateChanged(isExpanded: Boolean) {
        // Expanded shows arrow_down and collapsed shows arrow_up.
        indicator?.setImageResource(if (isExpanded) R.drawable.arrow_down else R.drawable.arrow_up)
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        // The listener is attached to the child view with id root rather than to this view itself.
        findViewById<View>(R.id.root).setOnClickListener(listener)
    }
}

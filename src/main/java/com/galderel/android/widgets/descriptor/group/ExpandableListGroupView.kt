/*
 * Shows a group's rows with the first row acting as a header that collapses or expands the rest.
 * Each refresh lets the parent rebuild the rows, then attaches fresh change animations, wires a
 * click on the first child that flips the expanded flag and reapplies visibility to every row
 * after it. The flag is written back into the ExpandableListGroupDescriptor, and initialize reads
 * it from there, so a view set up again with the same descriptor keeps its state.
 */
package com.galderel.android.widgets.descriptor.group

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener

class ExpandableListGroupView : DetailGroupView {

    private var allRowDescriptors: List<BaseRowDescriptor>? = null

    private var headerView: View? = null
    /**
     * Setting this also stores the value in the descriptor, which is what initialize restores
     * from.
     */
    private var isExpanded = true
        set(value) {
            expandableDescriptor?.isExpanded = value

            field = value
        }

    private val expandableDescriptor: ExpandableListGroupDescriptor?
        get() = getDescriptor() as? ExpandableListGroupDescriptor

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun initialize(
        baseGroupDescriptor: BaseGroupDescriptor?,
        onRowActionListener: OnRowActionListener?,
        onVisibilityChangedListener: OnVisibilityChangedListener?,
        isErpErrorDetail: Boolean
    ) {
        super.initialize(baseGroupDescriptor, onRowActionListener, onVisibilityChangedListener, isErpErrorDetail)

        baseGroupDescriptor?.let { this.allRowDescriptors = it.rowDescriptors }
        // Goes through the setter; a descriptor of another type gives no stored state, so the
        // group starts expanded.
        this@ExpandableListGroupView.isExpanded = expandableDescriptor?.isExpanded ?: true
    }

    private fun newLayoutTransition(): LayoutTransition {
        val lt = LayoutTransition()
        // CHANGING animates bounds changes not caused by adding or removing children, such as rows
        // shrinking when siblings become GONE.
        lt.enableTransitionType(LayoutTransition.CHANGING)

        return lt
    }

    override fun notifyDataChanged(): Boolean {
        // The parent's refresh runs first so the children read below are the ones it leaves in
        // place.
        super.notifyDataChanged()
        layoutTransition = newLayoutTransition()

        getRowsLayout()?.let { rowsLayout ->
            rowsLayout.layoutTransition = newLayoutTransition()

            if (rowsLayout.childCount > 0) {
                val v = rowsLayout.getChildAt(0)
                // The first row acts as header and toggles the remaining rows.
                v.setOnClickListener {
                    isExpanded = !isExpanded
                    onStateChanged()
                }
                headerView = v
            }
        }
        // Reapplied on every refresh so newly built rows match the current flag.
        onStateChanged()

        return true
    }

    private fun onStateChanged() {
        (headerView as? IExpandableListGroupHeaderView)?.onStateChanged(isExpanded)

        getRowsLayout()?.let { rowsView ->
            for (i in 1 until rowsView.childCount) {
                val v = rowsView.getChildAt(i)
                v.visibility = if (isExpanded) VISIBLE else GONE
            }
        }
    }
}

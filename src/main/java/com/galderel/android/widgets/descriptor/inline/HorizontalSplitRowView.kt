/*
 * Lays out two child rows side by side from a HorizontalSplitDescriptor. Initialize inflates the
 * descriptor's layout and builds a RowView for each side descriptor that is present. Each child
 * gets the same listeners and flag and is placed in the left_view or right_view frame. Afterwards,
 * data refreshes and window attach and detach events are forwarded to both children, and label
 * queries merge the children's labels. Either side may be absent, and each forwarding step skips a
 * missing child.
 */
package com.galderel.android.widgets.descriptor.inline

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.descriptor.inline.HorizontalSplitDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.view.RowView
import com.sap.fsm.R

class HorizontalSplitRowView : RowView {
    /**
     * Set by initialize; stays null before that, or when a null descriptor was passed.
     */
    private var descriptor: HorizontalSplitDescriptor? = null
    private var leftView: RowView? = null
    private var rightView: RowView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun initialize(
        descriptor: BaseRowDescriptor?,
        rowActionListener: OnRowActionListener?,
        onVisibilityChangedListener: OnVisibilityChangedListener?,
        isErpErrorDetail: Boolean
    ) {
        // A null descriptor leaves the row empty; any other descriptor type makes this cast throw.
        this.descriptor = descriptor as HorizontalSplitDescriptor?
        this.descriptor?.run {
            // The inflated layout must contain left_view and right_view frames, or adding the
            // children fails.
            inflate(context, layout, this@HorizontalSplitRowView)
            // A left child exists only when leftDescriptor is non-null, and it is fully
            // initialized before it is added to its frame.
            leftView = leftDescriptor
                ?.getRowViewInstance(context)
                ?.also { leftRowView ->
                    leftRowView.initialize(
                        leftDescriptor,
                        rowActionListener,
                        onVisibilityChangedListener,
                        isErpErrorDetail
                    )
                    findViewById<FrameLayout>(R.id.left_view).addView(leftRowView)
                }

            rightView = rightDescriptor
                ?.getRowViewInstance(context)
                ?.also { rightRowView ->
                    rightRowView.initialize(
                        rightDescriptor,
                        rowActionListener,
                        onVisibilityChangedListener,
                        isErpErrorDetail
                    )
                    findViewById<FrameLayout>(R.id.right_view).addView(rightRowView)
                }
        }
    }

    override fun notifyDataChanged() {
        // The base refresh runs first, then the left child, then the right child.
        super.notifyDataChanged()
        leftView?.notifyDataChanged()
        rightView?.notifyDataChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        leftView?.onDetachedFromWindow()
        rightView?.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        leftView?.onAttachedToWindow()
        rightView?.onAttachedToWindow()
    }

    override fun <T : IRowDescriptor> getDescriptor(): T? = descriptor as? T

    /**
     * Builds a new list on each call, with left labels before right ones; it is empty when neither
     * child exists.
     */
    override fun getLabelViews(): ArrayList<TextView> {
        val labels = ArrayList<TextView>(0)
        labels.addAll(leftView?.getLabelViews() ?: ArrayList(0))
        labels.addAll(rightView?.getLabelViews() ?: ArrayList(0))
        return labels
    }
}

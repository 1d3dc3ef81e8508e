package com.galderel.android.widgets.descriptor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import com.galderel.android.components.hyperlinking.HyperlinkComponent
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.widgets.descriptor.IRowView

/**
 * Base row view: keeps the action listener handed over in initialize and refreshes label
 * linkification whenever the bound value changes.
 */
abstract class RowView : LinearLayout, IRowView {

    protected var rowActionListener: OnRowActionListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun initialize(
        descriptor: IRowDescriptor?,
        rowActionListener: OnRowActionListener?
    ) {
        this.rowActionListener = rowActionListener
    }

    /**
     * Notify row view that associated value is changed
     */
    @CallSuper
    override fun notifyDataChanged() {
        // Subclasses overriding this must call super, or label hyperlinking stops following
        // descriptor changes.
        updateTextHyperlinking()
    }

    /**
     * Set label linkification only if the descriptor allows URL clicks
     */
    private fun updateTextHyperlinking() {
        // Does nothing when there is no descriptor or it disallows URL clicks; labels that were
        // linkified earlier are left as they are.
        getDescriptor<IRowDescriptor>()?.takeIf { descriptor ->
            descriptor.isAllowingUrlClicks()
        }?.run {
            getLabelViews().forEach { labelView ->
                HyperlinkComponent.updateHyperlinkSettings(labelView, isPhoneNumberHolder)
            }
        }
    }

    /**
     * Trigger click the row view
     */
    override fun invokeClickAction() {
        performClick()
    }

    /**
     * Request editing of the value
     */
    override fun requestEditAction() {
        // Editing is the same as clicking the row unless a subclass overrides this.
        invokeClickAction()
    }

    /**
     * Labels' views on which linkification can be applied.
     * Linkification is updated whenever the data changes.
     */
    abstract override fun getLabelViews(): Collection<TextView>

    abstract override fun <T: IRowDescriptor> getDescriptor(): T?

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

}

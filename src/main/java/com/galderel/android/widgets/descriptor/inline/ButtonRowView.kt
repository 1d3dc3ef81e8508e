/*
 * Shows a row holding one material button whose text and icon come from a ButtonDescriptor. The
 * layout is inflated at construction, initialize stores the descriptor, and each notifyDataChanged
 * reapplies label, icon and click handler when a descriptor is present. A click reports MODE_SHOW
 * with the descriptor's userInfo and id to the row action listener.
 */
package com.galderel.android.widgets.descriptor.inline

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.inline.ButtonDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.view.RowView
import com.google.android.material.button.MaterialButton
import com.sap.fsm.R

/**
 * To create simple material button in order to trigger some functionality. Optionally,
 * icon can also be added in text.
 */
class ButtonRowView : RowView {

    private var descriptor: ButtonDescriptor? = null

    /**
     * To show action label and trigger click on it.
     */
    private val button: MaterialButton

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // Runs for every constructor after the parent's constructor, so button is bound before
        // initialize or notifyDataChanged can use it.
        inflate(context, R.layout.view_button_row, this)
        button = findViewById(R.id.button)
    }

    override fun initialize(
        descriptor: BaseRowDescriptor?,
        rowActionListener: OnRowActionListener?,
        onVisibilityChangedListener: OnVisibilityChangedListener?,
        isErpErrorDetail: Boolean
    ) {
        // The visibility listener and isErpErrorDetail are dropped here.
        initialize(descriptor, rowActionListener)
    }

    override fun initialize(descriptor: IRowDescriptor?, rowActionListener: OnRowActionListener?) {
        super.initialize(descriptor, rowActionListener)
        // A null descriptor is kept as null, but a non-null descriptor of another type throws
        // ClassCastException.
        this.descriptor = descriptor as ButtonDescriptor?
    }

    override fun notifyDataChanged() {
        // Without a descriptor the button is left as it was.
        if (descriptor != null) {
            setupButton()
        }
        super.notifyDataChanged()
    }

    override fun <T : IRowDescriptor> getDescriptor(): T? {
        // Unchecked cast: the caller's T is not verified, so a mismatch only fails where the
        // result is used.
        return descriptor as T?
    }

    override fun getLabelViews(): Collection<TextView> = emptyList()

    /**
     * Show up action related button on screen and triggers callback on click.
     */
    private fun setupButton() {
        descriptor?.let { buttonDescriptor ->
            button.text = buttonDescriptor.label
            button.setIconResource(buttonDescriptor.icon)
            button.setOnClickListener {
                // Read at click time, so the listener current at that moment is used, and a null
                // listener makes the click do nothing.
                rowActionListener
                    ?.onClickAction(
                        IDescriptor.ActionModeType.MODE_SHOW,
                        buttonDescriptor.userInfo,
                        buttonDescriptor.id
                    )
            }
        }
    }
}

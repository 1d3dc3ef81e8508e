/*
 * A list row that shows a descriptor's text next to a tinted action icon and turns taps and long
 * presses into row actions. The descriptor is stored by initialize, and notifyDataChanged then
 * fills in the text, attaches the listeners and sets the icon and background. Taps on the text or
 * the icon go through onRowOrActionIconClicked, which fills in a missing mode before calling the
 * row action listener. A long press either asks for edit mode or shows the text in a quick action
 * bar.
 */
package com.galderel.android.widgets.descriptor.inline

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.descriptor.inline.ObjectInformationDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.QuickActionBar
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.view.ILongClickableForEditView
import com.galderel.android.widgets.descriptor.view.RowView
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R

class ObjectInformationRowView : RowView, ILongClickableForEditView {
    private var descriptor: ObjectInformationDescriptor? = null

    // The layout has to be inflated before the child views below are looked up
    init {
        View.inflate(getContext(), R.layout.view_object_information_row, this)
    }

    private val content: TextView = findViewById(com.galderel.R.id.content)
    private val actionIcon: ImageView = findViewById(R.id.action_icon)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun initialize(
        descriptor: BaseRowDescriptor?,
        rowActionListener: OnRowActionListener?,
        onVisibilityChangedListener: OnVisibilityChangedListener?,
        isErpErrorDetail: Boolean
    ) {
        // The visibility listener and the error-detail flag are dropped here, so both overloads
        // store the descriptor in the same way.
        initialize(descriptor, rowActionListener)
    }

    override fun initialize(descriptor: IRowDescriptor?, rowActionListener: OnRowActionListener?) {
        super.initialize(descriptor, rowActionListener)
        // The descriptor passed in must be an ObjectInformationDescriptor.
        this.descriptor = descriptor as ObjectInformationDescriptor
    }

    override fun notifyDataChanged() {
        // Binding is skipped until a descriptor has been stored, but the superclass is still
        // notified.
        descriptor?.run {
            setupContent()
            setupAction()
        }
        super.notifyDataChanged()
    }

    private fun setupContent() {
        content.text = descriptor!!.content
        // The row and the text share one listener, so a long press on either one has the same
        // effect.
        val longClickListener: View.OnLongClickListener = LongClickListener()
        this.setOnLongClickListener(longClickListener)
        content.setOnLongClickListener(longClickListener)
        content.setOnClickListener(ClickListener())
    }

    private fun setupAction() {
        descriptor?.run {
            // Inside run, actionIcon names the descriptor's icon resource, so the view field is
            // reached through the qualified this.
            this@ObjectInformationRowView.actionIcon.setImageResource(actionIcon)
            this@ObjectInformationRowView.actionIcon.setColorFilter(
                AndroidUtils.getColor(R.color.colorAccent, context),
                PorterDuff.Mode.SRC_ATOP
            )
            // The icon gets a click listener and the row gets its background only when user info
            // is present. Otherwise the background is cleared with resource 0.
            if (mUserInfo != null) {
                this@ObjectInformationRowView.actionIcon.setOnClickListener(ClickListener())
                this@ObjectInformationRowView.setBackgroundResource(R.drawable.row_view_background)
            } else {
                this@ObjectInformationRowView.setBackgroundResource(0)
            }
        }
    }

    override fun getLabelViews(): Collection<TextView> = listOf(content)

    override fun <T : IRowDescriptor> getDescriptor(): T? {
        return descriptor as T
    }

    private fun onRowOrActionIconClicked(actionMode: IDescriptor.ActionModeType?) {
        // The default is written back to the descriptor, so later clicks and fallbacks also see
        // MODE_SHOW.
        if (descriptor!!.mode == null) {
            descriptor!!.mode = IDescriptor.ActionModeType.MODE_SHOW
        }
        rowActionListener!!.onClickAction(
            actionMode ?: descriptor!!.mode,
            descriptor!!.mUserInfo,
            descriptor!!.id
        )
    }

    private inner class ClickListener : OnClickListener {
        override fun onClick(v: View?) {
            // Icon taps use the descriptor's actionIconMode, and all other taps use its row mode.
            if (v!!.id == R.id.action_icon) {
                onRowOrActionIconClicked(descriptor!!.actionIconMode)
            } else {
                onRowOrActionIconClicked(descriptor!!.mode)
            }
        }
    }

    private inner class LongClickListener : OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            descriptor?.run {
                // The edit request takes precedence. The quick action bar appears only for
                // non-blank content.
                if (isLongTapForEditEnabled) {
                    rowActionListener!!.onClickAction(
                        IDescriptor.ActionModeType.MODE_SWITCH_TO_EDIT,
                        this.userInfo,
                        this.id
                    )
                } else if (descriptor?.content.isNotNullNorBlank()) {
                    QuickActionBar.getInstance(context)
                        .show(this@ObjectInformationRowView.content, descriptor?.content.toString())
                }
            }
            // The long press is reported as consumed even when neither branch acts.
            return true
        }
    }
}

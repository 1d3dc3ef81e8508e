/*
 * Binds a ListElementRowDescriptor to a list-row layout that switches between two modes: a card
 * with up to five text labels and an optional hazard view, or an "add new element" placeholder.
 * initialize caches the descriptor. notifyDataChanged then rebuilds the status colour, icon,
 * visible mode, action icon and click handlers from it, and finally calls RowView. Taps on the row
 * and on the action icon share one ClickListener, which turns them into onClickAction calls with a
 * mode of CLEAR, CREATE, PICK, SHOW or SWITCH_TO_EDIT.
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
import com.galderel.android.descriptor.inline.ListElementRowDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.view.ILongClickableForEditView
import com.galderel.android.widgets.descriptor.view.RowView
import com.sap.fsm.R

/**
 * Subclasses may supply another layout through getLayoutId, but it must contain every view id
 * looked up here, because each binding step uses the result of findViewById directly.
 */
open class ListElementRowView : RowView, ILongClickableForEditView {

    /**
     * One instance serves both the root view and the action icon and tells them apart by the
     * clicked view's id.
     */
    private val clickListener = ClickListener()
    /**
     * Set by initialize; while it is null, notifyDataChanged skips all row binding.
     */
    private var descriptor: ListElementRowDescriptor? = null

    constructor(context: Context) : super(context) {
        // getLayoutId is open and is called here during construction, before any subclass property
        // initializers have run, so an override must not depend on subclass state.
        inflate(context, getLayoutId(), this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, getLayoutId(), this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, getLayoutId(), this)
    }

    override fun initialize(
        descriptor: BaseRowDescriptor?,
        rowActionListener: OnRowActionListener?,
        onVisibilityChangedListener: OnVisibilityChangedListener?,
        isErpErrorDetail: Boolean
    ) {
        // Forwards only the descriptor and the row action listener to the two-argument overload.
        initialize(descriptor, rowActionListener)
    }

    override fun initialize(descriptor: IRowDescriptor?, rowActionListener: OnRowActionListener?) {
        super.initialize(descriptor, rowActionListener)
        // The descriptor must be a ListElementRowDescriptor; it is kept as that type so the
        // binding helpers can read its list-specific fields.
        this.descriptor = descriptor as ListElementRowDescriptor
    }

    /**
     * setRowActionIcon also reads addNewElementMode, so the icon follows the same mode as the card
     * and placeholder; super.notifyDataChanged runs even when no descriptor is set.
     */
    override fun notifyDataChanged() {
        if (descriptor != null) {
            setupStatusLine()
            setRowIcon()
            if (descriptor!!.addNewElementMode) {
                setAddNewElementMode()
            } else {
                setNormalElementMode()
            }
            setRowActionIcon()
            setRowListeners()
        }

        super.notifyDataChanged()

    }

    private fun setupStatusLine() {
        descriptor?.let {
            // statusColor is applied as a raw colour int, while the top-right label's colours are
            // first resolved through AndroidUtils.getColor.
            findViewById<View>(R.id.status_view).setBackgroundColor(it.statusColor)
        }
    }

    private fun setAddNewElementMode() {
        findViewById<View>(R.id.element_card).visibility = GONE
        findViewById<View>(R.id.add_new_element).visibility = VISIBLE
        descriptor?.let {
            // When the row is not required, the marker's text is cleared as well as hidden, so no
            // asterisk from an earlier bind remains.
            val requiredLabel = findViewById<TextView>(R.id.left_middle_label_required)
            if (it.isRequired) {
                requiredLabel.visibility = VISIBLE
                requiredLabel.text = "*"
            } else {
                requiredLabel.text = null
                requiredLabel.visibility = GONE
            }
            // The placeholder uses middleLeftLabel as its caption.
            findViewById<TextView>(R.id.add_new_element_label).text = it.middleLeftLabel
        }
    }

    private fun setNormalElementMode() {
        findViewById<View>(R.id.element_card).visibility = VISIBLE
        findViewById<View>(R.id.add_new_element).visibility = GONE
        // Only normal mode refreshes the card labels; in add-new mode they keep their previous
        // content, hidden along with the card.
        setupLabels()
    }

    private fun setRowIcon() {
        findViewById<ImageView>(R.id.row_icon).setImageResource(
            descriptor!!.rowIconResId
        )
    }

    /**
     * Each text label is hidden when its text is null or empty, and shown and filled otherwise.
     */
    private fun setupLabels() {
        setTopLeftLabel()
        setMiddleLeftLabel()
        setBottomLeftLabel()
        setHazardLabel()
        setTopRightLabel()
        setBottomRightLabel()
    }

    private fun setTopLeftLabel() {
        val descriptor = descriptor!!
        val labelTopLeftLabel = findViewById<TextView>(R.id.left_top_label)
        val text = descriptor.topLeftLabel
        if (text.isNullOrEmpty()) {
            labelTopLeftLabel.visibility = GONE
        } else {
            labelTopLeftLabel.visibility = VISIBLE
            labelTopLeftLabel.text = descriptor.topLeftLabel
        }
    }

    private fun setMiddleLeftLabel() {
        val descriptor = descriptor!!
        val labelMiddleLeftLabel = findViewById<TextView>(R.id.left_middle_label)
        if (descriptor.middleLeftLabel.isNullOrEmpty()) {
            labelMiddleLeftLabel.visibility = GONE
        } else {
            labelMiddleLeftLabel.visibility = VISIBLE
            labelMiddleLeftLabel.text = descriptor.middleLeftLabel
        }
    }

    private fun setBottomLeftLabel() {
        val descriptor = descriptor
        val labelBottomLeftLabel = findViewById<TextView>(R.id.left_bottom_label)
        if (descriptor!!.bottomLeftLabel.isNullOrEmpty()) {
            labelBottomLeftLabel.visibility = GONE
        } else {
            labelBottomLeftLabel.visibility = VISIBLE
            labelBottomLeftLabel.text = descriptor.bottomLeftLabel
            // isSingleLine is updated only when the label has text; a multiline descriptor lets
            // this label wrap.
            labelBottomLeftLabel.isSingleLine = !descriptor.isMultiline
        }
    }

    private fun setHazardLabel() {
        val descriptor = descriptor
        // Without a provider, the hazard view keeps whatever visibility and content the layout or
        // an earlier bind gave it.
        if (descriptor != null && descriptor.hazardTypeProvider != null) {
            val hazardTypeProvider = descriptor.hazardTypeProvider
            val hazardViewContainer = findViewById<View>(R.id.hazard_view)
            hazardTypeProvider!!.setupHazardView(hazardViewContainer)
        }
    }

    private fun setTopRightLabel() {
        val descriptor = descriptor!!
        val rightTopLabel = findViewById<TextView>(R.id.right_top_label)
        val topRightLabelText = descriptor.topRightLabel
        if (topRightLabelText.isNullOrEmpty()) {
            rightTopLabel.visibility = GONE
        } else {
            rightTopLabel.visibility = VISIBLE
            rightTopLabel.text = descriptor.topRightLabel
            val background = rightTopLabel.background
            // SRC_ATOP tints the label's existing background drawable with the resolved colour
            // while keeping the drawable's shape.
            background.setColorFilter(
                AndroidUtils.getColor(descriptor.topRightLabelBkgColor, context),
                PorterDuff.Mode.SRC_ATOP
            )
            rightTopLabel.setTextColor(AndroidUtils.getColor(descriptor.topRightLabelTextColor, context))
        }
    }

    private fun setBottomRightLabel() {
        val descriptor = descriptor
        val rightBottomLabel = findViewById<TextView>(R.id.right_bottom_label)
        if (descriptor != null) {
            val bottomRightLabelText = descriptor.bottomRightLabel
            if (bottomRightLabelText.isNullOrEmpty()) {
                rightBottomLabel.visibility = GONE
            } else {
                rightBottomLabel.visibility = VISIBLE
                rightBottomLabel.text = bottomRightLabelText
            }
        }
    }

    private fun setRowActionIcon() {
        val actionIcon = findViewById<View>(R.id.action_icon) as ImageView
        val descriptor = descriptor
        // Three cases. An erasable row in normal mode gets a visible, clickable icon. Add-new mode
        // with hideActionIconSpace gives GONE. Otherwise, a non-erasable row gets INVISIBLE, which
        // keeps the icon's space, and an erasable row in add-new mode without hideActionIconSpace
        // gets GONE.
        if (descriptor != null && descriptor.isErasable && !descriptor.addNewElementMode) {
            actionIcon.visibility = VISIBLE
            actionIcon.setOnClickListener(clickListener)
        } else if (descriptor!!.addNewElementMode && descriptor.hideActionIconSpace) {
            actionIcon.visibility = GONE
        } else {
            actionIcon.visibility = if (descriptor == null || !descriptor.isErasable) INVISIBLE else GONE
        }
    }

    private fun onActionIconClicked() {
        // A clear is sent only when the row is erasable and has user info; otherwise tapping the
        // icon does nothing.
        if (isActionClear()) {
            rowActionListener!!.onClickAction(
                IDescriptor.ActionModeType.MODE_CLEAR, descriptor!!.mUserInfo,
                descriptor!!.id
            )
        }
    }

    private fun isActionClear(): Boolean {
        val descriptor = descriptor
        return descriptor != null && descriptor.isErasable && descriptor.mUserInfo != null
    }

    open fun getLayoutId(): Int {
        return R.layout.view_list_element_row
    }

    private fun onRowClicked() {
        // action type 2 asks for creating a new element instead of picking one
        val inline = descriptor != null && descriptor!!.mUserInfo?.getInfoValue("general_target_activity_action_type") == 2
        if (inline) {
            rowActionListener!!.onClickAction(IDescriptor.ActionModeType.MODE_CREATE, descriptor!!.mUserInfo, descriptor!!.id)
        } else if (descriptor!!.isEditable) {
            rowActionListener!!.onClickAction(IDescriptor.ActionModeType.MODE_PICK, descriptor!!.mUserInfo, descriptor!!.id)
        } else if (!descriptor!!.addNewElementMode) {
            rowActionListener!!.onClickAction(IDescriptor.ActionModeType.MODE_SHOW, descriptor!!.mUserInfo, descriptor!!.id)
        }
    }

    private fun setRowListeners() {
        val root = findViewById<View>(R.id.root)
        // The root click listener is set on every bind; the long-click listener is set when
        // enabled and cleared otherwise.
        root.setOnClickListener(clickListener)
        descriptor?.let { rowDescriptor ->
            if (rowDescriptor.isLongTapForEditEnabled) {
                // Returning true consumes the long press, so no regular click follows it.
                root.setOnLongClickListener {
                    rowActionListener!!.onClickAction(
                        IDescriptor.ActionModeType.MODE_SWITCH_TO_EDIT,
                        rowDescriptor.userInfo,
                        rowDescriptor.getId()
                    )
                    true
                }
            } else {
                root.setOnLongClickListener(null)
            }
        }
    }


    override fun getLabelViews(): Collection<TextView> = emptyList()

    @Suppress("UNCHECKED_CAST")
    override fun <T : IRowDescriptor> getDescriptor(): T? = descriptor as T

    /**
     * Lets code outside the view trigger the same outcome as tapping the row, bypassing
     * ClickListener.
     */
    override fun invokeClickAction() {
        onRowClicked()
    }

    private inner class ClickListener : OnClickListener {

        override fun onClick(v: View?) {
            // Any view other than the action icon, which here means the root, counts as a row
            // click.
            when (v!!.id) {
                R.id.action_icon -> onActionIconClicked()
                else -> onRowClicked()
            }
        }
    }
}

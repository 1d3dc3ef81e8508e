/*
 * Shows a tappable row for picking an object, driven by an ObjectPickerDescriptor. Each
 * constructor inflates a fixed layout and looks up its child views. initialize stores the
 * descriptor, and each notifyDataChanged then fills the label, content, leading icon, trailing
 * action icon and error text from it. initialize must run first: while the descriptor is null,
 * notifyDataChanged skips all of this setup. Taps on the row and on the action icon go through one
 * ClickListener, which tells them apart by view id and passes an action mode, the user info and
 * the id to the row action listener.
 */
package com.galderel.android.widgets.descriptor.inline

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.QuickActionBar
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.view.ILongClickableForEditView
import com.galderel.android.widgets.descriptor.view.RowView
import com.galderel.android.widgets.text.CustomFontTextView
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R

open class ObjectPickerRowView : RowView, ILongClickableForEditView {

    // PROPERTIES
    private var descriptor: ObjectPickerDescriptor? = null
    protected val icon: AppCompatImageView
    protected val content: CustomFontTextView
    protected val actionIcon: AppCompatImageView
    private val label: TextView
    private val error: TextView

    // CONSTRUCTORS
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_object_picker_row, this)
        // The minimum height comes from the open getMinHeight, so a subclass can set its own row
        // height.
        minimumHeight = resources.getDimensionPixelSize(getMinHeight())
        icon = findViewById(com.galderel.R.id.icon)
        label = findViewById(R.id.label)
        content = findViewById(com.galderel.R.id.content)
        actionIcon = findViewById(R.id.action_icon)
        error = findViewById(R.id.error)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_object_picker_row, this)
        minimumHeight = resources.getDimensionPixelSize(getMinHeight())
        icon = findViewById(com.galderel.R.id.icon)
        label = findViewById(R.id.label)
        content = findViewById(com.galderel.R.id.content)
        actionIcon = findViewById(R.id.action_icon)
        error = findViewById(R.id.error)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, R.layout.view_object_picker_row, this)
        minimumHeight = resources.getDimensionPixelSize(getMinHeight())
        icon = findViewById(com.galderel.R.id.icon)
        label = findViewById(R.id.label)
        content = findViewById(com.galderel.R.id.content)
        actionIcon = findViewById(R.id.action_icon)
        error = findViewById(R.id.error)
    }

    // METHODS
    override fun initialize(
        descriptor: BaseRowDescriptor?,
        rowActionListener: OnRowActionListener?,
        onVisibilityChangedListener: OnVisibilityChangedListener?,
        isErpErrorDetail: Boolean
    ) {
        // The visibility listener and the isErpErrorDetail flag are ignored; only the descriptor
        // and the action listener reach the two-argument overload.
        initialize(
            descriptor,
            rowActionListener
        )
    }

    override fun initialize(descriptor: IRowDescriptor?, rowActionListener: OnRowActionListener?) {
        super.initialize(descriptor, rowActionListener)
        // Hard cast: a null descriptor, or one of another type, throws here after super.initialize
        // has already run.
        this.descriptor = descriptor as ObjectPickerDescriptor
    }

    override fun notifyDataChanged() {
        // setupLabel and setupContent work as a pair: with a value, the label shows the descriptor
        // label and the content shows the value; without one, the label is hidden and the content
        // shows the label as a placeholder.
        descriptor?.run {
            setupLabel()
            setupContent()
            setupIcon()
            setupAction()
            setupError()
            // A new ClickListener replaces the row's previous one on every refresh.
            setOnClickListener(ClickListener())
        }
        super.notifyDataChanged()
    }

    private fun setupError() {
        // The non-null assertion relies on notifyDataChanged calling this only inside
        // descriptor?.run.
        val currentDescriptor = descriptor!!
        // The error text is shown only when the row is editable and there is a message; otherwise
        // the error view is hidden.
        if (currentDescriptor.isEditable && currentDescriptor.errorMessage.isNotNullOrEmpty()) {
            AndroidUtils.setTextOrHideIfEmpty(currentDescriptor.errorMessage, error)
        } else {
            error.visibility = View.GONE
        }
    }

    private fun setupIcon() {
        // With iconResId 0 and noSpaceWhenNoIcon false, setImageResource(0) runs, which leaves an
        // empty icon that still takes space; with 0 and true, the icon is set to GONE.
        descriptor?.takeIf {
            it.iconResId != 0 || !it.noSpaceWhenNoIcon
        }?.let {
            icon.setImageResource(it.iconResId)
        } ?: run { icon.visibility = View.GONE }
    }

    private fun setupLabel() {
        if (hasValue()) {
            val currentDescriptor = descriptor!!
            val labelText = currentDescriptor.label
            if (labelText.isNullOrEmpty()) {
                label.visibility = View.GONE
            } else {
                label.visibility = View.VISIBLE
                label.text = labelText
                // The star is appended after the label text has been set.
                if (currentDescriptor.isRequired) {
                    AndroidUtils.appendRequiredStar(label)
                }
            }
        } else {
            label.visibility = View.GONE
        }
    }

    private fun setupContent() {
        if (hasValue()) {
            content.text = descriptor!!.content
            // The long-click listener is attached only when canCopyContent allows it.
            if (canCopyContent()) {
                setOnLongClickListener(LongClickListener())
            }
        } else {
            val currentDescriptor = descriptor!!
            // Without a value, the descriptor label is used as placeholder text, and the required
            // star goes on this placeholder.
            content.text = currentDescriptor.label

            if (currentDescriptor.isRequired) {
                AndroidUtils.appendRequiredStar(content)
            }
        }
    }

    /**
     * A null descriptor gives null content here, so the result depends only on isNotNullNorEmpty.
     */
    private fun hasValue() = descriptor?.content.isNotNullNorEmpty()

    /**
     * Open, so subclasses can change it; requires a non-null descriptor.
     */
    protected open fun canCopyContent() =
        descriptor!!.mode == IDescriptor.ActionModeType.MODE_SHOW

    private fun setupAction() {
        var isActionEnabled = false
        var actionIconResId = 0

        // There are three cases. An editable row shows cancelwriting when it has a value and is
        // erasable, and otherwise an arrow. A read-only row with no userInfo gets no action icon
        // and no tap background. Any other row shows a light-blue info icon.
        when {
            descriptor?.isEditable == true -> {
                isActionEnabled = true
                setAnimationOnTapping(true)
                actionIcon.visibility = View.VISIBLE
                // A null isErasable counts as false. Example: editable, content "A", erasable
                // gives cancelwriting; empty content gives the arrow.
                actionIconResId = if (hasValue() && descriptor?.isErasable ?: false) {
                    R.drawable.cancelwriting
                } else R.drawable.ic_arrow_full_right
            }

            descriptor?.userInfo == null -> {
                setAnimationOnTapping(false)
                actionIcon.visibility = View.GONE

            }

            else -> {
                isActionEnabled = true
                setAnimationOnTapping(true)
                actionIconResId = R.drawable.info
                actionIcon.setColorFilter(AndroidUtils.getColor(R.color.action_color_light_blue, context))
                actionIcon.visibility = View.VISIBLE
            }
        }

        // The icon image and click listener are set only for the enabled cases; otherwise the
        // listener is removed.
        if (isActionEnabled) {
            actionIcon.setImageResource(actionIconResId)
            actionIcon.setOnClickListener(ClickListener())
        } else {
            actionIcon.setOnClickListener(null)
        }
    }

    private fun setAnimationOnTapping(showAnimation: Boolean) {
        if (showAnimation) {
            // Passing resource 0 removes the background, which drops the tap feedback for rows
            // without an action.
            setBackgroundResource(getBackgroundResId())
        } else {
            setBackgroundResource(0)
        }
    }

    override fun getLabelViews(): Collection<TextView> =
        listOf<TextView>(label, content)

    /**
     * Unchecked cast: the caller's T must be ObjectPickerDescriptor or a supertype, or the failure
     * shows up at the call site.
     */
    override fun <T : IRowDescriptor> getDescriptor(): T? = descriptor as T?

    private fun isActionClear(): Boolean =
        descriptor?.isEditable == true && hasValue() && descriptor?.isErasable == true

    private fun onActionIconClicked() {
        descriptor!!.run {
            if (isActionClear()) {
                // Throws if no row action listener was given to initialize.
                rowActionListener!!.onClickAction(
                    IDescriptor.ActionModeType.MODE_CLEAR,
                    mUserInfo,
                    id
                )
            } else rowActionListener!!.onClickAction(mode, mUserInfo, id)
        }
    }

    /**
     * An editable row sends MODE_PICK on a whole-row tap; a read-only row acts as if its action
     * icon had been tapped.
     */
    private fun onRowClicked() {
        descriptor!!.run {
            if (isEditable) {
                rowActionListener!!.onClickAction(
                    IDescriptor.ActionModeType.MODE_PICK,
                    mUserInfo, id
                )
            } else onActionIconClicked()
        }
    }

    // INTERNAL CLASSES
    private inner class ClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // The same instance is attached to both the row and the action icon, so the view id
            // decides which handler runs.
            view!!.takeIf {
                it.id == R.id.action_icon
            }?.run {
                onActionIconClicked()
            } ?: run {
                onRowClicked()
            }
        }
    }

    private inner class LongClickListener internal constructor() : View.OnLongClickListener {
        /**
         * When long tap for edit is enabled, it requests MODE_SWITCH_TO_EDIT; otherwise, if there
         * is content, the content text is shown in a QuickActionBar anchored on the label.
         */
        override fun onLongClick(v: View?): Boolean {
            descriptor?.let { currentDescriptor ->
                if (currentDescriptor.isLongTapForEditEnabled) {
                    rowActionListener!!.onClickAction(
                        IDescriptor.ActionModeType.MODE_SWITCH_TO_EDIT,
                        currentDescriptor.userInfo, currentDescriptor.id
                    )
                } else if (descriptor?.content.isNotNullNorEmpty()) {
                    // Otherwise show the content in the quick action bar
                    QuickActionBar.getInstance(context)
                        .show(label, content.text.toString())
                }
            }
            // The long press is always consumed, even when neither branch acts.
            return true
        }
    }

    /**
     * Open, so subclasses can change the tap background; setAnimationOnTapping uses it.
     */
    @DrawableRes
    protected open fun getBackgroundResId() = R.drawable.row_view_background

    @DimenRes
    protected open fun getMinHeight() = R.dimen.object_picker_row_min_height
}

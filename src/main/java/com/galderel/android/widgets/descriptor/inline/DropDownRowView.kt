/*
 * Renders a dropdown-style form row from a DropDownRowDescriptor: a label, the selected value
 * text, an icon, an error line and an action icon. It lets the user pick values in a fragment
 * dialog or in an AlertDialog list. initialize stores the descriptor, and notifyDataChanged
 * rebuilds every sub-view from it and wires the click listeners. A tap clears the value, hands off
 * to the descriptor's own handler, or opens a picker. Every picker result goes through onResult,
 * which builds a UserInfo and passes it to the row action listener in MODE_INLINE. In dialog mode
 * the view registers on the event bus to receive DropDownSelectionEvent, and dismissDialog
 * unregisters it; detaching from the window calls dismissDialog.
 */
package com.galderel.android.widgets.descriptor.inline

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.widgets.QuickActionBar
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.inline.dropdown.newDropDownOptionSelectorDialog
import com.galderel.android.widgets.descriptor.view.ILongClickableForEditView
import com.galderel.android.widgets.descriptor.view.RowView
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R
import org.greenrobot.eventbus.Subscribe

class DropDownRowView : RowView, ILongClickableForEditView {
    private var descriptor: DropDownRowDescriptor? = null
    private val label: TextView
    private val content: TextView
    private val error: TextView
    /**
     * Set by setupContent to true whenever the content shows real text rather than the
     * placeholder, including valueWhenNoItems; it picks the action icon and decides whether an
     * icon tap clears the value.
     */
    private var hasSelectedItem = false
    /**
     * The fragment picker shown in dialog mode, kept so that a new open or a detach dismisses it
     * before anything else.
     */
    private var dialog: DialogFragment? = null

    /**
     * Every constructor inflates the same layout into this view and looks up the three text views;
     * the content id comes from a different R class than label and error.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_drop_down_row, this)
        label = findViewById(R.id.label)
        content = findViewById(com.galderel.R.id.content)
        error = findViewById(R.id.error)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(getContext(), R.layout.view_drop_down_row, this)
        label = findViewById(R.id.label)
        content = findViewById(com.galderel.R.id.content)
        error = findViewById(R.id.error)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(getContext(), R.layout.view_drop_down_row, this)
        label = findViewById(R.id.label)
        content = findViewById(com.galderel.R.id.content)
        error = findViewById(R.id.error)
    }

    /**
     * The extended overload ignores the visibility listener and the flag and delegates to the
     * two-argument form.
     */
    override fun initialize(descriptor: BaseRowDescriptor?, rowActionListener: OnRowActionListener?, onVisibilityChangedListener: OnVisibilityChangedListener?, isErpErrorDetail: Boolean) {
        initialize(descriptor, rowActionListener)
    }

    override fun initialize(descriptor: IRowDescriptor?, rowActionListener: OnRowActionListener?) {
        super.initialize(descriptor, rowActionListener)
        // The cast fails for any other descriptor type, and for null as well, because the target
        // type is non-nullable.
        this.descriptor = descriptor as DropDownRowDescriptor
    }

    /**
     * Sub-views are only rebuilt once a descriptor is set; the super call runs either way.
     */
    override fun notifyDataChanged() {
        if (descriptor != null) {
            setupIcon()
            setupLabel()
            setupContent()
            setupError()
        }
        super.notifyDataChanged()
    }

    private fun setupIcon() {
        // A non-zero resource means a custom icon; otherwise visibility comes from the descriptor,
        // and when the icon is GONE the bottom line and error lose their start margin.
        if (descriptor!!.iconResId != 0) {
            findViewById<ImageView>(com.galderel.R.id.icon).setImageResource(descriptor!!.iconResId)
        } else {
            findViewById<View>(com.galderel.R.id.icon).visibility = descriptor!!.rowIconVisibility
            if (descriptor!!.rowIconVisibility == GONE) {
                (findViewById<View>(R.id.bottom_line).layoutParams as LinearLayout.LayoutParams).marginStart = 0
                (findViewById<View>(R.id.error).layoutParams as LinearLayout.LayoutParams).marginStart = 0
            }
        }
    }

    private fun setupLabel() {
        label.text = descriptor!!.label
        if (descriptor!!.isRequired) {
            AndroidUtils.appendRequiredStar(label)
        }
    }

    /**
     * For example, with items A (selected), B and C (selected), the content becomes "A, C"; with
     * none selected it falls back to valueWhenNoItems if that is non-empty.
     */
    private fun setupContent() {
        content.text = null
        hasSelectedItem = false
        // Dialog mode and rows without items show only valueWhenNoItems, because the selection
        // lives elsewhere.
        if (!descriptor!!.showAsDialog && hasItems()) {
            for (currItem in descriptor!!.items!!) {
                if (currItem.isSelected) {
                    content.text = if (content.text != null && !content.text!!.isBlank()) content.text.toString() + ", " + currItem.showContent else currItem.showContent
                    hasSelectedItem = true
                }
            }
            if (!hasSelectedItem && descriptor!!.valueWhenNoItems.isNotNullOrEmpty()) {
                content.text = descriptor!!.valueWhenNoItems
            }
        } else {
            content.text = descriptor!!.valueWhenNoItems
        }

        // Empty text is replaced by the translated placeholder and hasSelectedItem stays false;
        // any other text counts as a selection.
        if (content.text == null || content.text!!.isEmpty()) {
            content.text = Language.trans(R.string.please_choose)
        } else {
            hasSelectedItem = true
        }

        val actionIcon = findViewById<ImageView>(R.id.action_icon)
        // The row is clickable only when it is editable and has something to act on: a handler,
        // items or dialog mode. The icon shows the clear drawable when a value is set and erasing
        // is allowed.
        if (descriptor!!.isEditable && (descriptor!!.useHandlerFromUserInfo || hasItems() || descriptor!!.showAsDialog)) {
            val listener = ClickListener()
            setOnClickListener(listener)
            actionIcon.setOnClickListener(listener)
            val actionImgRes: Int =
                    if (hasSelectedItem && descriptor!!.isErasable) R.drawable.cancelwriting else R.drawable.ic_overflow_closed
            actionIcon.setImageResource(actionImgRes)
            actionIcon.visibility = VISIBLE
            findViewById<View>(R.id.bottom_line).visibility = VISIBLE
        } else {
            actionIcon.visibility = GONE
            findViewById<View>(R.id.bottom_line).visibility = GONE
        }

        // Long-press copying is offered only on read-only rows that show text.
        if (hasValue() && canCopyContent()) {
            setOnLongClickListener(LongClickListener())
        }
    }

    private fun setupError() {
        // Editable rows show their error message; otherwise the error view is hidden.
        AndroidUtils.setTextOrHideIfEmpty(if (descriptor!!.isEditable) descriptor!!.errorMessage else null, error)
    }

    private fun hasItems(): Boolean {
        return descriptor?.items?.isNotEmpty() ?: false
    }

    private fun hasValue(): Boolean {
        return content.text.isNotEmpty()
    }

    private fun canCopyContent(): Boolean {
        // A missing descriptor counts as not copyable.
        return descriptor?.isEditable?.not() ?: false
    }

    /**
     * Unchecked cast; the caller's T must match DropDownRowDescriptor.
     */
    override fun <T : IRowDescriptor> getDescriptor(): T? {
        return descriptor as T?
    }

    override fun getLabelViews(): Collection<TextView> {
        return listOf(label, content)
    }

    /**
     * dismissAllowingStateLoss avoids the exception that plain dismiss throws after the activity
     * has saved its state; unregistering pairs with the registration in showOptions.
     */
    private fun dismissDialog() {
        dialog?.dismissAllowingStateLoss()
        dialog = null
        EventBusUtils.unregisterEventBus(this)
    }

    /**
     * Detaching tears down any open picker and bus subscription, so this view no longer receives
     * selection events.
     */
    override fun onDetachedFromWindow() {
        dismissDialog()
        super.onDetachedFromWindow()
    }

    private fun getResultUserInfo(selectedItem: Any?): UserInfo {
        // In reflection mode the descriptor's own UserInfo is mutated and returned, and created
        // first if missing; e.g. bound values [a, b, old] become [a, b, selected].
        return if (descriptor?.isUseReflection == true) {
            if (descriptor!!.userInfo == null) {
                descriptor!!.userInfo = UserInfo()
            }
            // the selection replaces the last value of the first bound argument
            val reflectArgs = descriptor!!.userInfo.getInfoValue("general_dto_bind_args") as Array<ReflectArgs>?
            if (reflectArgs != null && reflectArgs.isNotEmpty()) {
                reflectArgs[0].values[reflectArgs[0].values.size - 1] = selectedItem
            }
            // force_reload is set in both branches.
            descriptor!!.userInfo.putInfo("force_reload", true)
            descriptor!!.userInfo
        } else {
            // Without reflection, a fresh UserInfo carries the selection under responseObject.
            UserInfo().apply {
                putInfo("force_reload", true)
                putInfo("responseObject", selectedItem)
            }
        }
    }

    private fun showOptions() {
        // Dialog mode takes precedence over items; when neither applies, a tap does nothing.
        when {
            descriptor?.showAsDialog == true -> {
                dismissDialog()
                // The callback receives a field id, and only a match with this row's id
                // unregisters the view from the bus.
                dialog = newDropDownOptionSelectorDialog(descriptor!!.userInfo, descriptor!!.id) { fieldId ->
                    descriptor?.let {
                        if (fieldId == it.id) {
                            EventBusUtils.unregisterEventBus(this)
                        }
                    }
                }
                // The context must be an AppCompatActivity, or the cast throws. Registration
                // follows show, so results posted by the dialog reach onEvent.
                dialog!!.show((context as AppCompatActivity).supportFragmentManager, null)
                EventBusUtils.registerEventBus(this)
            }
            descriptor?.items != null -> {
                val builder = AlertDialog.Builder(context)
                val items = descriptor!!.items!!
                // Labels are built by index, so the picker position maps straight back to
                // descriptor.items.
                val showItems = Array(items.size) { idx ->
                    descriptor!!.items!![idx].showContent
                }
                if (descriptor?.isMultiSelection == true) {
                    configureMultiSelectionPicker(builder, showItems)
                } else {
                    configureSingleSelectionPicker(builder, showItems)
                }
                // Setting the text direction from the locale makes the list follow the locale's
                // writing direction.
                builder.show().listView?.textDirection = View.TEXT_DIRECTION_LOCALE
            }
        }
    }

    private fun configureSingleSelectionPicker(builder: AlertDialog.Builder, items: Array<String?>) {
        // A single pick dismisses the list and reports that item's value at once.
        builder.setItems(items) { dialogInterface: DialogInterface, idx: Int ->
            val item = descriptor!!.items!![idx]
            dialogInterface.dismiss()
            onResult(item.value)
        }
    }

    private fun configureMultiSelectionPicker(builder: AlertDialog.Builder, showItems: Array<String?>) {
        descriptor?.items?.let { items ->
            val selectedItems = arrayListOf<Int>().apply {
                items.forEachIndexed { index, item ->
                    if (item.isSelected) {
                        this.add(index)
                    }
                }
            }
            builder.setMultiChoiceItems(
                    showItems,
                    items.map { it.isSelected }.toBooleanArray()
            ) { _, index, isChecked ->
                if (isChecked) {
                    selectedItems.add(index)
                } else {
                    // On a MutableList<Int>, Kotlin's remove takes an element, so this removes the
                    // index value rather than the entry at that position.
                    selectedItems.remove(index)
                }
            }
            // The result is reported on any dismissal, including a cancel. The values of checked
            // items are joined in list order; e.g. values x, y, z with 0 and 2 checked give "x;z".
            builder.setOnDismissListener {
                onResult(
                        items.mapNotNull {
                            if (selectedItems.contains(items.indexOf(it))) {
                                it.value
                            } else {
                                null
                            }
                        }.joinToString(";")
                )
            }
        }
    }

    private fun onResult(selectedItem: Any?) {
        val resultUserInfo = getResultUserInfo(selectedItem)
        // rowActionListener must be set before any result arrives, or this throws.
        rowActionListener!!.onClickAction(IDescriptor.ActionModeType.MODE_INLINE, resultUserInfo, descriptor!!.id)
    }

    @Subscribe
    fun onEvent(resultEvent: DropDownSelectionEvent) {
        onResult(resultEvent.result)
        dismissDialog()
    }

    private inner class ClickListener : OnClickListener {
        override fun onClick(view: View?) {
            descriptor?.let {
                // A tap on the action icon while a value is shown on an erasable row clears it;
                // other taps fall through to the handler or picker.
                if (view?.id == R.id.action_icon && hasSelectedItem && it.isErasable) {
                    rowActionListener?.onClickAction(IDescriptor.ActionModeType.MODE_CLEAR, it.userInfo, it.id)
                } else if (it.useHandlerFromUserInfo) {
                    // Handler mode forwards the descriptor's own mode and UserInfo instead of
                    // opening a picker.
                    rowActionListener?.onClickAction(it.mode, it.userInfo, it.id)
                } else {
                    showOptions()
                }
            }
        }
    }

    private inner class LongClickListener : OnLongClickListener {
        override fun onLongClick(view: View?): Boolean {
            // If long-tap editing is enabled, the press asks the listener to switch to edit.
            // Otherwise the non-blank content is shown in the quick action bar anchored to the
            // label. Returning true consumes the press either way.
            descriptor?.let { descriptor ->
                if (descriptor.isLongTapForEditEnabled) {
                    rowActionListener!!.onClickAction(IDescriptor.ActionModeType.MODE_SWITCH_TO_EDIT, descriptor.userInfo, descriptor.id)
                } else {
                    val copyContent = content.text
                    if (copyContent.isNotNullNorBlank()) {
                        QuickActionBar.getInstance(context).show(label, copyContent.toString())
                    }
                }
            }
            return true
        }
    }
}

package com.galderel.android.widgets.descriptor.inline

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.SwitcherRowInlineDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.view.ILongClickableForEditView
import com.galderel.android.widgets.descriptor.view.RowView
import com.galderel.extensions.StringExtensions
import com.sap.fsm.R

/**
 * Represents row view for switcher
 */
class SwitcherRowView : RowView, ILongClickableForEditView {

	private val switchView: SwitchCompat
	private val error: TextView
	private var descriptor: SwitcherRowInlineDescriptor? = null

	constructor(context: Context) : super(context)

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

	/**
	 * Runs before any constructor body, so the layout and both views exist whichever constructor
	 * is used.
	 */
	init {
		View.inflate(context, R.layout.view_switcher_row, this)
		switchView = findViewById(R.id.switchView)
		error = findViewById(R.id.error)
	}

	override fun initialize(
			descriptor: BaseRowDescriptor?,
			rowActionListener: OnRowActionListener?,
			onVisibilityChangedListener: OnVisibilityChangedListener?,
			isErpErrorDetail: Boolean
	) {
		initialize(descriptor, rowActionListener)
	}

	override fun initialize(descriptor: IRowDescriptor?, rowActionListener: OnRowActionListener?) {
		super.initialize(descriptor, rowActionListener)
		this@SwitcherRowView.descriptor = descriptor as SwitcherRowInlineDescriptor
	}

	override fun notifyDataChanged() {
		if (descriptor != null) {
			setLabel()
			setValue()
			setError()
		}
		super.notifyDataChanged()
	}

	/**
	 * If descriptor is editable and has an error message, the message is shown in [error].
	 */
	private fun setError() {
		// When the descriptor is not editable or has no message, the error view is hidden.
		if (descriptor!!.isEditable && StringExtensions.isNotNullOrEmpty(descriptor!!.errorMessage)) {
			AndroidUtils.setTextOrHideIfEmpty(descriptor!!.errorMessage, error)
		} else {
			error.visibility = View.GONE
		}
	}

	/**
	 * Sets the descriptor's label to [switchView] and appends a star to it in case the field is required.
	 */
	private fun setLabel() {
		descriptor?.let { descriptor ->
			switchView.text = descriptor.label
			if (descriptor.isRequired) {
				AndroidUtils.appendRequiredStar(switchView)
			}
		}
	}

	/**
	 * Assigns the descriptor's checked state to [switchView]. If the [descriptor] is editable,
	 * a [CheckedChangedListener] is set to it.
	 *
	 * In case switcher is not editable, [switchView]'s isClickable property will be set to false
	 * and long clicks are handled instead.
	 */
	private fun setValue() {
		if (descriptor != null) {
			// The listener is removed before setting the checked state, so restoring the state
			// from the descriptor does not fire a switch action.
			switchView.setOnCheckedChangeListener(null)
			switchView.isChecked = descriptor!!.isChecked
			if (descriptor!!.isEditable) {
				switchView.setOnCheckedChangeListener(CheckedChangedListener())
			} else {
				// A row that is not editable is never made clickable again here, even if the same
				// view later gets an editable descriptor.
				switchView.isClickable = false
				val listener = LongClickListener()
				// Long clicks are attached to the root and to the overlay above the switch so a
				// long press anywhere on the row reaches the handler.
				findViewById<View>(R.id.root).setOnLongClickListener(listener)
				findViewById<View>(R.id.switcher_overlay).setOnLongClickListener(listener)
			}
		}
	}

	override fun <T : IRowDescriptor> getDescriptor(): T? {
		return descriptor as T
	}

	override fun getLabelViews(): Collection<TextView> {
		return listOf(switchView)
	}

	/**
	 * When simple switch/toggle row switches its state is used the reflection feature to bind to DTO from server.
	 * This method is called and pass the values when switch is toggle.
	 */
	private fun setResultForReflectionArgs() {
		if (descriptor != null) {
			if (descriptor!!.isUseReflection && descriptor!!.userInfo != null) {
				val reflectArgsList = descriptor!!.userInfo.getInfoValue("general_dto_bind_args") as Array<ReflectArgs>
				val pickerValuesInfo = descriptor!!.userInfo.getInfoValue("picker_toggle_real_values") as Array<Any>
				for (reflectArgs in reflectArgsList) {
					// Only the last value of each argument list is overwritten; an empty list
					// gives index -1 and throws.
					val index = reflectArgs.values.size - 1
					// The first toggle value stands for checked and the second for unchecked, so
					// the array needs at least two entries.
					reflectArgs.values.set(index, if (switchView.isChecked) pickerValuesInfo[0] else pickerValuesInfo[1])
				}
			}
		}
	}

	private inner class LongClickListener : View.OnLongClickListener {
		override fun onLongClick(v: View?): Boolean {
			descriptor?.let { descriptor ->
				if (descriptor.isLongTapForEditEnabled) {
					rowActionListener!!.onClickAction(IDescriptor.ActionModeType.MODE_SWITCH_TO_EDIT, descriptor.userInfo, descriptor.id)
				}
			}
			// The long click is always consumed, even when long tap for edit is off.
			return true
		}

	}

	private inner class CheckedChangedListener : CompoundButton.OnCheckedChangeListener {
		override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
			//Set result value in case descriptor is set to use bind with DTO with reflection
			if (rowActionListener != null) {
				// Reflection arguments are updated before the listener is told, so the listener
				// sees the new value.
				setResultForReflectionArgs()
				rowActionListener!!.onClickAction(IDescriptor.ActionModeType.MODE_SWITCH, descriptor!!.userInfo, descriptor!!.id)
			}
		}
	}
}
